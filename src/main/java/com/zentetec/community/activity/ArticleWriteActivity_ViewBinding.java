/*
 * Connects ArticleWriteActivity to its layout. Seven views are looked up and stored in the
 * activity's fields. Clicks on upload, gallery and cancel are forwarded to the activity methods of
 * the same names. The upload and gallery views serve both as fields and as click targets, while
 * cancel only gets a listener. unbind clears the fields and removes the three listeners, and
 * throws if it is called a second time.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class ArticleWriteActivity_ViewBinding implements Unbinder {
  private ArticleWriteActivity target;

  private View viewUpload;

  private View viewGallery;

  private View viewCancel;

  /**
   * Searches from the window's decor view, so the content layout must be set before binding.
   */
  public ArticleWriteActivity_ViewBinding(ArticleWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleWriteActivity_ViewBinding(final ArticleWriteActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A view that is both a field and a click target is found once untyped, then cast to TextView
    // for the field; the cast fails if the layout holds another class under that id.
    view = Utils.findRequiredView(source, com.zentetec.rhodesisland.R.id.upload, "field 'upload' and method 'upload'");
    target.upload = Utils.castView(view, com.zentetec.rhodesisland.R.id.upload, "field 'upload'", TextView.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, com.zentetec.rhodesisland.R.id.edit_text, "field 'editText'", EditText.class);
    // gallery is stored as a plain View, so no cast is needed here.
    view = Utils.findRequiredView(source, com.zentetec.rhodesisland.R.id.gallery, "field 'gallery' and method 'gallery'");
    target.gallery = view;
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gallery();
      }
    });
    target.cameraIcon = Utils.findRequiredViewAsType(source, com.zentetec.rhodesisland.R.id.camera_icon, "field 'cameraIcon'", ImageView.class);
    // photoList is also kept as a plain View; the activity only toggles its visibility.
    target.photoList = Utils.findRequiredView(source, com.zentetec.rhodesisland.R.id.photo_list, "field 'photoList'");
    target.fileUploadRate = Utils.findRequiredViewAsType(source, com.zentetec.rhodesisland.R.id.file_upload_rate, "field 'fileUploadRate'", TextView.class);
    view = Utils.findRequiredView(source, com.zentetec.rhodesisland.R.id.cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleWriteActivity target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.upload = null;
    target.editText = null;
    target.gallery = null;
    target.cameraIcon = null;
    target.photoList = null;
    target.fileUploadRate = null;

    // Each listener holds the activity, so it is detached before its view reference is dropped.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
