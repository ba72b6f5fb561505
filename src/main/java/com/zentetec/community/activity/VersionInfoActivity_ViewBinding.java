/*
 * Binds VersionInfoActivity's two text views and its update and no-update views, and sends clicks
 * on the update and back views to doUpdate() and back(). Only those two clickable views are kept
 * here, because unbind must detach their listeners; doNotUpdate is bound as a field with no click
 * handler. unbind nulls the activity fields and the listeners, and a second call throws.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class VersionInfoActivity_ViewBinding implements Unbinder {
  private VersionInfoActivity target;

  private View doUpdateView;
  private View backView;

  public VersionInfoActivity_ViewBinding(VersionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionInfoActivity_ViewBinding(final VersionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    target.recentVersion = Utils.findRequiredViewAsType(source, R.id.recent_version, "field 'recentVersion'", TextView.class);
    // The same view serves as the doUpdate field and as the click source, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.do_update, "field 'doUpdate' and method 'doUpdate'");
    target.doUpdate = view;
    doUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUpdate();
      }
    });
    // Uses findRequiredView without a type cast, since the field is a plain View.
    target.doNotUpdate = Utils.findRequiredView(source, R.id.do_not_update, "field 'doNotUpdate'");
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    VersionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentVersion = null;
    target.recentVersion = null;
    target.doUpdate = null;
    target.doNotUpdate = null;

    doUpdateView.setOnClickListener(null);
    doUpdateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
