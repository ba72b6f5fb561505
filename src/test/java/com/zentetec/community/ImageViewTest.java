/*
 * Checks the full-screen image viewer opened from an article's image rows. It covers loading into
 * a zoomable GestureImageView, saving to external storage with progress text, refusing a second
 * save, failing on a missing image, and the storage rationale and settings flow. Images are
 * uploaded to an S3 endpoint by HTTP PUT, and an article referencing them is posted through the
 * API. The viewer is reached by clicking an image row in the article detail screen. External
 * storage state and permissions are set on Robolectric shadows before the download path runs.
 */
package com.zentetec.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zentetec.community.activity.ArticleDetailActivity;
import com.zentetec.community.activity.ImageViewActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageViewTest extends AppTest {

    /**
     * Prefix joined with each object key; the viewer's intent must carry exactly this prefix plus
     * the key.
     */
    private static final String S3 = "https://s3.ap-northeast-2.amazonaws.com/community-images/";

    /**
     * Writes a blank 40x30 PNG and uploads it by PUT; any status but 200 fails the test, and the
     * same bytes are returned so the saved file can be compared byte for byte.
     */
    private static byte[] putImage(String key) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection put = (HttpURLConnection) new URL(S3 + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        assertEquals(200, put.getResponseCode());
        return png.toByteArray();
    }

    private static ImageViewActivity openImage(ArticleDetailActivity detail, int row) {
        // Clicks the image container of the given row, idles briefly, then takes the activity the
        // detail screen started.
        row(detail.findViewById(R.id.recycler_view), row).findViewById(R.id.image_container).performClick();
        idleFor(100);
        return follow(detail, ImageViewActivity.class);
    }

    @Test
    public void showsTheImageAndSavesItOnceThenSaysAlreadySavedAndAMissingImageFails() throws Exception {
        // The download path needs mounted external storage, and the write permission is granted
        // before launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] image = putImage("t3/view.png");
        // Rows 1 and 2 hold the images in the order passed here; the second key is never uploaded,
        // so its download must fail.
        apiPost(session("t3-image-writer", "t3사진작성자"), 1, "t3 사진 글", "t3/view.png", "t3/missing.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch();
        ArticleDetailActivity detail = ArticleDetailTest.open(main, 0);
        ImageViewActivity viewer = openImage(detail, 1);
        assertEquals(S3 + "t3/view.png", viewer.getIntent().getStringExtra("key_image_url"));
        GestureImageView zoomable = viewer.findViewById(R.id.gesture_image_view);
        idleUntil(() -> zoomable.getDrawable() != null);
        assertTrue(zoomable.getController().getSettings().isZoomEnabled());

        // The texts recorded for the rate view are taken before the download, so the 100% line can
        // still be checked after the view is hidden.
        List<String> progress = textsOf(viewer.findViewById(R.id.file_download_rate));
        click(viewer, R.id.download);
        // The first click opens a dialog, and that dialog's own download button starts the
        // transfer.
        click(latestDialog(), R.id.download);
        idleUntil(() -> viewer.getString(R.string.success_download).equals(snackbar(viewer)));
        assertTrue(progress.contains("100% 다운로드"));
        assertEquals(View.GONE, viewer.findViewById(R.id.file_download_rate).getVisibility());
        // Files are saved in a folder named after the app under external storage; exactly one file
        // holding the uploaded bytes proves a single save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
        // A second tap finds the file already saved and only shows a snackbar.
        click(viewer, R.id.download);
        assertEquals(viewer.getString(R.string.already_downloaded_image), snackbar(viewer));

        ImageViewActivity missing = openImage(detail, 2);
        click(missing, R.id.download);
        click(latestDialog(), R.id.download);
        idleUntil(() -> missing.getString(R.string.fail_download).equals(snackbar(missing)));
    }

    @Test
    public void downloadAsksForStorageAndADenialForGoodOffersTheSettings() {
        describeStoragePermissions();
        apiPost(session("t3-denied-writer", "t3거부작성자"), 1, "t3 거부 글", "t3/denied.png");
        MainActivity main = launch();
        ImageViewActivity viewer = openImage(ArticleDetailTest.open(main, 0), 1);
        // Without the permission the tap shows an AlertDialog; declining it must request nothing.
        click(viewer, R.id.download);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals(null, shadowOf(viewer).getLastRequestedPermission());
        click(viewer, R.id.download);
        // The second tap shows the rationale, and accepting it records a request for the write
        // permission.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("이 기능을 사용하려면 저장공간 권한이 필요합니다.", shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The denial is delivered by calling the result callback directly with the recorded
        // request code.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idleFor(100);
        assertEquals(viewer.getString(R.string.permissions_do_not_ask_again), snackbar(viewer));
        // The snackbar's action must open the app-details settings page for this package.
        viewer.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + viewer.getPackageName(), settings.getDataString());
    }
}
