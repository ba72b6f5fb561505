package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zentetec.community.activity.IntroActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;
import com.zentetec.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.SignInActivity;

/** The host's part of every test: the stub server, the main looper, starting requested screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("stub.admins", "GOOGLE:admin");
        StubServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds; other threads post to it. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) return;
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
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idleFor(300);
        return main;
    }

    /** Starts the screen that `from` asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idleFor(300);
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idleFor(100);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in with Google from the drawer, answering the stand-in's sign-in screen as a user would. */
    public static void signIn(MainActivity main, String id, String name) {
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
        idleUntil(() -> !CommunityPreferences.instance().getSessionId(main).isEmpty()
                && main.findViewById(R.id.user_name).getVisibility() == View.VISIBLE);
    }
}
