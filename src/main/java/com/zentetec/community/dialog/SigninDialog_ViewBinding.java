/*
 * Binds SigninDialog's seven annotated view fields to views found by id and clears them again on
 * unbind; ButterKnife.bind(this) in the dialog reaches this class.
 */
package com.zentetec.community.dialog;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class SigninDialog_ViewBinding implements Unbinder {
  private SigninDialog target;

  public SigninDialog_ViewBinding(SigninDialog target) {
    // The dialog's decor view is the lookup root, so the content view must be set before binding,
    // as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public SigninDialog_ViewBinding(SigninDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws an error that names the field, rather than
    // leaving the field null.
    target.googleSignin = Utils.findRequiredView(source, R.id.google_signin, "field 'googleSignin'");
    target.kakaoSignin = Utils.findRequiredView(source, R.id.kakao_signin, "field 'kakaoSignin'");
    target.facebookSignin = Utils.findRequiredView(source, R.id.facebook_signin, "field 'facebookSignin'");
    // The checkbox lookups also check that the found view is a CheckBox.
    target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'termsCheckbox'", CheckBox.class);
    target.personalCheckbox = Utils.findRequiredViewAsType(source, R.id.personal_checkbox, "field 'personalCheckbox'", CheckBox.class);
    target.termsViewing = Utils.findRequiredView(source, R.id.terms_viewing, "field 'termsViewing'");
    target.personalInfoViewing = Utils.findRequiredView(source, R.id.personal_info_viewing, "field 'personalInfoViewing'");
  }

  @Override
  public void unbind() {
    SigninDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleSignin = null;
    target.kakaoSignin = null;
    target.facebookSignin = null;
    target.termsCheckbox = null;
    target.personalCheckbox = null;
    target.termsViewing = null;
    target.personalInfoViewing = null;
  }
}
