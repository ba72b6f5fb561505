/*
 * Drives the main screen's web tabs and back key. Tabs are located by board id through position,
 * which maps an id to its index in the board list saved in preferences. The WebView shadows let
 * the tests seed history and read loads, pause calls and resume calls. Each step idles or draws
 * frames before asserting, because the drawer slide and the snackbar only appear after the main
 * looper runs.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Web tabs and the back key of the main screen. */
public class WebTabTest extends AppTest {

    /**
     * Scans from index 0; an id that is not in the list runs get past the end and throws.
     */
    private static int position(MainActivity main, long boardId) {
        int position = 0;
        while (CommunityPreferences.instance().getBoards(main).get(position).id != boardId) position++;
        return position;
    }

    /** Draws the window a few times, so the drawer's slide (computed while drawing) settles. */
    private static void drawFrames(MainActivity main) {
        // The bitmap takes the window's laid-out size, so the window must already be measured; a
        // zero width or height makes createBitmap throw.
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten draws with 50 ms of idling after each let about half a second of the slide run.
        for (int i = 0; i < 10; i++) {
            root.draw(new Canvas(bitmap));
            idleFor(50);
        }
    }

    @Test
    public void webTabsLoadTheirPagesGoBackInHistoryRefreshAndFollowPauseResume() {
        MainActivity main = launch();
        // The second web tab's page is already loaded before that tab is ever selected.
        WebView web2 = page(main, position(main, CommunityConstants.WEB_VIEW2_ID)).getView().findViewById(R.id.web_view);
        assertEquals(main.getString(R.string.web_page2_url), shadowOf(web2).getLastLoadedUrl());
        tab(main, position(main, CommunityConstants.WEB_VIEW1_ID));
        View page = page(main, position(main, CommunityConstants.WEB_VIEW1_ID)).getView();
        WebView web = page.findViewById(R.id.web_view);
        String url = main.getString(R.string.web_page1_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // History is seeded with the start page and then a third page, so one back step returns to
        // the start URL.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(main.getString(R.string.web_page3_url));
        main.onBackPressed();
        idleFor(100);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(url, web.getUrl());
        // Going back in the WebView uses up the back press, so no exit prompt appears.
        assertNull(snackbar(main));

        shadowOf(web).pushEntryToHistory(main.getString(R.string.web_page3_url));
        pullToRefresh(page.findViewById(R.id.swipe_refresh_layout));
        // The third page is pushed again, yet after pull-to-refresh the URL is the tab's start
        // page, not the page on top of the history.
        assertEquals(url, web.getUrl());

        new Instrumentation().callActivityOnPause(main);
        idleFor(100);
        // Pausing the activity pauses both web views, not only the visible one.
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web2).wasOnPauseCalled());
        new Instrumentation().callActivityOnResume(main);
        idleFor(100);
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void fullScreenModeHidesTheTabBarAndJsDialogsAnswerThePage() {
        MainActivity main = launch();
        tab(main, position(main, CommunityConstants.WEB_VIEW2_ID));
        View page = page(main, position(main, CommunityConstants.WEB_VIEW2_ID)).getView();
        TextView mode = page.findViewById(R.id.screen_mode);
        page.findViewById(R.id.screen_mode_container).performClick();
        idleFor(100);
        // In full-screen mode the label offers the way back (normal_screen), and the title bar and
        // tab strip are gone.
        assertEquals(main.getString(R.string.normal_screen), mode.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_pager_tab).getVisibility());
        page.findViewById(R.id.screen_mode_container).performClick();
        idleFor(100);
        assertEquals(main.getString(R.string.full_screen), mode.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pager_tab).getVisibility());

        WebView web = page.findViewById(R.id.web_view);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A one-element array, so the lambdas can store the result the page would receive.
        Boolean[] answers = new Boolean[1];
        JsResult cancelled = new JsResult(r -> answers[0] = r.getResult());
        // True means the client takes over the confirm and shows its own dialog.
        assertTrue(chrome.onJsConfirm(web, web.getUrl(), "계속할까요?", cancelled));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("계속할까요?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        // The negative button cancels the JsResult rather than confirming it.
        assertTrue(shadowOf(cancelled).wasCancelled());
        assertTrue(chrome.onJsAlert(web, web.getUrl(), "웹 페이지 2", new JsResult(r -> answers[0] = r.getResult())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("웹 페이지 2", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // The alert's positive button confirms, so the receiver records true.
        assertTrue(answers[0]);
    }

    @Test
    public void backClosesTheDrawerElseExitsOnASecondPressWithinOneAndAHalfSeconds() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Imitates the toolbar's home button, which opens the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // A back press that only closes the drawer shows no exit prompt.
        assertNull(snackbar(main));

        main.onBackPressed();
        idleFor(100);
        assertEquals(main.getString(R.string.exit_to_press_back), snackbar(main));
        // 1.6 s is past the 1.5 s window. The press at 1.6 s finds the prompt expired, so it only
        // shows it again and does not finish. The press right after it falls inside the new window
        // and finishes the activity.
        idleFor(1600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
