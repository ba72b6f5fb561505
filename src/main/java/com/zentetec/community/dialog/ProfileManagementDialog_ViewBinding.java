/*
 * Binder for ProfileManagementDialog: it finds the photo, the nickname editor and the two buttons
 * in the window, assigns them to the dialog's fields, and clears them on unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class ProfileManagementDialog_ViewBinding implements Unbinder {
  private ProfileManagementDialog target;

  public ProfileManagementDialog_ViewBinding(ProfileManagementDialog target) {
    // Uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileManagementDialog_ViewBinding(ProfileManagementDialog target, View source) {
    this.target = target;

    // The typed lookups throw if a view is missing or is not an ImageView or EditText as expected.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.nickNameEditor = Utils.findRequiredViewAsType(source, R.id.nick_name_editor, "field 'nickNameEditor'", EditText.class);
    // Buttons are looked up as plain Views, so only their presence is checked, not their type.
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.confirm = Utils.findRequiredView(source, R.id.confirm, "field 'confirm'");
  }

  @Override
  public void unbind() {
    ProfileManagementDialog target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.nickNameEditor = null;
    target.cancel = null;
    target.confirm = null;
  }
}
