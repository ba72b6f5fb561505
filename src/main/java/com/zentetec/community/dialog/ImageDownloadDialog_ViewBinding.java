/*
 * Binder for ImageDownloadDialog: it fills the cancel and download fields from the window and
 * empties them on unbind.
 */
package com.zentetec.community.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class ImageDownloadDialog_ViewBinding implements Unbinder {
  private ImageDownloadDialog target;

  public ImageDownloadDialog_ViewBinding(ImageDownloadDialog target) {
    // Uses the decor view as the search root, which only holds the buttons after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ImageDownloadDialog_ViewBinding(ImageDownloadDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.download = Utils.findRequiredView(source, R.id.download, "field 'download'");
  }

  @Override
  public void unbind() {
    ImageDownloadDialog target = this.target;
    // Throws on a repeated unbind, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.download = null;
  }
}
