/*
 * Connects NoticeActivity to its layout: it binds the list, empty view, write button and write
 * icon into the activity's fields. It routes taps on the write and back views to write() and
 * back(). The write view is found once and serves as both field and click target. unbind() removes
 * the listeners and nulls the fields, and a second call throws.
 */
package com.zentetec.community.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View viewWrite;

  private View viewBack;

  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // The decor view is the root, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Kept as a plain View, so no type check is made.
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    view = Utils.findRequiredView(source, R.id.write, "field 'write' and method 'write'");
    target.write = view;
    viewWrite = view;
    // Debouncing drops rapid repeat taps, so a double tap opens the write screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
    target.writeIcon = Utils.findRequiredViewAsType(source, R.id.write_icon, "field 'writeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // target is nulled by the first unbind, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;
    target.write = null;
    target.writeIcon = null;

    // Both listener views are kept in fields only so their listeners can be removed here.
    viewWrite.setOnClickListener(null);
    viewWrite = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
