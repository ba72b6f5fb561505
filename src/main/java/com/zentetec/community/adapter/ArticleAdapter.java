/*
 * Shows a list of Article items as RecyclerView rows, filling each reused holder in
 * onBindViewHolder from the article at its position and, on every LIST_AD_COUNT-th row, requesting
 * an AdMob banner that is revealed only once it loads. Taps on a row, its image, like, comment and
 * author thumbnail are pushed as positions into PublishSubjects that outside code observes; like
 * and comment first require a session id and otherwise ask RxBus for the sign-in popup. The option
 * spinners set up once per holder turn a chosen entry into an edit screen launch or a delete,
 * report or block event on RxBus. Every banner view created is collected so onDestroy can destroy
 * it along with the native ad objects.
 */
package com.zentetec.community.adapter;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.zentetec.community.activity.ArticleWriteActivity;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.view.CommunitySpinner;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import timber.log.Timber;

import java.util.ArrayList;

/**
 * Binds each Article to a row_article item. Taps are published as adapter positions through the
 * get…Observable methods, and option menu actions are sent on RxBus. nativeAd, mediaView and the
 * rows' banner views are only released in onDestroy.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes the list must also notify the
     * adapter; getItemCount and every position lookup read this same list.
     */
    private ArrayList<Article> articles;
    /**
     * Passed unchanged into each ArticleEditState through setMySearchArticle.
     */
    private boolean mySearch;
    private NativeAd nativeAd;
    private MediaView mediaView;
    /**
     * Holds the banner of every holder ever created, visible or not, since nothing here releases a
     * banner when its holder is recycled; onDestroy destroys them all.
     */
    private final ArrayList<AdView> adViews = new ArrayList<>();

    public ArticleAdapter(Context context, ArrayList<Article> articles, boolean mySearch) {
        this.context = context;
        this.articles = articles;
        this.mySearch = mySearch;
    }

    /**
     * A PublishSubject delivers a click only to subscribers present at that moment; earlier clicks
     * are not replayed to late subscribers.
     */
    private final PublishSubject<Integer> itemClickSubject = PublishSubject.create();
    public Observable<Integer> getItemClickObservable() {
        // hide() returns a view that cannot be cast back to the subject, so outside code can
        // observe clicks but cannot emit them.
        return itemClickSubject.hide();
    }

    private final PublishSubject<Integer> imageClickSubject = PublishSubject.create();
    public Observable<Integer> getImageClickObservable() {
        return imageClickSubject.hide();
    }

    private final PublishSubject<Integer> likeClickSubject = PublishSubject.create();
    public Observable<Integer> getLikeClickObservable() {
        return likeClickSubject.hide();
    }

    private final PublishSubject<Integer> commentClickSubject = PublishSubject.create();
    public Observable<Integer> getCommentClickObservable() {
        return commentClickSubject.hide();
    }

    private final PublishSubject<Integer> thumbClickSubject = PublishSubject.create();
    public Observable<Integer> getThumbClickObservable() {
        return thumbClickSubject.hide();
    }


    /**
     * ArticleAdapter 의 ViewHolder 클래스
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is filled by ArticleAdapter$ViewHolder_ViewBinding during ButterKnife.bind in
         * the constructor.
         */
        @BindView(R.id.article_container) View articleContainer;
        @BindView(R.id.top_margin) View topMargin;
        @BindView(R.id.container) View container;
        @BindView(R.id.thumb) ImageView thumb;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.created_at) TextView createdAt;
        @BindView(R.id.updated_at) TextView updatedAt;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.play) View play;
        @BindView(R.id.image_count) TextView imageCount;
        @BindView(R.id.like_count) TextView likeCount;
        @BindView(R.id.comment_count) TextView commentCount;
        @BindView(R.id.read_count) TextView readCount;
        @BindView(R.id.like) View like;
        @BindView(R.id.like_icon) ImageView likeIcon;
        @BindView(R.id.unlike_icon) ImageView unlikeIcon;
        @BindView(R.id.comment) View comment;
        @BindView(R.id.comment_icon) ImageView commentIcon;
        @BindView(R.id.my_option) CommunitySpinner myOption;
        @BindView(R.id.others_option) CommunitySpinner othersOption;
        @BindView(R.id.option_icon) ImageView optionIcon;

        @BindView(R.id.admob_container) View admobContainer;
        @BindView(R.id.admob_view) AdView admobView;

        /**
         * ArticleAdapter 의 ViewHolder 생성자
         */
        ViewHolder(View view) {
            super(view);

            // After this call every @BindView field is non-null, or construction has already
            // failed on a missing view id.
            ButterKnife.bind(this, view);
        }

        /**
         * item container click event
         */
        @OnClick(R.id.container) void container() {
            // Reads the position from the tag set in onBindViewHolder rather than a captured
            // value, so the emitted position follows the holder's latest bind.
            itemClickSubject.onNext((Integer) container.getTag());
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Article article = articles.get(position);

        // Hidden on every bind because a recycled holder may still show an ad from an earlier row,
        // and the earlier row's listener is dropped. Only onAdLoaded makes it visible again.
        holder.admobContainer.setVisibility(View.GONE);
        holder.admobView.setAdListener(new AdListener() {});
        // Only the row at position 0 shows the top spacer.
        holder.topMargin.setVisibility((position == 0) ? View.VISIBLE : View.GONE);
        // Only the others' menu is toggled per article; myOption's visibility is not changed here.
        holder.othersOption.setVisibility(article.editable ? View.GONE : View.VISIBLE);

        // A missing user gives an empty name and an empty photo URL instead of failing.
        CommonUtils.setSocialPhotoUrl(context, holder.thumb, article.user == null ? "" : article.user.socialPhotoUrl);
        holder.name.setText(article.user == null ? "" : article.user.name);
        holder.createdAt.setText(CommonUtils.getDateTimeFormat(context, article.createdAt));

        // The updated label is filled through the updated_before format only when the two
        // timestamps differ under !=; otherwise the text is set empty so a recycled row drops a
        // previous label.
        holder.updatedAt.setText(article.createdAt != article.updatedAt
                ? String.format(context.getString(R.string.updated_before), CommonUtils.getDateTimeFormat(context, article.updatedAt)) : "");

        holder.title.setText(article.title);

        // Only the first file is shown; a null or empty file list passes an empty URL.
        CommonUtils.setImageUrl(context, holder.image,
                (article.files == null || article.files.size() == 0) ? "" : article.files.get(0).name);
        // The badge counts files beyond the first: three files show "+2", while one file or none
        // hides it.
        if (article.files == null || article.files.size() <= 1) {
            holder.imageCount.setVisibility(View.GONE);
        } else {
            holder.imageCount.setVisibility(View.VISIBLE);
            holder.imageCount.setText("+" + (article.files.size() - 1));
        }

        // Each count is prefixed with its localized label and a space, for example the like label
        // then "5".
        holder.likeCount.setText(context.getString(R.string.like) + " " + article.likeCount);
        holder.commentCount.setText(context.getString(R.string.comment) + " " + article.commentCount);
        holder.readCount.setText(context.getString(R.string.read_count) + " " + article.readCount);
        // Only unlikeIcon is toggled; likeIcon keeps whatever visibility the layout gives it.
        holder.unlikeIcon.setVisibility(article.liked ? View.GONE : View.VISIBLE);

        /**
         * set position to holder's tag
         */
        holder.container.setTag(position);

        /**
         * image click event
         */
        holder.image.setOnClickListener(view -> onImageClick(position, view));

        /**
         * like click event
         */
        holder.like.setOnClickListener(view -> onLikeClick(position, view));

        /**
         * comment click event
         */
        holder.comment.setOnClickListener(view -> onCommentClick(position, view));

        /**
         * thumb click event
         */
        holder.thumb.setOnClickListener(view -> onThumbClick(position, view));

        // Rows are counted from one, so if LIST_AD_COUNT were 10, positions 9, 19 and 29 would
        // request a banner; every other row keeps the container hidden at the start of this
        // method.
        if ((position + 1) % CommunityConstants.LIST_AD_COUNT == 0) loadAdmobAd(holder);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Added once per created holder, so the list grows with the number of holders RecyclerView
        // creates, not with the number of rows.
        adViews.add(holder.admobView);

        /**
         * spinner
         */
        ArrayAdapter<CharSequence> myOptionAdapter = ArrayAdapter.createFromResource(context, R.array.my_article_option, R.layout.spinner_option);
        myOptionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // Admin status is read when the holder is created, so a later change affects only holders
        // created afterwards.
        ArrayAdapter<CharSequence> othersOptionAdapter = ArrayAdapter.createFromResource(context,
                CommunityPreferences.instance().isAdmin(context) ? R.array.others_article_option_for_admin
                        : R.array.others_article_option, R.layout.spinner_option);
        othersOptionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        holder.myOption.setAdapter(myOptionAdapter);
        holder.myOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // the first call comes from the spinner's initial selection, not from the user
            private boolean initialized;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initialized) {
                    initialized = true;
                    return;
                }

                // Without a session id the selection only raises the sign-in popup and no edit or
                // delete happens.
                if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(context))) {
                    RxBus.getInstance().sendEmptyMessage(EventType.DISPLAY_SIGNIN_POPUP);
                    return;
                }

                // The listener is made once per holder and outlives many binds, so the article is
                // found through the tag from the latest bind, not a captured position.
                int itemPosition = (Integer) holder.container.getTag();
                Timber.d("option's onItemSelected article position : " + itemPosition + ", item : " + parent.getItemAtPosition(position));

                // Entries are matched by comparing displayed text with string resources, so the
                // array entries and these strings must stay identical; an entry matching neither
                // does nothing.
                String option = (String) parent.getItemAtPosition(position);

                if (option.equals(context.getString(R.string.updating))) {
                    // Editing opens ArticleWriteActivity in modify mode, passing the article's
                    // title as the content extra.
                    Intent intent = new Intent(context, ArticleWriteActivity.class);
                    intent.putExtra("key_is_modify_article", true);
                    intent.putExtra("key_board_id", articles.get(itemPosition).board.id);
                    intent.putExtra("key_article_id", articles.get(itemPosition).id);
                    intent.putExtra("key_article_position", itemPosition);
                    intent.putExtra("key_article_content", articles.get(itemPosition).title);
                    context.startActivity(intent);

                } else if (option.equals(context.getString(R.string.deleting))) {
                    // Nothing is deleted here; the event carries board, article, position and list
                    // flag to whichever RxBus subscriber handles DELETE_ARTICLE.
                    ArticleEditState articleEditState = new ArticleEditState();
                    articleEditState.setBoardId(articles.get(itemPosition).board.id);
                    articleEditState.setArticleId(articles.get(itemPosition).id);
                    articleEditState.setArticlePosition(itemPosition);
                    articleEditState.setMySearchArticle(mySearch);

                    RxBus.getInstance().send(new Event(EventType.DELETE_ARTICLE, articleEditState));
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.othersOption.setAdapter(othersOptionAdapter);
        holder.othersOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // the first call comes from the spinner's initial selection, not from the user
            private boolean initialized;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initialized) {
                    initialized = true;
                    return;
                }

                if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(context))) {
                    RxBus.getInstance().sendEmptyMessage(EventType.DISPLAY_SIGNIN_POPUP);
                    return;
                }

                // Same tag lookup as in myOption, for the same reason.
                int itemPosition = (Integer) holder.container.getTag();
                Timber.d("option's onItemSelected article position : " + itemPosition + ", item : " + parent.getItemAtPosition(position));

                String option = (String) parent.getItemAtPosition(position);

                // Report and block build the same ArticleEditState and differ only in event type.
                if (option.equals(context.getString(R.string.reporting))) {
                    ArticleEditState articleEditState = new ArticleEditState();
                    articleEditState.setBoardId(articles.get(itemPosition).board.id);
                    articleEditState.setArticleId(articles.get(itemPosition).id);
                    articleEditState.setArticlePosition(itemPosition);
                    articleEditState.setMySearchArticle(mySearch);

                    RxBus.getInstance().send(new Event(EventType.REPORT_ARTICLE, articleEditState));
                } else if (option.equals(context.getString(R.string.blocking))) {
                    ArticleEditState articleEditState = new ArticleEditState();
                    articleEditState.setBoardId(articles.get(itemPosition).board.id);
                    articleEditState.setArticleId(articles.get(itemPosition).id);
                    articleEditState.setArticlePosition(itemPosition);
                    articleEditState.setMySearchArticle(mySearch);

                    RxBus.getInstance().send(new Event(EventType.BLOCK_ARTICLE, articleEditState));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Icons are prepared once per holder in onCreateViewHolder, not per bind, since they do
        // not depend on the article.
        holder.optionIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_option), 228));
        // The heart color comes from three integer resources passed to getBitmap.
        holder.likeIcon.setImageBitmap(
                CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_heart),
                        context.getResources().getInteger(R.integer.red), context.getResources().getInteger(R.integer.green), context.getResources().getInteger(R.integer.blue))
        );
        holder.unlikeIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_heart), 200));
        holder.commentIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_comment), 200));

        return holder;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * image click event
     */
    private void onImageClick(int position, View view) {
        imageClickSubject.onNext(position);
    }

    /**
     * like click event
     */
    private void onLikeClick(int position, View view) {
        // Without a session id the tap becomes a sign-in popup request and no position is emitted.
        if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(context))) {
            RxBus.getInstance().sendEmptyMessage(EventType.DISPLAY_SIGNIN_POPUP);
            return;
        }
        likeClickSubject.onNext(position);
    }

    /**
     * comment click event
     */
    private void onCommentClick(int position, View view) {
        // Same session check as onLikeClick, so comment taps from signed-out users never reach
        // subscribers.
        if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(context))) {
            RxBus.getInstance().sendEmptyMessage(EventType.DISPLAY_SIGNIN_POPUP);
            return;
        }
        commentClickSubject.onNext(position);
    }

    /**
     * thumb click event
     */
    private void onThumbClick(int position, View view) {
        thumbClickSubject.onNext(position);
    }

    /**
     * Destroys nativeAd and mediaView only when they are set, then every collected banner,
     * including those of holders no longer on screen.
     */
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (mediaView != null) {
            mediaView.destroy();
            mediaView = null;
        }
        for (AdView adView : adViews) {
            adView.destroy();
        }
        // Clearing drops the references, so a second onDestroy does not destroy the same banners
        // again.
        adViews.clear();
    }

    /**
     * load admob ads
     */
    private void loadAdmobAd(ViewHolder holder) {
        // Runs on every ad row bind, passing the app id from resources each time.
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        holder.admobView.loadAd(adRequest);
        // Replaces the empty listener set at the start of the bind; if the holder is rebound to a
        // non-ad row first, that empty listener replaces this one and a late onAdLoaded no longer
        // reveals the container.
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

                // The only place the banner container is made visible, so a failed load leaves it
                // hidden.
                holder.admobContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
                Timber.d("loadAdmobAd - onAdOpened");
            }
        });
    }

}
