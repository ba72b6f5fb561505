/*
 * Starts the app in two ways. Through launch(), the boards saved in preferences drive the main
 * screen's pager. Through the package's launcher intent into IntroActivity with the network cut,
 * the error dialog must end the app.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zentetec.community.activity.IntroActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.dialog.CommonDialog;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsTheBoardsAndOpensOneTabPerBoard() {
        MainActivity main = launch();
        List<Board> boards = CommunityPreferences.instance().getBoards(main);
        assertTrue(boards.size() > 2);
        // The last two entries are expected to be the two web-view boards, after at least one
        // other board.
        assertEquals(CommunityConstants.WEB_VIEW1_ID, boards.get(boards.size() - 2).id);
        assertEquals(CommunityConstants.WEB_VIEW2_ID, boards.get(boards.size() - 1).id);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(boards.size(), pager.getAdapter().getCount());
    }

    @Test
    public void networkErrorAtStartShowsADialogThatClosesTheApp() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        networkDown(true);
        IntroActivity intro;
        try {
            // setup() takes the activity through create, start and resume, so the start-up work is
            // already under way when the wait begins.
            intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
            idleUntil(() -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        } finally {
            // Restored in finally so a failed wait does not leave the network down for later
            // tests.
            networkDown(false);
        }
        assertEquals(intro.getString(R.string.network_error_please_check_network_status),
                ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        click(latestDialog(), R.id.confirm);
        assertTrue(intro.isFinishing());
        // Confirming finishes IntroActivity without starting any other screen.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
