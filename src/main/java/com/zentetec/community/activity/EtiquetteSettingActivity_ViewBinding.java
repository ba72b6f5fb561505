/*
 * Connects EtiquetteSettingActivity to its layout. The toggle and the two time labels are stored
 * in the activity's fields. The back button and the start and end time rows get debounced click
 * listeners that call back, setStartTime and setEndTime. unbind clears those fields and listeners,
 * and may run only once.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class EtiquetteSettingActivity_ViewBinding implements Unbinder {
  private EtiquetteSettingActivity target;

  private View viewBack;

  private View viewStartTimeContainer;

  private View viewEndTimeContainer;

  /**
   * The one-argument form binds against the window's decor view.
   */
  public EtiquetteSettingActivity_ViewBinding(EtiquetteSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EtiquetteSettingActivity_ViewBinding(final EtiquetteSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view isn't of the stated class, naming the
    // field in the message.
    target.etiquetteToggle = Utils.findRequiredViewAsType(source, R.id.etiquette_toggle, "field 'etiquetteToggle'", CheckBox.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_container, "method 'setStartTime'");
    viewStartTimeContainer = view;
    // Debouncing keeps a quick double tap from opening two time pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_container, "method 'setEndTime'");
    viewEndTimeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEndTime();
      }
    });
  }

  @Override
  public void unbind() {
    EtiquetteSettingActivity target = this.target;
    // Calling unbind again after the bindings are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etiquetteToggle = null;
    target.tvStartTime = null;
    target.tvEndTime = null;

    // Removing the listeners drops the references they hold to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewStartTimeContainer.setOnClickListener(null);
    viewStartTimeContainer = null;
    viewEndTimeContainer.setOnClickListener(null);
    viewEndTimeContainer = null;
  }
}
