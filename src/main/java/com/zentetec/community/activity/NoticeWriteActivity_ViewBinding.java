/*
 * Connects NoticeWriteActivity to its layout: it binds the upload label and both text fields into
 * the activity. It routes taps on upload and cancel to upload() and cancel(). unbind() removes
 * both listeners and nulls the fields, and a second call throws.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class NoticeWriteActivity_ViewBinding implements Unbinder {
  private NoticeWriteActivity target;

  private View viewUpload;

  private View viewCancel;

  public NoticeWriteActivity_ViewBinding(NoticeWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeWriteActivity_ViewBinding(final NoticeWriteActivity target, View source) {
    this.target = target;

    View view;
    // The upload view is found once as a plain View for the listener, then castView checks that it
    // is a TextView before storing it in the field.
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'upload'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", TextView.class);
    viewUpload = view;
    // Debouncing drops rapid repeat taps, so one double tap sends one save or update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeWriteActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upload = null;
    target.etTitle = null;
    target.etContent = null;

    // The listener views are kept in fields only so they can be detached here.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
