/*
 * Connects one ranking row to a UserRankingAdapter.ViewHolder: the constructor fills the holder's
 * view fields from source and sends clicks on the thumb view to the holder's thumb() method.
 * unbind() undoes this once, nulling every field and detaching the listener. A second call throws.
 */
package com.zentetec.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class UserRankingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserRankingAdapter.ViewHolder target;

  /**
   * Kept so unbind() can still remove the click listener after target.thumb has been nulled.
   */
  private View thumbView;

  public UserRankingAdapter$ViewHolder_ViewBinding(final UserRankingAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The findRequired* helpers throw when an id is missing from source, so a row layout lacking
    // any of these ids fails here rather than later.
    target.rankingContainer = Utils.findRequiredView(source, R.id.ranking_container, "field 'rankingContainer'");
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.thumbContainer = Utils.findRequiredView(source, R.id.thumb_container, "field 'thumbContainer'");
    // One lookup serves as both the thumb field and the click source, which is why the message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'thumb'");
    target.thumb = Utils.castView(view, R.id.thumb, "field 'thumb'", ImageView.class);
    thumbView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a burst of taps reaches thumb() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.thumb();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.levelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
    target.levelImage = Utils.findRequiredViewAsType(source, R.id.level_image, "field 'levelImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserRankingAdapter.ViewHolder target = this.target;
    // Setting target to null before the work means a repeated unbind() hits this check instead of
    // touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingContainer = null;
    target.ranking = null;
    target.thumbContainer = null;
    target.thumb = null;
    target.name = null;
    target.levelName = null;
    target.levelImage = null;

    thumbView.setOnClickListener(null);
    thumbView = null;
  }
}
