/*
 * Base of every Robolectric test of the app: it starts StubServer once per class, runs the main
 * looper in small steps while background threads answer, and offers the steps the tests are built
 * from. Screens are built through open, so closeScreens can destroy them after each test. launch
 * and follow turn the intents an activity started into running activities. click, signIn and the
 * api helpers act as the user or as another client. The remaining helpers find list rows and
 * snackbars, pull to refresh, take the network down and describe storage permissions to the
 * package manager.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zentetec.community.activity.IntroActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;
import com.zentetec.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SignInActivity;

/** The host's part of every test: the stub server, the main looper, starting requested screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        // Set before StubServer.start, so the property is in place when the server starts.
        System.setProperty("stub.admins", "GOOGLE:admin");
        StubServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds; other threads post to it. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The deadline is wall-clock time, twenty seconds, however far the looper's own clock has
        // been moved.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Each round moves the main looper's clock 50 ms and runs what is due, then checks
                // the condition; the 20 ms sleep gives network threads real time to answer and
                // post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) return;
                // The condition is checked before the deadline in every round, so a round that
                // ends late still succeeds if the condition holds.
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper and the network settle for a while (for what must not happen). */
    public static void idleFor(long millis) {
        // Bounded by the wall clock, not by looper time: each round sleeps at least 20 ms, so
        // idleFor(100) runs at most five rounds and moves the looper at most 250 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app from the manifest's launcher intent and follows it to MainActivity. */
    public static MainActivity launch() {
        // The launch intent comes from the manifest, so a different launcher activity shows up
        // here as a failing assert.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        IntroActivity intro = open(IntroActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        // Polls until the intro starts its next screen, then requires that screen to be
        // MainActivity.
        idleUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = open(MainActivity.class, next[0]).setup().get();
        // A short settle, so the main screen's first posted work has run before the test acts.
        idleFor(300);
        return main;
    }

    /** Starts the screen that `from` asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the oldest started activity not yet read, so any earlier unread intents come back
        // here unless they were drained first.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = open(type, next).setup().get();
        idleFor(300);
        return activity;
    }

    /**
     * The 100 ms idle lets whatever the click posted run before the test goes on; the Dialog
     * overload below does the same.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idleFor(100);
    }

    /**
     * The most recent dialog Robolectric saw, which may already be dismissed; tests check
     * isShowing where that matters.
     */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in with Google from the drawer, answering the stand-in's sign-in screen as a user would. */
    public static void signIn(MainActivity main, String id, String name) {
        // Both agreement boxes are checked first, since the Google button refuses to sign in
        // without them.
        click(main, R.id.signin);
        Dialog dialog = latestDialog();
        click(dialog, R.id.terms_checkbox);
        click(dialog, R.id.personal_checkbox);
        click(dialog, R.id.google_signin);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(SignInActivity.EXTRA_ID, id)
                .putExtra(SignInActivity.EXTRA_NAME, name)
                .putExtra(SignInActivity.EXTRA_TOKEN, "token-" + id));
        // Done only when a session id is stored and the drawer shows the user's name.
        idleUntil(() -> !CommunityPreferences.instance().getSessionId(main).isEmpty()
                && main.findViewById(R.id.user_name).getVisibility() == View.VISIBLE);
    }

    /** Calls the stub API as another client would (plain HTTP), with an optional session; returns the JSON. */
    public static JsonElement api(String method, String path, String sessionId, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://dev.api.community.example/apps/"
                    + RuntimeEnvironment.getApplication().getString(R.string.app_id) + "/" + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            // The session goes in the X-Session-ID header; a null session sends no header.
            if (sessionId != null) connection.setRequestProperty("X-Session-ID", sessionId);
            if (body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Status codes from 400 up are read from the error stream, so a refused call still
            // returns its JSON body, such as the 401 answer whose code AccountTest reads.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // Parses whatever JSON the body holds, object or array.
                return new JsonParser().parse(reader);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in to the stub API directly (another device); the answer holds the user and its xsessionId. */
    public static JsonObject apiSignIn(String socialType, String id, String name) {
        // Tests pass an empty name to look up an existing account: the nickname test shows a later
        // sign-in with an empty name keeps the stored name.
        JsonObject body = new JsonObject();
        body.addProperty("socialType", socialType);
        body.addProperty("socialUserId", id);
        body.addProperty("name", name);
        return api("POST", "accounts/signin", null, body.toString()).getAsJsonObject();
    }

    /** Signs a Google account in to the stub API directly and returns its session id. */
    public static String session(String id, String name) {
        return apiSignIn("GOOGLE", id, name).get("xsessionId").getAsString();
    }

    /** Writes an article on a board over plain HTTP as the session sid, with the given S3 file names; returns its id. */
    public static long apiPost(String sid, long boardId, String text, String... files) {
        // Builds the JSON by hand with no escaping, so text and file names must not hold quotes or
        // backslashes. With files a.png and b.png the list becomes
        // {"name":"a.png","contentType":"png"},{"name":"b.png","contentType":"png"}; with no files
        // it stays empty and files is [].
        StringBuilder list = new StringBuilder();
        for (String file : files) {
            list.append(list.length() == 0 ? "" : ",").append("{\"name\":\"").append(file).append("\",\"contentType\":\"png\"}");
        }
        return api("POST", "boards/" + boardId + "/articles", sid, "{\"title\":\"" + text + "\",\"content\":\"" + text
                + "\",\"files\":[" + list + "]}").getAsJsonObject().get("id").getAsLong();
    }

    /**
     * Static, so it collects the screens of the running test and is emptied after each test by
     * closeScreens.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds a screen and keeps it, so that closeScreens ends it after the test. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Only built, not started; callers run setup on the controller themselves.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    /** Ends the test's screens, so their bus and SDK subscriptions can't answer in later tests. */
    @After
    public void closeScreens() {
        // Destroys the screens in reverse order of building and skips any already destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /** The text of the newest snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        // Walks the whole window tree; the last match in depth-first order wins, and null means no
        // snackbar was found.
        TextView[] last = new TextView[1];
        find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, last);
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View view, int id, TextView[] last) {
        // Overwrites last on every match, so views later in the walk replace earlier ones.
        if (view.getId() == id) last[0] = (TextView) view;
        if (!(view instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, last);
    }

    /** Every text the view shows from now on, in order, each once. */
    public static List<String> textsOf(TextView view) {
        // Records only changes made after the call, and a text seen before is not added again, so
        // a, b, a gives [a, b].
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!texts.contains(s.toString())) texts.add(s.toString());
            }
        });
        return texts;
    }

    /** Taps the main screen's tab at position. */
    public static void tab(MainActivity main, int position) {
        ((SmartTabLayout) main.findViewById(R.id.view_pager_tab)).getTabAt(position).performClick();
        // A settle after the tap, so the page change and its loading can start.
        idleFor(300);
    }

    public static Fragment page(MainActivity main, int position) {
        // The fragment the pager's adapter holds for the position.
        return ((FragmentPagerItemAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getPage(position);
    }

    /** The list of the board tab on screen. */
    public static RecyclerView currentList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Looks the list up in the fragment of the pager's current item, so that page's view must
        // already exist.
        return page(main, pager.getCurrentItem()).getView().findViewById(R.id.recycler_view);
    }

    /** The row at position of a list, scrolled into view once the list holds it (a reload empties it first). */
    public static View row(RecyclerView list, int position) {
        // Scrolls again in every round, since a reload may empty the list, and a holder exists
        // only once its row is bound.
        idleUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row (a RecyclerView child) that shows the text, or null. */
    public static View rowWith(Activity activity, String text) {
        return rowWith(activity.getWindow().getDecorView(), text);
    }

    private static View rowWith(View view, String text) {
        // Only shown TextViews whose text is exactly equal count as a match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            // A match outside any list gives null here, and the search goes on with the next
            // sibling.
            return view.getParent() instanceof RecyclerView ? view : null;
        }
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View row = rowWith(((ViewGroup) view).getChildAt(i), text);
            if (row != null) return row;
        }
        return null;
    }

    /**
     * Pull to refresh: drags the SwipeRefreshLayout down and lets go; the spinner's end (an
     * animation Robolectric does not draw) hands over to the layout's OnRefreshListener.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 40, 600 and 1210, and up at 1210, all at x 50 and 20 ms apart, a
        // drag long enough to start the refresh.
        float[] ys = {10, 40, 600, 1210, 1210};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        // Fails if the drag was too short to start refreshing.
        assertTrue("not refreshing", layout.isRefreshing());
        try {
            // The listener is reached only through the private mListener field, so this helper
            // depends on that field's name.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idleFor(100);
    }

    /**
     * Takes the network down (or up again): HTTP and HTTPS go through a proxy on a closed local port, and the
     * API client is made anew, without connections kept alive by earlier tests.
     */
    public static void networkDown(boolean down) {
        try {
            // The private static field is reached by reflection, so renaming sInstance breaks this
            // helper.
            Field client = CommunityApiClient.class.getDeclaredField("sInstance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (String scheme : new String[] {"http", "https"}) {
            // Bringing the network back up only clears the proxy properties.
            if (!down) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
                continue;
            }
            // Port 0 asks the system for a free port; the socket closes when the block ends, so
            // connections to that port are then refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                // HttpURLConnection also reads these properties, so api calls fail too while the
                // network is down.
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(closed.getLocalPort()));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The host's part: the platform's storage permissions and their group, unknown to Robolectric's package manager. */
    public static void describeStoragePermissions() {
        // Registers one group and makes the read and write storage permissions its members, so the
        // package manager can answer for both.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        group.nonLocalizedLabel = "저장공간";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addPermissionGroupInfo(group);
        for (String name : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            PermissionInfo permission = new PermissionInfo();
            permission.name = name;
            permission.group = group.name;
            shadowOf(pm).addPermissionInfo(permission);
        }
    }
}
