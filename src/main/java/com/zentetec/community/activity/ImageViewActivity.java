/*
 * Shows the image whose URL arrives in the intent extra "key_image_url" in a zoomable view, and
 * lets the user save it to a directory named after the app. The download click builds an AspectJ
 * join point and passes it to PermissionAspect.around along with the method's @Permission
 * annotation, which asks for write-storage access. showDownloadDialog either reports that the
 * image was already saved or opens a dialog whose confirm button starts a DownloadTask. The task
 * streams the URL into a file on a background thread and writes percent progress into a text view.
 * When it ends, the result is stored in `downloaded`, a snackbar is shown, and for a success the
 * media scanner is asked to index the file.
 */
package com.zentetec.community.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zentetec.community.dialog.ImageDownloadDialog;
import com.zentetec.community.permission.Permission;
import com.zentetec.community.permission.PermissionAspect;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.rhodesisland.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.net.URLConnection;
import com.bumptech.glide.Glide;
import timber.log.Timber;

public class ImageViewActivity extends BaseActivity {

    /**
     * Describes the execution of download(); it is built once in the static initializer, so it is
     * ready before any click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    private static Annotation permissionAnnotation;

    @BindView(R.id.gesture_image_view) GestureImageView gestureImageView;
    @BindView(R.id.file_download_rate) TextView fileDownloadRate;

    private String imageUrl;
    /**
     * Holds the last task's result; once true, further download clicks show the already-downloaded
     * snackbar instead of the dialog, while a failure leaves it false so the user can retry.
     */
    private boolean downloaded;
    private ImageDownloadDialog downloadDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view);
        ButterKnife.bind(this);

        // Kept for startDownload, which derives the saved file's extension from it.
        imageUrl = getIntent().getStringExtra("key_image_url");
        Glide.with(this).load(imageUrl).into(gestureImageView);

        // The directory is created up front, and doInBackground calls mkdirs again right before
        // writing in case it is missing.
        CommonUtils.mkdirs(getString(R.string.app_name));
    }

    @OnClick(R.id.close) void close() {
        finish();
    }

    @OnClick(R.id.download) @Permission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void download() {
        try {
            // The runtime join point uses this activity as both the executing object and the
            // target, with no arguments.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            // The order {activity, joinPoint} must match the casts in ImageViewActivityClosure.run.
            Object[] args = {this, joinPoint};
            // The closure is linked to the join point, and the resulting ProceedingJoinPoint is
            // what the aspect can proceed with.
            ProceedingJoinPoint proceedingJoinPoint = new ImageViewActivityClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = permissionAnnotation;
            if (annotation == null) {
                annotation = ImageViewActivity.class.getDeclaredMethod("download").getAnnotation(Permission.class);
                permissionAnnotation = annotation;
            }
            // The aspect receives the annotation so it knows which permissions to request before
            // the method body may run.
            permissionAspect.around(proceedingJoinPoint, (Permission) annotation);
        } catch (Throwable undeclared$) {
            // Any Throwable, including the checked exceptions from the reflective lookup, is
            // passed to rethrow$ and the result is thrown, so download() needs no throws clause.
            throw rethrow$(undeclared$);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageViewActivity.java", ImageViewActivity.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("0", "download", "com.zentetec.community.activity.ImageViewActivity", "", "", "", "void"), 78);
    }

    /**
     * Static, so the activity comes in as a parameter, in the same {activity, joinPoint} shape as
     * the closure's arguments.
     */
    static final void showDownloadDialog(ImageViewActivity imageViewActivity, JoinPoint joinPoint) {

        if (imageViewActivity.downloaded) {
            SnackbarUtils.showSnackbar(imageViewActivity.findViewById(android.R.id.content),
                imageViewActivity.getString(R.string.already_downloaded_image));
            return;
        }

        // The dialog is stored in a field so that both button handlers can dismiss it; cancel only
        // dismisses it, confirm dismisses it and starts the download.
        imageViewActivity.downloadDialog = new ImageDownloadDialog(imageViewActivity,
            v -> imageViewActivity.cancelDownload(v), v -> imageViewActivity.startDownload(v));
        imageViewActivity.downloadDialog.show();
    }

    static {
        initJoinPoints();
    }

    /**
     * Every finish, including the one from the close button, leaves with the slide-down animation.
     */
    @Override public void finish() {
        finishWithAnimation(R.anim.normal, R.anim.slide_down_out);
    }

    private void cancelDownload(View view) {
        downloadDialog.dismiss();
    }

    private void startDownload(View view) {
        downloadDialog.dismiss();
        // The progress text stays visible until onPostExecute hides it, whatever the result.
        fileDownloadRate.setVisibility(View.VISIBLE);

        DownloadTask downloadTask = new DownloadTask();
        // The file name is the current millis plus everything from the last path segment's last
        // '.', so ".../cat.png" gives a name like "1712345678901.png" and ".../cat" gives
        // "1712345678901".
        String lastSegment = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        String extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf('.')) : "";
        // AsyncTask.execute runs tasks one after another on a shared serial executor, so a second
        // download started while one runs waits its turn.
        downloadTask.execute(imageUrl, System.currentTimeMillis() + extension);
    }

    /**
     * A non-static inner class, so it can update the activity's views, read its resources and set
     * `downloaded` directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private String filePath;

        private DownloadTask() {}

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the whole percent computed in doInBackground.
            fileDownloadRate.setText(values[0] + "% 다운로드");
        }

        @Override protected Boolean doInBackground(String... strings) {
            // Without mounted external storage the task fails at once and opens no network
            // connection.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Timber.d("DownloadImageFromURL- external storage is not ready");
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL url = new URL(strings[0]);
                // This connection is used only to read the content length, while the bytes
                // themselves come from a separate url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                CommonUtils.mkdirs(getString(R.string.app_name));
                File file = new File(CommonUtils.getDirPath(getString(R.string.app_name)), strings[1]);
                filePath = file.getAbsolutePath();

                inputStream = new BufferedInputStream(url.openStream());
                outputStream = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int count;
                int totalCount = 0;
                // getContentLength returns -1 when the server sends no length, and in that case no
                // progress is published.
                int total = connection.getContentLength();

                while ((count = inputStream.read(buffer)) != -1) {
                    // A cancelled task stops between chunks and reports failure.
                    if (isCancelled()) {
                        inputStream.close();
                        return false;
                    }

                    totalCount += count;
                    if (total > 0) {
                        // Example: with total 2048, after the first 1024-byte chunk totalCount is
                        // 1024, so 1024 * 100 / 2048 publishes 50.
                        publishProgress(totalCount * 100 / total);
                    }
                    outputStream.write(buffer, 0, count);
                }

                outputStream.flush();
                return true;

            } catch (Exception ex) {
                Timber.e("DownloadImageFromURL - Exception : " + ex.getMessage());
                return false;

            } finally {
                // A stream that fails to close marks the download as failed
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        Timber.e("DownloadImageFromURL - inputStream's IOException : " + ex.getMessage());
                        return false;
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException ex) {
                        Timber.e("DownloadImageFromURL - outputStream's IOException : " + ex.getMessage());
                        return false;
                    }
                }
            }
        }

        @Override protected void onPostExecute(Boolean result) {
            // The result is stored before branching, so a success also blocks later downloads
            // through showDownloadDialog.
            downloaded = result;
            fileDownloadRate.setVisibility(View.GONE);

            if (downloaded) {
                SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                    getString(R.string.success_download));
                // The scan broadcast lets gallery apps see the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + filePath)));

            } else {
                SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                    getString(R.string.fail_download));
            }
        }
    }
}
