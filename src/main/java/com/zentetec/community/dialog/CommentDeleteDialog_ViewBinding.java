/*
 * ButterKnife's binder for CommentDeleteDialog: it writes the found views into the dialog's
 * package-private fields and clears them on unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class CommentDeleteDialog_ViewBinding implements Unbinder {
  private CommentDeleteDialog target;

  public CommentDeleteDialog_ViewBinding(CommentDeleteDialog target) {
    // Searches from the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommentDeleteDialog_ViewBinding(CommentDeleteDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
  }

  @Override
  public void unbind() {
    CommentDeleteDialog target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.delete = null;
  }
}
