/*
 * Binder for ReportDialog: it assigns the cancel and report views to the dialog's fields and nulls
 * them on unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  public ReportDialog_ViewBinding(ReportDialog target) {
    // Starts the search at the decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.report = Utils.findRequiredView(source, R.id.report, "field 'report'");
  }

  @Override
  public void unbind() {
    ReportDialog target = this.target;
    // Repeat calls throw, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.report = null;
  }
}
