/*
 * Looks up every view of an ArticleAdapter.ViewHolder in the inflated row by id and stores it in
 * the holder's fields. It also wires a debounced click on the container view to the holder's
 * container() method. The constructor does all the binding at once. unbind reverses it by clearing
 * the same fields and detaching the click listener, and it works once per binding, since a second
 * call finds target already null and throws.
 */
package com.zentetec.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zentetec.community.view.CommunitySpinner;
import com.zentetec.rhodesisland.R;

public class ArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null in unbind, where a null value also marks the binding as
   * already cleared.
   */
  private ArticleAdapter.ViewHolder target;

  /**
   * Kept apart from the holder's field so unbind can still remove the click listener after it has
   * nulled target.container.
   */
  private View containerView;

  public ArticleAdapter$ViewHolder_ViewBinding(final ArticleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails at once with the given description if the id is absent from source,
    // so a row layout lacking any of these ids cannot produce a holder.
    target.articleContainer = Utils.findRequiredView(source, R.id.article_container, "field 'articleContainer'");
    target.topMargin = Utils.findRequiredView(source, R.id.top_margin, "field 'topMargin'");
    // Kept in a local because the same view is both a holder field and the click source whose
    // listener unbind must remove later.
    View view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'container'");
    target.container = view;
    containerView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so quick repeated taps on the row reach container() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.container();
      }
    });
    // findRequiredViewAsType also casts the found view to the given class and fails if the layout
    // holds a view of another type under that id.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    target.updatedAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updatedAt'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.play = Utils.findRequiredView(source, R.id.play, "field 'play'");
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'imageCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'readCount'", TextView.class);
    target.like = Utils.findRequiredView(source, R.id.like, "field 'like'");
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.unlikeIcon = Utils.findRequiredViewAsType(source, R.id.unlike_icon, "field 'unlikeIcon'", ImageView.class);
    target.comment = Utils.findRequiredView(source, R.id.comment, "field 'comment'");
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.myOption = Utils.findRequiredViewAsType(source, R.id.my_option, "field 'myOption'", CommunitySpinner.class);
    target.othersOption = Utils.findRequiredViewAsType(source, R.id.others_option, "field 'othersOption'", CommunitySpinner.class);
    target.optionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'optionIcon'", ImageView.class);
    target.admobContainer = Utils.findRequiredView(source, R.id.admob_container, "field 'admobContainer'");
    target.admobView = Utils.findRequiredViewAsType(source, R.id.admob_view, "field 'admobView'", AdView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.ViewHolder target = this.target;
    // The throw happens before any field is touched, so a repeated unbind leaves the holder as the
    // first call left it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleContainer = null;
    target.topMargin = null;
    target.container = null;
    target.thumb = null;
    target.name = null;
    target.createdAt = null;
    target.updatedAt = null;
    target.title = null;
    target.image = null;
    target.play = null;
    target.imageCount = null;
    target.likeCount = null;
    target.commentCount = null;
    target.readCount = null;
    target.like = null;
    target.likeIcon = null;
    target.unlikeIcon = null;
    target.comment = null;
    target.commentIcon = null;
    target.myOption = null;
    target.othersOption = null;
    target.optionIcon = null;
    target.admobContainer = null;
    target.admobView = null;

    // Uses the saved reference, because target.container was already set to null above.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
