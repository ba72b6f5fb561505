/*
 * Uploads local image files to S3 one after another, storing each under the key at the same index
 * in keys, and reports progress and results as RxBus events. Callers call upload() once. Each time
 * a transfer completes, onStateChanged starts the next file until uploadIndex reaches the end and
 * a success event is sent. Non-GIF images are first scaled and turned upright into a copy, which
 * is deleted once uploaded. keys needs at least as many entries as filePaths, in the same order.
 */
package com.zentetec.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.zentetec.community.crypto.AwsCredentials;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class S3ImageUploader implements TransferListener {

  /**
   * Payload values sent with FILE_UPLOADING_STATUS events.
   */
  public static final int FILE_UPLOADING_STATUS_SUCCESS = 0;
  public static final int FILE_UPLOADING_STATUS_FAIL = 1;
  public static final int FILE_UPLOADING_STATUS_FILE_NOT_FOUND = 2;
  private Context context;
  private TransferUtility transferUtility;
  /**
   * The transfer now running. onStateChanged reads its state, and upload() replaces it for each
   * file.
   */
  private TransferObserver uploadObserver;

  private ArrayList<String> filePaths;
  private ArrayList<String> keys;
  /**
   * Index of the next file to start. upload() increments it before the transfer begins, so while
   * the last file uploads it already equals filePaths.size().
   */
  private int uploadIndex = 0;
  private File currentFile;

  public S3ImageUploader(Context context, ArrayList<String> filePaths, ArrayList<String> keys) {
    this.context = context;

    this.filePaths = filePaths;
    this.keys = keys;

    // One client and TransferUtility, built from AwsCredentials, serve every file of this
    // uploader.
    BasicAWSCredentials credentials = new BasicAWSCredentials(AwsCredentials.instance(context).getAccessKey(), AwsCredentials.instance(context).getSecretKey());
    AmazonS3Client s3 = new AmazonS3Client(credentials);
    transferUtility = new TransferUtility(s3, context);
  }

  /**
   * Turns the EXIF orientation into degrees for Matrix.setRotate: ROTATE_90 gives 90, ROTATE_180
   * gives 180 and ROTATE_270 gives -90, the same turn as 270. Flips, other values and any read
   * failure give 0, leaving the image as it is.
   */
  private int getRotationDegrees(File imgFile) {

    ExifInterface exif;
    int rotation = 0;

    try {
      exif = new ExifInterface(imgFile.getAbsolutePath());

      int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      switch (ori) {
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = -90;
          break;
        default:
          rotation = 0;
          break;
      }
    } catch (Exception e) {
      Timber.e("getRotate - Exception : " + e.getMessage());
    }

    return rotation;
  }

  /**
   * Writes a JPEG at 70% of each side into the app's files dir, named outputFileName and turned
   * upright per the source's EXIF orientation. Returns null if the source can't be decoded or the
   * copy can't be written.
   */
  private File resizeImage(String inputFilePath, String outputFileName) {

    Bitmap resizeBitmap = null;
    FileOutputStream out = null;
    File file = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

    // try-with-resources closes the input. If it fails, resizeBitmap stays null and the method
    // returns null.
    try (FileInputStream in = new FileInputStream(inputFilePath)) {
      resizeBitmap = BitmapFactory.decodeStream(in, null, options);
    } catch (IOException e) {
      Timber.e("getResizeFile - IOException : " + e.getMessage());
    }

    if (resizeBitmap == null) {
      return null;
    }

    // The copy keeps the source's file name, so two sources with the same name in different
    // folders would write to the same file here.
    file = new File(context.getFilesDir(), outputFileName);
    try {
      Timber.d("getResizeFile - isCreateNewFile : " + file.createNewFile());
      out = new FileOutputStream(file);

      // Example: a 4000x3000 image becomes 2800x2100. The int cast truncates, so a width of 1001
      // becomes 700.
      int width = (int) (resizeBitmap.getWidth() * 0.7);
      int height = (int) (resizeBitmap.getHeight() * 0.7);
      resizeBitmap = Bitmap.createScaledBitmap(resizeBitmap, width, height, true);

      // Orientation is read from the source path, because only the source carries the EXIF tag;
      // the JPEG written below has none.
      int rotation = getRotationDegrees(new File(inputFilePath));
      if (rotation != 0) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // For 90 or -90 degrees the width and height swap, so 2800x2100 becomes 2100x2800.
        resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight(), matrix, false);
      }

      // Quality 100 keeps compression loss small. The size reduction comes from the 0.7 scaling.
      resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    } catch (Exception e) {
      Timber.e("getResizeFile - Exception : " + e.getMessage());
      // A partly written copy is removed, and the null return makes upload() send
      // FILE_UPLOADING_STATUS_FAIL.
      file.delete();
      file = null;
    } finally {
      try {
        out.close();
      } catch (Exception e) {
        Timber.e("getResizeFile - Exception : " + e.getMessage());
      }
    }

    return file;
  }

  @Override
  public void onError(int id, Exception e) {
    Timber.d("Exception : " + e.getMessage());
    // Cancelling all uploads ends the chain: onStateChanged acts only on COMPLETED, so no further
    // file is started.
    transferUtility.cancelAllWithType(TransferType.UPLOAD);
    RxBus.getInstance().send(new Event(EventType.FILE_UPLOADING_STATUS, FILE_UPLOADING_STATUS_FAIL));
  }

  @Override
  public void onProgressChanged(int id, long current, long total) {
    // uploadIndex already points past the file being sent, so the first of three files reports
    // index 1 with a total of 3.
    Timber.d("index : " + uploadIndex + ", filePathList.size() : " + filePaths.size());
    ArticleEditState articleEditState = new ArticleEditState();
    articleEditState.setUploadFileIndex(uploadIndex);
    articleEditState.setUploadFileTotalCount(filePaths.size());
    RxBus.getInstance().send(new Event(EventType.FILE_UPLOADING_RATE, articleEditState));
  }

  @Override
  public void onStateChanged(int id, TransferState s) {
    // currentFile is the file last passed to upload(). For most images that is the resized copy,
    // which is deleted here, but for a GIF it is the source file itself, which is kept.
    if (uploadObserver.getState().equals(TransferState.COMPLETED)) { // 업로드 완료되면 다음 파일로
      Timber.d("onStateChanged - File upload complete");

      if (currentFile != null && !CommonUtils.isGif(currentFile.getName())) {
        Timber.d("onStateChanged - isDeleted : " + currentFile.delete());
      }

      // Equality holds only after the last file was started, so this completion ends the batch.
      if (uploadIndex == filePaths.size()) {
        RxBus.getInstance().send(new Event(EventType.FILE_UPLOADING_STATUS, FILE_UPLOADING_STATUS_SUCCESS));
      } else {
        upload();
      }
    }
  }

  public void upload() {
    // Calls made after the last file has started do nothing.
    if (uploadIndex >= filePaths.size()) {
      return;
    }

    currentFile = new File(filePaths.get(uploadIndex));

    // A missing file stops the chain before uploadIndex advances, so calling upload() again
    // retries the same file.
    if (!currentFile.exists()) {
      RxBus.getInstance().send(new Event(EventType.FILE_UPLOADING_STATUS, FILE_UPLOADING_STATUS_FILE_NOT_FOUND));
      return;
    }

    final String key = keys.get(uploadIndex++);
    Timber.d("key : " + key);

    if (!CommonUtils.isGif(currentFile.getName())) {
      // The copy replaces currentFile, so the delete in onStateChanged removes the copy and never
      // the user's source image.
      currentFile = resizeImage(currentFile.getPath(), currentFile.getName());
      if (currentFile == null) {
        RxBus.getInstance().send(new Event(EventType.FILE_UPLOADING_STATUS, FILE_UPLOADING_STATUS_FAIL));
        return;
      }
    }

    // PublicRead lets the object be fetched without credentials from the URL that getAmazonS3Url
    // gives, followed by the key.
    uploadObserver = transferUtility.upload(CommunityConstants.getBucketName(context), key, currentFile, CannedAccessControlList.PublicRead);
    // This listener is what calls onStateChanged to move to the next file, and onError to stop the
    // batch.
    uploadObserver.setTransferListener(this);
  }
}
