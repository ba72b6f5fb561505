/*
 * Finds the views of one article-detail row layout by id and assigns them to the fields of an
 * ArticleDetailAdapter.ViewHolder. It also attaches click listeners to four of those views, and
 * each listener calls the matching holder method. The constructor does all lookups up front with
 * ButterKnife's Utils helpers, which throw if an id is missing from the inflated view or, for the
 * typed lookups, if the view has the wrong class. The four clickable views are also kept in this
 * object's own fields, so unbind can still reach them after the holder's fields are nulled. unbind
 * may run once per binding; a second call throws.
 */
package com.zentetec.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zentetec.rhodesisland.R;

public class ArticleDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ArticleDetailAdapter.ViewHolder target;

  /**
   * Private copies of the clickable views, kept only so unbind can detach their listeners after
   * the holder's fields are cleared.
   */
  private View userSocialPhotoContainerView;

  private View imageContainerView;

  private View commentUserSocialPhotoContainerView;

  private View commentDeleteView;

  public ArticleDetailAdapter$ViewHolder_ViewBinding(final ArticleDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is absent from source.
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    View view;
    // The description names both a field and a method because this view is stored on the holder
    // and also given a click listener.
    view = Utils.findRequiredView(source, R.id.user_social_photo_container, "field 'userSocialPhotoContainer' and method 'userSocialPhotoContainer'");
    target.userSocialPhotoContainer = view;
    userSocialPhotoContainerView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, so a
    // double tap does not fire the holder's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userSocialPhotoContainer();
      }
    });
    // The typed lookup also checks the view's class and throws if it is not an ImageView.
    target.userSocialPhoto = Utils.findRequiredViewAsType(source, R.id.user_social_photo, "field 'userSocialPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    target.updatedAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updatedAt'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'imageContainer'");
    target.imageContainer = view;
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageContainer();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.nativeAdContainer = Utils.findRequiredView(source, R.id.native_ad_container, "field 'nativeAdContainer'");
    target.admobContainer = Utils.findRequiredView(source, R.id.admob_container, "field 'admobContainer'");
    // Google Mobile Ads banner view; the adapter loads ads into it when a row shows the ad
    // section.
    target.admobView = Utils.findRequiredViewAsType(source, R.id.admob_view, "field 'admobView'", AdView.class);
    target.likeCommentReadInfoContainer = Utils.findRequiredView(source, R.id.like_comment_read_info_container, "field 'likeCommentReadInfoContainer'");
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'readCount'", TextView.class);
    target.commentContainer = Utils.findRequiredView(source, R.id.comment_container, "field 'commentContainer'");
    view = Utils.findRequiredView(source, R.id.comment_user_social_photo_container, "field 'commentUserSocialPhotoContainer' and method 'commentUserSocialPhotoContainer'");
    target.commentUserSocialPhotoContainer = view;
    commentUserSocialPhotoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentUserSocialPhotoContainer();
      }
    });
    target.commentUserSocialPhoto = Utils.findRequiredViewAsType(source, R.id.comment_user_social_photo, "field 'commentUserSocialPhoto'", ImageView.class);
    target.commentUserName = Utils.findRequiredViewAsType(source, R.id.comment_user_name, "field 'commentUserName'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
    target.commentUpdatedAt = Utils.findRequiredViewAsType(source, R.id.comment_updated_at, "field 'commentUpdatedAt'", TextView.class);
    // Here the field is commentDelete but the click method is deleteComment, so the listener calls
    // a method whose name differs from the field.
    view = Utils.findRequiredView(source, R.id.comment_delete, "field 'commentDelete' and method 'deleteComment'");
    target.commentDelete = view;
    commentDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteComment();
      }
    });
    target.bottomMarginContainer = Utils.findRequiredView(source, R.id.bottom_margin_container, "field 'bottomMarginContainer'");
  }

  @Override
  public void unbind() {
    // Kept in a local so the holder's fields can still be cleared after this.target is nulled.
    ArticleDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even if the holder object
    // itself stays reachable.
    target.contentContainer = null;
    target.userSocialPhotoContainer = null;
    target.userSocialPhoto = null;
    target.userName = null;
    target.createdAt = null;
    target.updatedAt = null;
    target.content = null;
    target.imageContainer = null;
    target.image = null;
    target.nativeAdContainer = null;
    target.admobContainer = null;
    target.admobView = null;
    target.likeCommentReadInfoContainer = null;
    target.likeCount = null;
    target.commentCount = null;
    target.readCount = null;
    target.commentContainer = null;
    target.commentUserSocialPhotoContainer = null;
    target.commentUserSocialPhoto = null;
    target.commentUserName = null;
    target.commentContent = null;
    target.commentUpdatedAt = null;
    target.commentDelete = null;
    target.bottomMarginContainer = null;

    // Listeners are removed through the saved views because the holder's fields are already null;
    // each anonymous listener holds the holder, so leaving it attached would keep the holder
    // reachable from the view.
    userSocialPhotoContainerView.setOnClickListener(null);
    userSocialPhotoContainerView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
    commentUserSocialPhotoContainerView.setOnClickListener(null);
    commentUserSocialPhotoContainerView = null;
    commentDeleteView.setOnClickListener(null);
    commentDeleteView = null;
  }
}
