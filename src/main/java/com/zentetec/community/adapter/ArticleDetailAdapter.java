/*
 * Displays an article's detail as a RecyclerView list in which every row inflates the same layout
 * and shows one of six sections, chosen by the item's rowType: body, image, ad, like/comment/read
 * counts, comment or bottom margin. Each bind hides all six sections and then reveals one, so a
 * recycled row never keeps a section from its previous item. Clicks on the image, comment delete,
 * author photo and comment-author photo send the row position, stored as the clicked view's tag
 * during binding, into four PublishSubjects exposed as read-only Observables. Ad rows load a
 * banner into the row itself; destroy releases the native ad and media view fields when they are
 * set.
 */
package com.zentetec.community.adapter;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.network.response.ArticleListItem;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import timber.log.Timber;

import java.util.ArrayList;

public class ArticleDetailAdapter extends RecyclerView.Adapter<ArticleDetailAdapter.ViewHolder> {

  /**
   * PublishSubject delivers only to subscribers attached at the moment of the click, so clicks
   * made before a subscription are not replayed.
   */
  private final PublishSubject<Integer> imageClickSubject = PublishSubject.create();
  private final PublishSubject<Integer> commentDeleteSubject = PublishSubject.create();
  private final PublishSubject<Integer> thumbClickSubject = PublishSubject.create();
  private final PublishSubject<Integer> commentThumbClickSubject = PublishSubject.create();

  private Context context;
  /**
   * The caller's list is kept by reference, so changes the caller makes to it show up here only
   * after the adapter is notified.
   */
  private ArrayList<ArticleListItem> articleRows;
  private NativeAd nativeAd;
  private MediaView mediaView;

  public ArticleDetailAdapter(Context context, ArrayList<ArticleListItem> articleRows) {
    this.context = context;
    this.articleRows = articleRows;
  }

  public Observable<Integer> onItemClickImageObservable() {
    // hide() wraps the subject so subscribers cannot push values into it.
    return imageClickSubject.hide();
  }

  public Observable<Integer> onItemClickDeleteCommentObservable() {
    return commentDeleteSubject.hide();
  }

  public Observable<Integer> getThumbClickObservable() {
    return thumbClickSubject.hide();
  }

  public Observable<Integer> getCommentThumbClickObservable() {
    return commentThumbClickSubject.hide();
  }

  /**
   * Each field is nulled after being destroyed, so later calls skip it.
   */
  public void destroy() {
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
    if (mediaView != null) {
      mediaView.destroy();
      mediaView = null;
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row view itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_article_detail, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Reset every section first; only admobContainer is left untouched, and showAdContainer relies
    // on that.
    holder.contentContainer.setVisibility(View.GONE);
    holder.imageContainer.setVisibility(View.GONE);
    holder.nativeAdContainer.setVisibility(View.GONE);
    holder.likeCommentReadInfoContainer.setVisibility(View.GONE);
    holder.commentContainer.setVisibility(View.GONE);
    holder.bottomMarginContainer.setVisibility(View.GONE);

    // rowType: 0 content, 1 image, 2 ad, 3 like/comment/read info, 4 comment, 5 bottom margin
    ArticleListItem item = articleRows.get(position);
    // An item whose rowType matches none of these constants ends up as a row with every section
    // hidden.
    if (item.rowType == CommunityConstants.ARTICLE_DETAIL_CONTENT_ROW) {
      bindContent(holder, item, position);
    } else if (item.rowType == CommunityConstants.ARTICLE_DETAIL_IMAGE_ROW) {
      bindImage(holder, item, position);
    } else if (item.rowType == CommunityConstants.ARTICLE_DETAIL_NATIVE_AD_ROW) {
      showAdContainer(holder);
    } else if (item.rowType == CommunityConstants.ARTICLE_DETAIL_LIKE_COMMENT_READ_INFO_ROW) {
      bindLikeCommentReadInfo(holder, item);
    } else if (item.rowType == CommunityConstants.ARTICLE_DETAIL_COMMENT_ROW) {
      bindComment(holder, item, position);
    } else if (item.rowType == CommunityConstants.ARTICLE_DETAIL_BOTTOM_MARGIN_ROW) {
      showBottomMargin(holder);
    }
  }

  @Override
  public int getItemCount() {
    return articleRows.size();
  }

  private void bindContent(ViewHolder holder, ArticleListItem item, int position) {
    holder.contentContainer.setVisibility(View.VISIBLE);
    // The position is stored as a tag and read back, cast to int, by userSocialPhotoContainer() on
    // click.
    holder.userSocialPhotoContainer.setTag(position);

    // A null user gives an empty photo URL and an empty name rather than an exception.
    CommonUtils.setSocialPhotoUrl(context, holder.userSocialPhoto, item.user == null ? "" : item.user.socialPhotoUrl);

    holder.userName.setText(item.user == null ? "" : item.user.name);

    holder.content.setText(item.content);
    holder.createdAt.setText(CommonUtils.getDateTimeFormat(context, item.createdAt));
    // When createdAt and updatedAt compare unequal, the updated_before string is filled with the
    // formatted update time; otherwise the text is set to empty, which also clears text left by an
    // earlier binding.
    holder.updatedAt.setText(
        item.createdAt != item.updatedAt
            ? String.format(context.getString(R.string.updated_before),
            CommonUtils.getDateTimeFormat(context, item.updatedAt)) : "");
  }

  private void bindImage(ViewHolder holder, ArticleListItem item, int position) {
    holder.imageContainer.setTag(position);
    holder.imageContainer.setVisibility(View.VISIBLE);

    // Image rows require item.file to be non-null; a null file throws here.
    CommonUtils.setImageUrl(context, holder.image, item.file.name);
  }

  private void showAdContainer(final ViewHolder holder) {
    // admobContainer is only made visible after a banner loads into this holder and is never reset
    // in onBindViewHolder, so its visibility marks a holder that already has an ad; such a holder
    // is shown again without a new request.
    if (holder.admobContainer.getVisibility() == View.VISIBLE) {
      holder.nativeAdContainer.setVisibility(View.VISIBLE);
    } else {
      loadAdmobAd(holder);
    }
  }

  private void loadAdmobAd(final ViewHolder holder) {
    // Initialization runs on every load request, not once for the app.
    MobileAds.initialize(context, context.getString(R.string.admob_app_id));

    AdRequest adRequest = new AdRequest.Builder().build();

    holder.admobView.loadAd(adRequest);
    holder.admobView.setAdListener(new AdListener() {

      @Override
      public void onAdClosed() {
        Timber.d("loadAdmobAd - onAdClosed");
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        Timber.d("loadAdmobAd - onAdFailedToLoad : " + errorCode);
      }

      @Override
      public void onAdLeftApplication() {
        Timber.d("loadAdmobAd - onAdLeftApplication");
      }

      @Override
      public void onAdLoaded() {
        Timber.d("loadAdmobAd - onAdLoaded");
        // Setting admobContainer visible is what makes later binds of this holder skip loading.
        holder.admobContainer.setVisibility(View.VISIBLE);
        holder.nativeAdContainer.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAdOpened() {
        Timber.d("loadAdmobAd - onAdOpened");
      }
    });
  }

  private void bindLikeCommentReadInfo(ViewHolder holder, ArticleListItem item) {
    holder.likeCommentReadInfoContainer.setVisibility(View.VISIBLE);

    holder.likeCount.setText(item.likeCount);
    holder.commentCount.setText(item.commentCount);
    holder.readCount.setText(item.readCount);
  }

  /**
   * Tags and visibility are set before the null check so the early-return path still leaves the
   * row in a consistent state.
   */
  private void bindComment(ViewHolder holder, ArticleListItem item, int position) {
    holder.commentDelete.setTag(position);
    holder.commentContainer.setVisibility(View.VISIBLE);
    holder.commentUserSocialPhotoContainer.setTag(position);
    // Delete is hidden by default and shown below only for the signed-in user's own comment.
    holder.commentDelete.setVisibility(View.GONE);

    // Rows without a comment or comment author stop here, with delete hidden and the texts and
    // photo of an earlier comment cleared.
    if (item.comment == null || item.comment.user == null) {
      CommonUtils.setSocialPhotoUrl(context, holder.commentUserSocialPhoto, "");
      holder.commentUserName.setText("");
      holder.commentContent.setText("");
      holder.commentUpdatedAt.setText("");
      return;
    }

    CommonUtils.setSocialPhotoUrl(context, holder.commentUserSocialPhoto, item.comment.user.socialPhotoUrl);

    holder.commentUserName.setText(item.comment.user.name);
    holder.commentContent.setText(item.comment.content);
    holder.commentUpdatedAt.setText(CommonUtils.getDateTimeFormat(context, item.comment.updatedAt));

    // Both conditions are needed: a non-empty session id and a comment author id equal to the
    // stored user id. For example, with a session set and stored id 7, a comment by user 7 shows
    // delete and one by user 8 does not; with no session, delete stays hidden whatever the ids
    // are.
    if (!TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(context)) && item.comment.user.id == CommunityPreferences.instance().getUserId(context)) {
      holder.commentDelete.setVisibility(View.VISIBLE);
    }
  }

  private void showBottomMargin(ViewHolder holder) {
    holder.bottomMarginContainer.setVisibility(View.VISIBLE);
  }

  /**
   * A non-static inner class, so its click methods can reach the adapter's subjects.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.content_container) View contentContainer;
    @BindView(R.id.user_social_photo_container) View userSocialPhotoContainer;
    @BindView(R.id.user_social_photo) ImageView userSocialPhoto;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.created_at) TextView createdAt;
    @BindView(R.id.updated_at) TextView updatedAt;
    @BindView(R.id.content) TextView content;

    @BindView(R.id.image_container) View imageContainer;
    @BindView(R.id.image) ImageView image;

    @BindView(R.id.native_ad_container) View nativeAdContainer;

    @BindView(R.id.admob_container) View admobContainer;
    @BindView(R.id.admob_view) AdView admobView;

    @BindView(R.id.like_comment_read_info_container) View likeCommentReadInfoContainer;
    @BindView(R.id.like_count) TextView likeCount;
    @BindView(R.id.comment_count) TextView commentCount;
    @BindView(R.id.read_count) TextView readCount;

    @BindView(R.id.comment_container) View commentContainer;
    @BindView(R.id.comment_user_social_photo_container) View commentUserSocialPhotoContainer;
    @BindView(R.id.comment_user_social_photo) ImageView commentUserSocialPhoto;
    @BindView(R.id.comment_user_name) TextView commentUserName;
    @BindView(R.id.comment_content) TextView commentContent;
    @BindView(R.id.comment_updated_at) TextView commentUpdatedAt;
    @BindView(R.id.comment_delete) View commentDelete;

    @BindView(R.id.bottom_margin_container) View bottomMarginContainer;

    ViewHolder(View view) {
      super(view);
      // Runs the binding class, which fills the @BindView fields and wires the @OnClick methods
      // below.
      ButterKnife.bind(this, view);
    }

    @OnClick(R.id.image_container)
    void imageContainer() {
      // The cast needs a tag set by bindImage; a section is only visible after its bind has set
      // the tag, so a click always finds one.
      imageClickSubject.onNext((int) imageContainer.getTag());
    }

    @OnClick(R.id.comment_delete)
    void deleteComment() {
      // Emits the position tagged in bindComment; subscribers map it back to a row in articleRows.
      commentDeleteSubject.onNext((int) commentDelete.getTag());
    }

    @OnClick(R.id.user_social_photo_container)
    void userSocialPhotoContainer() {
      // Tag comes from bindContent; emits the position of the article body row.
      thumbClickSubject.onNext((int) userSocialPhotoContainer.getTag());
    }

    @OnClick(R.id.comment_user_social_photo_container)
    void commentUserSocialPhotoContainer() {
      // Tag comes from bindComment and is set even for rows without a comment author, so this can
      // emit for such rows.
      commentThumbClickSubject.onNext((int) commentUserSocialPhotoContainer.getTag());
    }

  }

}
