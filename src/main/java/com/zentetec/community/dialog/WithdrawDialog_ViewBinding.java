/*
 * Binds WithdrawDialog's cancel and withdraw fields from the inflated layout and nulls them on
 * unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class WithdrawDialog_ViewBinding implements Unbinder {
  private WithdrawDialog target;

  public WithdrawDialog_ViewBinding(WithdrawDialog target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawDialog_ViewBinding(WithdrawDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.withdraw = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw'");
  }

  @Override
  public void unbind() {
    WithdrawDialog target = this.target;
    // Rejects a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.withdraw = null;
  }
}
