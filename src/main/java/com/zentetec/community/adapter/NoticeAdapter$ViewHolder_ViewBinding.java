/*
 * Wires a notice row's ViewHolder to its layout: six views are looked up by id into the holder's
 * fields. The title container and the updating text also get debouncing listeners that call the
 * holder's methods of the same name. Those two views are kept here so unbind can remove the
 * listeners after nulling the holder's fields, and unbind throws if called twice.
 */
package com.zentetec.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.ViewHolder target;

  private View titleContainerView;

  private View updatingView;

  public NoticeAdapter$ViewHolder_ViewBinding(final NoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer' and method 'titleContainer'");
    target.titleContainer = view;
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleContainer();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    // contentContainer is a plain View, so it needs no type check, unlike content just after it.
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updating, "field 'updating' and method 'updating'");
    // castView checks that the view is a TextView, the type of the holder's field.
    target.updating = Utils.castView(view, R.id.updating, "field 'updating'", TextView.class);
    updatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updating();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind hits the check above and throws.
    this.target = null;

    target.titleContainer = null;
    target.title = null;
    target.createdAt = null;
    target.contentContainer = null;
    target.content = null;
    target.updating = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    updatingView.setOnClickListener(null);
    updatingView = null;
  }
}
