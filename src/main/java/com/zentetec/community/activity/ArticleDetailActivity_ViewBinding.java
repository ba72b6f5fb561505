/*
 * Connects ArticleDetailActivity to its layout. The constructor looks up six required views by id
 * and stores them in the activity's fields. It then attaches debounced click listeners that call
 * back, like and sendComment on the activity. The three clicked views are also kept in this
 * object's own fields so unbind can detach their listeners later. unbind may run only once, and it
 * sets the activity's bound view fields back to null.
 */
package com.zentetec.community.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.community.view.CommunitySpinner;
import com.zentetec.rhodesisland.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  private View viewBack;

  private View viewLike;

  private View viewCommentSending;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the hierarchy, or, for typed lookups,
    // if the view has another class; the quoted string names the field or method in that error.
    View view;
    target.myOption = Utils.findRequiredViewAsType(source, R.id.my_option, "field 'myOption'", CommunitySpinner.class);
    target.othersOption = Utils.findRequiredViewAsType(source, R.id.others_option, "field 'othersOption'", CommunitySpinner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.commentEditor = Utils.findRequiredViewAsType(source, R.id.comment_editor, "field 'commentEditor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // DebouncingOnClickListener ignores a click that follows a handled one too quickly, so a
    // double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.like, "method 'like'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_sending, "method 'sendComment'");
    viewCommentSending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOption = null;
    target.othersOption = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.likeIcon = null;
    target.commentEditor = null;

    // The anonymous listeners capture the activity, so they are removed here; clearing only the
    // fields would leave the activity reachable through these views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewCommentSending.setOnClickListener(null);
    viewCommentSending = null;
  }
}
