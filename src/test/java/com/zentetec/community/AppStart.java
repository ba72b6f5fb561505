/*
 * Runs the real start path once and saves a picture of each screen. The launcher activity is built
 * from the manifest's launch intent, the activity it starts next is built as MainActivity, and
 * both windows are drawn into PNG files.
 */
package com.zentetec.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zentetec.community.activity.IntroActivity;
import com.zentetec.community.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the launcher activity from the manifest, run until MainActivity shows
 * its board tabs, with a screenshot of each screen under target/screens. Not part of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        screenshot(intro, "1-intro");
        Intent[] next = new Intent[1];
        // The intro hands over on its own schedule, so the test polls for the next activity it
        // starts.
        idleUntil(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Three seconds give the board tabs time to load before the picture is taken.
        idleFor(3000);
        screenshot(main, "2-main");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Draws the decor view into a bitmap of its laid-out size and writes it as a lossless PNG
        // under target/screens, printing the path. Native graphics mode makes the pixels real, and
        // a window with a zero width or height makes createBitmap throw.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
