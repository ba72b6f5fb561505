/*
 * Binds UserRankingActivity's recycler view field and routes clicks on the back view to back(). It
 * keeps that view so unbind can remove the listener; unbind clears both and throws if called a
 * second time.
 */
package com.zentetec.community.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class UserRankingActivity_ViewBinding implements Unbinder {
  private UserRankingActivity target;

  private View backView;

  public UserRankingActivity_ViewBinding(UserRankingActivity target) {
    // Searches from the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public UserRankingActivity_ViewBinding(final UserRankingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this ID exists or if it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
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
    UserRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
