/*
 * Connects ImageViewActivity's two view fields and its close and download click handlers to views
 * found by resource id, and undoes that in unbind. The required lookups throw if a view is missing
 * or has the wrong type. The click listeners are Butterknife debouncing listeners, which ignore
 * repeat clicks in quick succession before calling the activity's methods.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zentetec.rhodesisland.R;

public class ImageViewActivity_ViewBinding implements Unbinder {
  private ImageViewActivity target;

  private View closeView;

  private View downloadView;

  public ImageViewActivity_ViewBinding(ImageViewActivity target) {
    // With only the activity given, views are searched under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ImageViewActivity_ViewBinding(final ImageViewActivity target, View source) {
    this.target = target;

    View view;
    target.gestureImageView = Utils.findRequiredViewAsType(source, R.id.gesture_image_view, "field 'gestureImageView'", GestureImageView.class);
    target.fileDownloadRate = Utils.findRequiredViewAsType(source, R.id.file_download_rate, "field 'fileDownloadRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'download'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureImageView = null;
    target.fileDownloadRate = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // classes.
    closeView.setOnClickListener(null);
    closeView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
