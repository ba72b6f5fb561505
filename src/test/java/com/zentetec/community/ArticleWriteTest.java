/*
 * Drives ArticleWriteActivity, reached from the main write button, through text-only and photo
 * posts. Photos are tiny real image files written to external storage and returned through a
 * simulated picker result. Uploads run through a Robolectric-built TransferService that receives
 * each service intent the app starts. The saved article is then read back as the first entry of
 * board 1, and each uploaded file is fetched from S3 to show that it exists.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.werb.pickphotoview.PickPhotoActivity;
import com.werb.pickphotoview.PickPhotoView;
import com.zentetec.community.activity.ArticleWriteActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class ArticleWriteTest extends AppTest {

    /**
     * Uses the same string as both user id and display name, then taps write and returns the
     * editor it starts.
     */
    private static ArticleWriteActivity openWriter(String id) {
        MainActivity main = launch();
        signIn(main, id, id);
        click(main, R.id.write);
        return follow(main, ArticleWriteActivity.class);
    }

    private static String photo(String name) throws Exception {
        // Writes an 8x6 RGB image whose format is the name's extension, so t3-a.png is written as
        // png, and returns its absolute path. ImageIO must be able to write that format.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), name.substring(name.lastIndexOf('.') + 1), file);
        return file.getAbsolutePath();
    }

    /** Taps the gallery button and answers the picker with the given paths, as the host. */
    private static void pick(ArticleWriteActivity write, String... paths) {
        click(write, R.id.gallery);
        // The picker must be started asking for at most 10 photos. The reply carries the chosen
        // paths under the select extra.
        ShadowActivity.IntentForResult picker = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(PickPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(10, picker.intent.getIntExtra(PickPhotoView.EXTRA_PICK_PHOTO_SIZE, 0));
        shadowOf(write).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Requests board 1 with page size 1, and the tests treat that single entry as the article just
     * posted.
     */
    private static JsonObject newest() {
        return api("GET", "boards/1/articles?size=1", null, null).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void writesTextAndTwoPhotosUploadedToS3WithProgressThenSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage read permission is granted before the picker is used so the photo step can
        // proceed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArticleWriteActivity write = openWriter("t3-photo-writer");
        String gif = photo("t3-b.gif");
        pick(write, photo("t3-a.png"), gif);
        // Two picked photos fill slots 1 and 2 and leave slot 3 hidden.
        assertTrue(write.findViewById(R.id.photo2).isShown());
        assertFalse(write.findViewById(R.id.photo3).isShown());
        // Records every text set on the upload rate view so the progress can be checked once the
        // upload is over.
        List<String> progress = textsOf(write.findViewById(R.id.file_upload_rate));
        ((EditText) write.findViewById(R.id.edit_text)).setText("t3 사진 두 장");
        click(write, R.id.upload);
        // Services do not start by themselves in Robolectric, so each started service intent is
        // fed to this controller with a rising start id until the writer finishes.
        ServiceController<TransferService> service = Robolectric.buildService(TransferService.class).create();
        int[] startId = {0};
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) service.withIntent(next).startCommand(0, ++startId[0]);
            return write.isFinishing();
        });
        service.destroy();
        // One progress text per file, counting 1/2 then 2/2.
        assertEquals(Arrays.asList("파일 업로드 1/2", "파일 업로드 2/2"), progress);
        // The local GIF source is still on disk after the upload.
        assertTrue(new File(gif).exists());
        JsonObject article = newest();
        assertEquals("t3 사진 두 장", article.get("content").getAsString());
        JsonArray files = article.getAsJsonArray("files");
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            String name = files.get(i).getAsJsonObject().get("name").getAsString();
            // File keys keep the pick order: file0 keeps the .png extension and file1 the .gif
            // one.
            assertTrue(name, name.startsWith("lostark/") && name.endsWith("/file" + i + (i == 0 ? ".png" : ".gif")));
            // The object is opened without credentials, and reading one byte shows that it was
            // stored and can be read.
            try (InputStream in = new URL("https://s3.ap-northeast-2.amazonaws.com/community-images/" + name).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    /**
     * When signed out, write shows the sign-in snackbar together with a dialog holding the Google
     * sign-in button.
     */
    @Test
    public void writeNeedsSignInEmptyIsRefusedTextAloneIsSavedAndAMissingPhotoIsReported() {
        MainActivity main = launch();
        click(main, R.id.write);
        assertEquals(main.getString(R.string.this_service_requires_signin), snackbar(main));
        assertTrue(latestDialog().isShowing() && latestDialog().findViewById(R.id.google_signin) != null);
        signIn(main, "t3-text-writer", "t3글쓴이");
        click(main, R.id.write);
        ArticleWriteActivity write = follow(main, ArticleWriteActivity.class);
        EditText editor = write.findViewById(R.id.edit_text);
        // Whitespace-only text is refused with please_write. Real text is saved, and the new
        // article has no files field.
        editor.setText("  ");
        click(write, R.id.upload);
        assertEquals(write.getString(R.string.please_write), snackbar(write));
        editor.setText("t3 글만");
        click(write, R.id.upload);
        idleUntil(() -> main.getString(R.string.post_article_success).equals(snackbar(main)));
        assertTrue(write.isFinishing());
        assertEquals("t3 글만", newest().get("content").getAsString());
        assertFalse(newest().has("files"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.write);
        ArticleWriteActivity again = follow(main, ArticleWriteActivity.class);
        // Picks a path that was never created, so the upload reports file_not_found and the editor
        // stays open.
        pick(again, new File(Environment.getExternalStorageDirectory(), "t3-gone.png").getAbsolutePath());
        click(again, R.id.upload);
        assertEquals(again.getString(R.string.file_not_found), snackbar(again));
        assertFalse(again.isFinishing());
    }
}
