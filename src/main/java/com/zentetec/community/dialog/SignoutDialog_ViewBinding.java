/*
 * Binds SignoutDialog's cancel and signout fields from the inflated layout and nulls them on
 * unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class SignoutDialog_ViewBinding implements Unbinder {
  private SignoutDialog target;

  public SignoutDialog_ViewBinding(SignoutDialog target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SignoutDialog_ViewBinding(SignoutDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.signout = Utils.findRequiredView(source, R.id.signout, "field 'signout'");
  }

  @Override
  public void unbind() {
    SignoutDialog target = this.target;
    // Rejects a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.signout = null;
  }
}
