/*
 * Connects MessageWriteActivity to its layout: it looks up the receiver photo, receiver name and
 * edit-text views by id into the activity's fields. It also routes taps on the cancel and sending
 * views to cancel() and sending(). unbind() detaches both listeners and nulls every field, and can
 * run only once.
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

public class MessageWriteActivity_ViewBinding implements Unbinder {
  private MessageWriteActivity target;

  private View viewCancel;

  private View viewSending;

  public MessageWriteActivity_ViewBinding(MessageWriteActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MessageWriteActivity_ViewBinding(final MessageWriteActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.receiverSocialPhoto = Utils.findRequiredViewAsType(source, R.id.receiver_social_photo, "field 'receiverSocialPhoto'", ImageView.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    viewCancel = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap on cancel or send
    // acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.sending, "method 'sending'");
    viewSending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sending();
      }
    });
  }

  @Override
  public void unbind() {
    MessageWriteActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiverSocialPhoto = null;
    target.receiverName = null;
    target.editText = null;

    // The clicked views are kept in fields only so their listeners can be removed here.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSending.setOnClickListener(null);
    viewSending = null;
  }
}
