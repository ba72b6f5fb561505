/*
 * Binds WrittenArticleActivity's views: the constructor finds the swipe layout, recycler view,
 * empty view and back button under the source view, stores them in the activity's fields and makes
 * the back button call back() through a debounced click listener. unbind reverses this and may run
 * only once.
 */
package com.zentetec.community.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class WrittenArticleActivity_ViewBinding implements Unbinder {
  private WrittenArticleActivity target;

  private View backView;

  public WrittenArticleActivity_ViewBinding(WrittenArticleActivity target) {
    // With only the activity, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public WrittenArticleActivity_ViewBinding(final WrittenArticleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the string names
    // the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.myArticleRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'myArticleRecyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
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
    WrittenArticleActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.myArticleRecyclerView = null;
    target.empty = null;

    // Removing the listener means the button no longer refers to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
