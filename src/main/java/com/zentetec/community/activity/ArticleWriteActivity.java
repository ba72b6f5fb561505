/*
 * Lets the user write a new article with photos, or edit the text of an existing one. onCreate
 * reads the board and, in edit mode, the article id, position and text from intent extras, then
 * listens on RxBus for upload status and upload rate events until the activity terminates. Picking
 * photos goes through the permission aspect, and the picker result fills filePathList and the
 * photo slots. upload either calls the presenter directly, or first sends the photos to S3 and
 * lets the status event trigger saveArticle. The presenter's response callbacks finish the
 * activity and broadcast what changed.
 */
package com.zentetec.community.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.article.ArticleEditContract;
import com.zentetec.community.article.ArticleEditPresenter;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.network.response.ArticleFile;
import com.zentetec.community.permission.Permission;
import com.zentetec.community.permission.PermissionAspect;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.S3ImageUploader;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import com.werb.pickphotoview.PickPhotoView;

import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;

public class ArticleWriteActivity extends BaseActivity implements ArticleEditContract.ArticleEditView {
  /**
   * Static part of the join point for gallery, built once by initJoinPoints from the static
   * initializer.
   */
  private static JoinPoint.StaticPart joinPointStaticPart;
  /**
   * Permission annotation read by reflection from gallery on the first click and reused on later
   * clicks.
   */
  private static Annotation permissionAnnotation;

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.upload)
  TextView upload;
  @BindView(R.id.edit_text)
  EditText editText;
  @BindView(R.id.gallery)
  View gallery;
  @BindView(R.id.camera_icon)
  ImageView cameraIcon;
  @BindView(R.id.photo_list)
  View photoList;
  @BindView(R.id.file_upload_rate)
  TextView fileUploadRate;

  private ArticleEditContract presenter;

  /**
   * Local paths chosen in the photo picker; null until a picker result arrives.
   */
  private ArrayList<String> filePathList;
  /**
   * Destination paths in the S3 contents directory, index-aligned with filePathList and rebuilt on
   * each upload.
   */
  private ArrayList<String> uploadPaths = new ArrayList<>();

  private long boardId;
  private long articleId;
  private int articlePosition;
  private String articleContent;
  /**
   * True when the intent asks to edit an existing article; photos then can't be attached and only
   * text is sent.
   */
  private boolean modifying;

  @OnClick(R.id.cancel)
  void cancel() {
    finish();
  }

  // Wrapped by the permission aspect before the picker opens.
  @Permission(Manifest.permission.READ_EXTERNAL_STORAGE)
  @OnClick(R.id.gallery)
  void gallery() {
    try {
      // Rather than opening the picker directly, the click is packaged as a join point and passed
      // with this method's @Permission annotation to PermissionAspect.around.
      JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this);
      PermissionAspect permissionAspect = PermissionAspect.aspectOf();
      // The order {activity, joinPoint} must match the casts in GalleryClosure.run.
      Object[] args = {this, joinPoint};
      ProceedingJoinPoint proceedingJoinPoint = new GalleryClosure(args).linkClosureAndJoinPoint(69648);
      Annotation annotation = permissionAnnotation;
      if (annotation == null) {
        annotation = ArticleWriteActivity.class.getDeclaredMethod("gallery").getAnnotation(Permission.class);
        permissionAnnotation = annotation;
      }
      permissionAspect.around(proceedingJoinPoint, (Permission) annotation);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runs from the static block, so joinPointStaticPart is set before any click reaches gallery.
   */
  private static void initJoinPoints() {
    Factory factory = new Factory("ArticleWriteActivity.java", ArticleWriteActivity.class);
    joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("0", "gallery", "com.zentetec.community.activity.ArticleWriteActivity", "", "", "", "void"), 92);
  }

  static final void openPhotoPicker(ArticleWriteActivity articleWriteActivity, JoinPoint joinPoint) {
    // Limits the selection to MAX_UPLOAD_PHOTO_COUNT photos with no camera entry, in a grid of
    // MAX_SPAN_PHOTO_COUNT columns; onActivityResult reads the selection from the extra
    // intent_img_list_select.
    new PickPhotoView.Builder(articleWriteActivity).setPickPhotoSize(CommunityConstants.MAX_UPLOAD_PHOTO_COUNT).setShowCamera(false).setSpanCount(CommunityConstants.MAX_SPAN_PHOTO_COUNT)
        .setLightStatusBar(true).setStatusBarColor("#FFFFFF").setToolbarColor("#FFFFFF")
        .setToolbarIconColor("#000000").setSelectIconColor("#00C07F").setClickSelectable(true)
        .start();
  }

  static {
    initJoinPoints();
  }

  /**
   * Shows the file_upload label, a space, then index/total; for file 2 of 5 it reads as the label
   * followed by 2/5.
   */
  @SuppressLint("SetTextI18n") private void showUploadRate(ArticleEditState state) {
    fileUploadRate.setText(getString(R.string.file_upload) + " " + state.getUploadFileIndex() + "/" + state.getUploadFileTotalCount());
    fileUploadRate.setVisibility(View.VISIBLE);
  }

  private void saveArticle(String content) {
    // Builds one ArticleFile per uploaded path, with the S3 path as name and the text after the
    // last dot as content type: ".../file0.png" gives "png", and a name with no dot gives the
    // whole name, because lastIndexOf returns -1.
    ArrayList<ArticleFile> files = new ArrayList<>();
    for (String path : uploadPaths) {
      File file = new File(path);
      String filename = file.getName();
      String extension = filename.substring(filename.lastIndexOf(".") + 1); // 확장자
      ArticleFile articleFile = new ArticleFile();
      articleFile.name = path;
      articleFile.contentType = extension;
      files.add(articleFile);
    }
    // With no photos the file list is sent as null, not as an empty list; the same content goes
    // into both text arguments.
    presenter.requestSaveArticle(boardId, content, content, files.isEmpty() ? null : files);
  }

  private void onUploadStatusEvent(Event event) throws Exception {
    // The dialog is hidden for every status. A value that matches none of the three branches shows
    // no message.
    hideLoadingDialog();
    int status = (int) event.obj;
    if (status == S3ImageUploader.FILE_UPLOADING_STATUS_SUCCESS) {
      // Reads the editor's current text at this moment, not the text captured when upload was
      // tapped.
      saveArticle(editText.getText().toString().trim());
    } else if (status == S3ImageUploader.FILE_UPLOADING_STATUS_FAIL) {
      SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.post_article_failed));
    } else if (status == S3ImageUploader.FILE_UPLOADING_STATUS_FILE_NOT_FOUND) {
      SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.file_not_found));
    }
  }

  private void onUploadRateEvent(Event event) throws Exception {
    // The payload is an ArticleEditState that holds the current file index and the total count.
    ArticleEditState state = (ArticleEditState) event.obj;
    showUploadRate(state);
  }

  private void initViews() {
    // Edit mode prefills the text, puts the cursor at its end and hides the gallery button, so no
    // photos can be added.
    if (modifying) {
      title.setText(R.string.updating);
      editText.setText(articleContent);
      editText.setSelection(editText.length());
      gallery.setVisibility(View.GONE);
    }
    // Reverts any edit that makes the text longer than 30 lines.
    editText.addTextChangedListener(new TextWatcher() {
      private String previousText = "";

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text as it was before each change, so afterTextChanged has something to
        // restore.
        previousText = s.toString();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (editText.getLineCount() > 30) {
          // setText resets the cursor, so the selection is moved back to the end right after.
          editText.setText(previousText);
          editText.setSelection(editText.length());
        }
      }
    });

    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera);
    bitmap = CommonUtils.getBitmap(bitmap, 255);
    cameraIcon.setImageBitmap(bitmap);
  }

  private void hidePhotoViews() {
    // Resets every slot from photo1 to photoN, where N is MAX_UPLOAD_PHOTO_COUNT, so slots left
    // over from a larger earlier pick vanish.
    for (int i = 0; i < CommunityConstants.MAX_UPLOAD_PHOTO_COUNT; i++) {
      ImageView imageView = findViewById(getResources().getIdentifier("photo" + (i + 1), "id", getPackageName()));
      imageView.setVisibility(View.GONE);
      CommonUtils.clearImage(this, imageView);
    }
  }

  private void showPhotoViews() {
    for (int i = 0; i < filePathList.size(); i++) {
      ImageView imageView = findViewById(getResources().getIdentifier("photo" + (i + 1), "id", getPackageName()));
      imageView.setVisibility(View.VISIBLE);
      Uri uri = Uri.parse("file://" + filePathList.get(i));
      CommonUtils.setImageUrl(this, imageView, uri);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 21793 are handled. A null intent leaves the previous selection
    // and slots as they were.
    if (requestCode == 21793) {
      if (data == null) return;
      filePathList = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
      Timber.d("onActivityResult - filePathList : " + filePathList);
      // The reset must run before showing, or it would also hide the images just loaded.
      hidePhotoViews();
      showPhotoViews();
      photoList.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_write);
    ButterKnife.bind(this);
    presenter = new ArticleEditPresenter(this, getTerminateObservable());
    // Missing extras fall back to 0 or false, so an intent without key_is_modify_article always
    // opens in new-article mode.
    boardId = getIntent().getLongExtra("key_board_id", 0L);
    modifying = getIntent().getBooleanExtra("key_is_modify_article", false);
    if (modifying) {
      articleId = getIntent().getLongExtra("key_article_id", 0L);
      articlePosition = getIntent().getIntExtra("key_article_position", 0);
      articleContent = getIntent().getStringExtra("key_article_content");
      upload.setText(R.string.updating);
    }
    initViews();

    // Both subscriptions end through takeUntil once the terminate observable emits, so later
    // events reach no handler.
    RxBus.getInstance().asObservable()
        .takeUntil(getTerminateObservable())
        .filter(EventType.FILE_UPLOADING_STATUS.asFilter())
        .subscribe(event -> onUploadStatusEvent(event));

    RxBus.getInstance().asObservable()
        .takeUntil(getTerminateObservable())
        .filter(EventType.FILE_UPLOADING_RATE.asFilter())
        .subscribe(event -> onUploadRateEvent(event));
  }

  @Override
  public void responseSaveArticle(ResponseBody response) {
    finish();
    ArticleEditState state = new ArticleEditState();
    state.setBoardId(boardId);
    // The POST_ARTICLE event carries only the board id.
    RxBus.getInstance().send(new Event(EventType.POST_ARTICLE, state));
  }

  @Override
  public void responseUpdateArticle(ResponseBody response) {
    finish();
    ArticleEditState state = new ArticleEditState();
    state.setBoardId(boardId);
    state.setArticleId(articleId);
    state.setArticlePosition(articlePosition);
    state.setContent(editText.getText().toString().trim());
    state.setUpdateArticle(true);
    state.setMySearchArticle(false);
    // The UPDATE_ARTICLE event carries the article id, list position and trimmed text, with the
    // update flag set and the search flag cleared.
    RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, state));
  }

  @OnClick(R.id.upload)
  void upload() {
    hideVirtualKeyboard(editText);
    final String articleContent = editText.getText().toString().trim();
    // Posting is refused only when both the trimmed text and the photo selection are empty; text
    // alone or photos alone is enough.
    if (articleContent.isEmpty() && (filePathList == null || filePathList.isEmpty())) {
      SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_write));
      return;
    }
    if (modifying) {
      // Editing sends the text with null files, so no photos are part of an update.
      presenter.requestUpdateArticle(boardId, articleId, articleContent, articleContent, null);
    } else {
      if (filePathList == null || filePathList.isEmpty()) {
        // Without photos the article is saved at once, with no S3 upload.
        saveArticle(articleContent);
        return;
      }
      // Cleared so paths from an earlier attempt don't pile up; saveArticle reads this list after
      // a successful upload.
      uploadPaths.clear();
      for (int i = 0; i < filePathList.size(); i++) {
        File file = new File(filePathList.get(i));
        String filename = file.getName();
        String extension = filename.substring(filename.lastIndexOf(".") + 1); // 확장자
        // Files are renamed by index and keep their extension: picks a.png and b.jpg become
        // file0.png and file1.jpg, added after the S3 contents directory.
        filename = "file" + i + "." + extension;
        uploadPaths.add(CommonUtils.getAmazonS3ContentsDir(ArticleWriteActivity.this) + filename);
      }

      // The dialog stays up until onUploadStatusEvent hides it.
      showLoadingDialog();
      S3ImageUploader uploader = new S3ImageUploader(this, filePathList, uploadPaths);
      uploader.upload();
    }
  }
}
