/*
 * Shows one board article as a list of rows (content, images, an ad row, a like/comment/read info
 * row, then comments) and lets the signed-in user like it, comment, report it, or open edit and
 * delete actions. onCreate reads the ids from the intent, creates the presenter and requests the
 * detail. The detail response rebuilds the fixed rows and then requests comments, and the comment
 * response replaces only the comment rows. Like and comment changes are announced to other screens
 * as UPDATE_ARTICLE RxBus events. A persisted view counter decides whether an interstitial ad is
 * preloaded on open and shown on leaving.
 */
package com.zentetec.community.activity;

import io.reactivex.Observable;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.InterstitialAd;
import com.zentetec.community.ads.AdManager;
import com.zentetec.community.ads.InterstitialAdListener;
import com.zentetec.community.adapter.ArticleDetailAdapter;
import com.zentetec.community.article.CommentContract;
import com.zentetec.community.article.CommentPresenter;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.dialog.CommentDeleteDialog;
import com.zentetec.community.dialog.ReportDialog;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.network.response.ArticleFile;
import com.zentetec.community.network.response.ArticleListItem;
import com.zentetec.community.network.response.Comment;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.view.CommunitySpinner;
import com.zentetec.rhodesisland.R;

import retrofit2.HttpException;

import timber.log.Timber;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleDetailActivity extends BaseActivity implements CommentContract.CommentView {

    /**
     * Created in onCreate before initViews and the first request; every network call and its
     * response callback goes through it.
     */
    private CommentContract presenter;

    private ArticleDetailAdapter articleDetailAdapter;

    /**
     * Backing list shared with articleDetailAdapter; every mutation here must be followed by a
     * notify call on the adapter.
     */
    private ArrayList<ArticleListItem> articleItems = new ArrayList<>();

    /**
     * Holds the most recently shown delete dialog so the confirm and cancel handlers can dismiss
     * it.
     */
    private CommentDeleteDialog commentDeleteDialog;

    /**
     * Kept so showReportDialog can refuse to stack a second dialog over one that is still showing.
     */
    private ReportDialog reportDialog;

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.comment_editor) EditText commentEditor;

    @BindView(R.id.like_icon) ImageView likeIcon;

    @BindView(R.id.my_option) CommunitySpinner myOption;
    @BindView(R.id.others_option) CommunitySpinner othersOption;

    /**
     * boardId, articleId and articlePosition come from the launching intent and identify the
     * article in every request and RxBus event.
     */
    private long boardId;
    private long articleId;
    private int articlePosition;
    /**
     * Filled from the detail response and handed to the edit screen; null until that response
     * arrives.
     */
    private String articleContent;

    /**
     * Decides whether the like button sends like or unlike and which heart icon is drawn; set only
     * from the detail response and the UPDATE_DETAIL_ARTICLE event.
     */
    private boolean isLiked;

    /**
     * One-shot flag: honoured by the first comment response only, then cleared.
     */
    private boolean isGoArticleComment;

    /**
     * Copied into every UPDATE_ARTICLE event so listeners can tell which list the article came
     * from.
     */
    private boolean isMySearchArticle;

    /**
     * Set when an interstitial finishes loading: 1 selects the AdMob show call, 2 the Facebook
     * one, and the default 0 means nothing is loaded.
     */
    private int adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        // The counter grows on every open and is reset to 0 only in showFrontAdAndFinish when an
        // ad was loaded, so once it reaches the maximum the ad is preloaded on each later open
        // until one is shown.
        CommunityPreferences.instance().setDetailArticleViewCount(this,
                CommunityPreferences.instance().getDetailArticleViewCount(this) + 1);
        if (CommunityPreferences.instance().getDetailArticleViewCount(this) >= CommunityConstants.MAX_DETAIL_ARTICLE_VIEW_COUNT) initFullAd();

        // The presenter must exist before initViews and the first detail request below.
        presenter = new CommentPresenter(this, getTerminateObservable());

        // A missing extra falls back to 0 or false, so callers must supply the board and article
        // ids.
        boardId = getIntent().getLongExtra("key_board_id", 0L);
        articleId = getIntent().getLongExtra("key_article_id", 0L);
        articlePosition = getIntent().getIntExtra("key_article_position", 0);
        isGoArticleComment = getIntent().getBooleanExtra("key_is_go_article_comment", false);
        isMySearchArticle = getIntent().getBooleanExtra("key_is_my_search_article", false);

        initViews();
        initSwipeRefresh();

        // Starts the load chain: the detail response builds the fixed rows and then asks for the
        // comments.
        presenter.requestGetArticleDetail(boardId, articleId);

        // Both bus subscriptions end when the terminate observable emits, so events reaching an
        // ended activity are not delivered here.
        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.UPDATE_DETAIL_ARTICLE.asFilter())
                .subscribe(event -> onUpdateDetailEvent(event));

        // Lets another screen close this one by broadcasting FINISH_ARTICLE_DETAIL_ACTIVITY.
        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY.asFilter())
                .subscribe(event -> onFinishEvent(event));
    }

    /**
     * Preloads the interstitial only when an AdMob key is stored; with an empty key adType stays 0
     * and leaving the screen just calls finish.
     */
    private void initFullAd() {
        final String adMobFullAdKey = CommunityPreferences.instance().getAdMobFullAdKey(this);
        Timber.d("initFullAd - adMobFullAdKey : " + adMobFullAdKey);
        if (TextUtils.isEmpty(adMobFullAdKey)) return;

        Integer[] adTypeArray = {1};
        AdManager.instance().showFrontAD(this, adMobFullAdKey, getString(R.string.facebook_key_full_ad),
                adTypeArray, new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(int adType) {
                        Timber.d("initFullAd - onAdClicked - adType : " + adType);
                    }

                    @Override
                    public void onDismissed(int adType) {
                        Timber.d("initFullAd - onDismissed - adType : " + adType);
                        // Dismissing the shown ad closes this screen, which completes the back
                        // navigation started by showFrontAdAndFinish.
                        finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Timber.d("initFullAd - onError : " + errorMessage);
                        finish();
                    }

                    @Override
                    public void onFacebookAdCreated(InterstitialAd fbInterstitialAd) {
                        Timber.d("initFullAd - onFacebookAdCreated");
                    }

                    @Override
                    public void onLoaded(int adType) {
                        Timber.d("initFullAd - onLoaded - adType : " + adType);
                        // Remembered so showFrontAdAndFinish knows which network's show call to
                        // use.
                        ArticleDetailActivity.this.adType = adType;
                    }
                }, true);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // Needs a long pull before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(500);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshArticleDetail());
    }

    /**
     * Sets up both option spinners, the list adapter and its click streams, and the comment
     * editor's line limit.
     */
    private void initViews() {
        ArrayAdapter<CharSequence> myOptionAdapter = ArrayAdapter.createFromResource(this,
                R.array.my_article_option, R.layout.spinner_option);
        myOptionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        myOption.setAdapter(myOptionAdapter);
        myOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // A Spinner reports its initial selection once when it is set up; this flag swallows
            // that first call so only a real user choice acts.
            private boolean initialized;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initialized) {
                    initialized = true;
                    return;
                }

                // Matches by the displayed text, so the entries in the option array must equal the
                // updating and deleting strings exactly.
                String selectedItem = (String) parent.getItemAtPosition(position);
                if (selectedItem.equals(getString(R.string.updating))) {
                    Intent intent = new Intent(ArticleDetailActivity.this, ArticleWriteActivity.class);
                    intent.putExtra("key_is_modify_article", true);
                    intent.putExtra("key_board_id", boardId);
                    intent.putExtra("key_article_id", articleId);
                    intent.putExtra("key_article_position", articlePosition);
                    intent.putExtra("key_article_content", articleContent);
                    startActivity(intent);
                } else if (selectedItem.equals(getString(R.string.deleting))) {
                    ArticleEditState articleEditState = new ArticleEditState();
                    articleEditState.setBoardId(boardId);
                    articleEditState.setArticleId(articleId);
                    articleEditState.setArticlePosition(articlePosition);
                    // Deletion is not requested here; it is left to whoever listens for
                    // DELETE_ARTICLE, using the board id, article id and list position.
                    RxBus.getInstance().send(new Event(EventType.DELETE_ARTICLE, articleEditState));
                }
                // Every real selection closes this screen, including edit, which has already
                // started the write activity.
                finish();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<CharSequence> othersOptionAdapter = ArrayAdapter.createFromResource(this,
                R.array.others_article_option, R.layout.spinner_option);
        othersOptionAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        othersOption.setAdapter(othersOptionAdapter);
        othersOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            private boolean initialized;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initialized) {
                    initialized = true;
                    return;
                }

                // Reporting needs a session; without one the user only gets a sign-in snackbar.
                if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(ArticleDetailActivity.this))) {
                    SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                            getString(R.string.this_service_requires_signin));
                    return;
                }

                String selectedItem = (String) parent.getItemAtPosition(position);
                if (selectedItem.equals(getString(R.string.reporting))) {
                    showReportDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter reads articleItems directly and emits row positions for clicks; each stream
        // ends with the activity and sends errors to the shared handler.
        articleDetailAdapter = new ArticleDetailAdapter(this, articleItems);
        articleDetailAdapter.onItemClickImageObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(position -> openImageView(position), RxErrorHandler.ON_ERROR);
        articleDetailAdapter.onItemClickDeleteCommentObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(position -> showDeleteCommentDialog(position), RxErrorHandler.ON_ERROR);
        articleDetailAdapter.getThumbClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(position -> openArticleUserInfo(position), RxErrorHandler.ON_ERROR);
        articleDetailAdapter.getCommentThumbClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(position -> openCommentUserInfo(position), RxErrorHandler.ON_ERROR);

        recyclerView.setAdapter(articleDetailAdapter);

        // Caps the comment at 20 lines by undoing any edit that pushes it past the limit.
        commentEditor.addTextChangedListener(new TextWatcher() {

            private String previousText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before every change so afterTextChanged can restore it.
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (commentEditor.getLineCount() > 20) {
                    // setText runs this watcher again, this time on the restored text; the cursor
                    // is then moved to the end.
                    commentEditor.setText(previousText);
                    commentEditor.setSelection(commentEditor.length());
                }
            }
        });
    }

    /**
     * The position must point at an image row, since only those rows carry a file; the URL is the
     * S3 base URL followed by the file name.
     */
    private void openImageView(Integer position) throws Exception {
        Timber.d("articleDetailListAdapter.onItemClickImageObservable() - position : " + position);
        ArticleListItem articleListItem = articleItems.get(position);
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("key_image_url", CommunityConstants.getAmazonS3Url(this) + articleListItem.file.name);
        startActivityWithAnimation(intent, R.anim.slide_up_in, R.anim.normal);
    }

    private void showDeleteCommentDialog(Integer position) throws Exception {
        Timber.d("articleDetailListAdapter.onItemClickDeleteCommentObservable() - position : " + position);
        // A new dialog is built per click and the confirm handler captures this click's position.
        commentDeleteDialog = new CommentDeleteDialog(this,
                this::cancelDeleteComment,
                v -> confirmDeleteComment(position, v));
        commentDeleteDialog.show();
    }

    private void showReportDialog() {
        // Ignores repeated taps while a report dialog is already on screen.
        if (reportDialog != null && reportDialog.isShowing()) return;

        reportDialog = new ReportDialog(this,
                this::cancelReport,
                this::confirmReportArticle);
        reportDialog.show();
    }

    /**
     * Event payload must be an ArticleEditState; the new like state redraws the heart and the
     * counts replace the labels of the first info row.
     */
    private void onUpdateDetailEvent(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState) event.obj;
        isLiked = articleEditState.isLiked();

        updateLikeIcon();

        for (int i = 0; i < articleItems.size(); i++) {
            if (articleItems.get(i).rowType == CommunityConstants.ARTICLE_DETAIL_LIKE_COMMENT_READ_INFO_ROW) {
                // Labels are built as the localized word, a space, then the number, matching how
                // responseGetArticleDetail builds them.
                articleItems.get(i).likeCount = getString(R.string.like) + " " + articleEditState.getLikeCount();
                articleItems.get(i).commentCount = getString(R.string.comment) + " " + articleEditState.getCommentCount();
                articleItems.get(i).readCount = getString(R.string.read_count) + " " + articleEditState.getReadCount();
                // Only the changed row is rebound, then the loop stops, because the detail builds
                // a single info row.
                articleDetailAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void onFinishEvent(Event event) throws Exception {
        finish();
    }

    private void openArticleUserInfo(Integer position) throws Exception {
        // Broadcasts FINISH_USER_INFO_ACTIVITY before launching a new UserInfoActivity.
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

        // The position must be the content row, the only row whose user field is filled.
        ArticleListItem articleListItem = articleItems.get(position);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("key_user_social_photo_url", articleListItem.user.socialPhotoUrl);
        intent.putExtra("key_user_name", articleListItem.user.name);
        intent.putExtra("key_user_level_name", articleListItem.user.level.name);
        intent.putExtra("key_user_level_image_url", articleListItem.user.level.image);
        intent.putExtra("key_user_id", articleListItem.user.id);
        intent.putExtra("key_user_created_at", articleListItem.user.createdAt);
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
    }

    private void openCommentUserInfo(Integer position) throws Exception {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

        // The position must be a comment row; the user data is read from that row's comment.
        ArticleListItem articleListItem = articleItems.get(position);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("key_user_social_photo_url", articleListItem.comment.user.socialPhotoUrl);
        intent.putExtra("key_user_name", articleListItem.comment.user.name);
        intent.putExtra("key_user_level_name", articleListItem.comment.user.level.name);
        intent.putExtra("key_user_level_image_url", articleListItem.comment.user.level.image);
        intent.putExtra("key_user_id", articleListItem.comment.user.id);
        intent.putExtra("key_user_created_at", articleListItem.comment.user.createdAt);
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
    }

    private void cancelReport(View v) {
        reportDialog.dismiss();
    }

    private void confirmReportArticle(View v) {
        reportDialog.dismiss();

        // Success shows a snackbar; any failure other than a network error is reported as already
        // reported.
        presenter.requestReportArticle(boardId, articleId);
    }

    /**
     * Pull-to-refresh handler: hides the spinner at once, empties the list and the recycled views,
     * then reloads everything through the detail request.
     */
    private void refreshArticleDetail() {
        swipeRefreshLayout.setRefreshing(false);

        articleItems.clear();
        // Drops cached row views so none bound to old rows are reused.
        recyclerView.getRecycledViewPool().clear();
        articleDetailAdapter.notifyDataSetChanged();
        presenter.requestGetArticleDetail(boardId, articleId);
    }

    @OnClick(R.id.back)
    void back() {
        // At or past the counter maximum, leaving goes through the ad; otherwise the screen just
        // closes.
        if (CommunityPreferences.instance().getDetailArticleViewCount(this) >= CommunityConstants.MAX_DETAIL_ARTICLE_VIEW_COUNT) showFrontAdAndFinish();
        else finish();
    }

    /**
     * With a loaded ad, the counter is reset and the ad is shown, and the ad's dismiss callback
     * later calls finish. With adType 0 nothing is shown, the counter is kept and the screen
     * closes.
     */
    private void showFrontAdAndFinish() {
        if (adType == 1) {
            CommunityPreferences.instance().setDetailArticleViewCount(this, 0);
            AdManager.instance().showAdMobFrontAD();
        } else if (adType == 2) {
            CommunityPreferences.instance().setDetailArticleViewCount(this, 0);
            AdManager.instance().showFacebookFrontAD();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button, but the normal case keeps the default back handling.
        if (CommunityPreferences.instance().getDetailArticleViewCount(this) >= CommunityConstants.MAX_DETAIL_ARTICLE_VIEW_COUNT) showFrontAdAndFinish();
        else super.onBackPressed();
    }

    @OnClick(R.id.like)
    void like() {
        // Liking needs a session; without one only the sign-in snackbar appears.
        if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(this))) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                    getString(R.string.this_service_requires_signin));
            return;
        }

        // isLiked is not flipped here; the response only broadcasts UPDATE_ARTICLE, and the icon
        // changes when isLiked is next set from the detail response or an UPDATE_DETAIL_ARTICLE
        // event.
        if (isLiked) {
            presenter.requestArticleUnlike(boardId, articleId);
        } else {
            presenter.requestArticleLike(boardId, articleId);
        }
    }

    private void updateLikeIcon() {
        if (isLiked) {
            // Liked state draws the heart tinted with the red, green and blue values from integer
            // resources; the other state uses the other getBitmap overload.
            likeIcon.setImageBitmap(CommonUtils.getBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_heart),
                    getResources().getInteger(R.integer.red),
                    getResources().getInteger(R.integer.green),
                    getResources().getInteger(R.integer.blue)));
        } else {
            likeIcon.setImageBitmap(CommonUtils.getBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_heart), 200));
        }
    }

    private void confirmDeleteComment(Integer position, View v) {
        commentDeleteDialog.dismiss();

        // delete comment
        presenter.requestDeleteComment(boardId, articleId, articleItems.get(position).comment.id);
    }

    private void cancelDeleteComment(View v) {
        commentDeleteDialog.dismiss();
    }

    @OnClick(R.id.comment_sending)
    void sendComment() {
        if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(this))) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                    getString(R.string.this_service_requires_signin));
            return;
        }

        // The text is trimmed, so input of only spaces or newlines sends nothing.
        String content = commentEditor.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }

        // The editor is cleared and the keyboard hidden before the request, so a failed save does
        // not restore the text.
        commentEditor.setText("");
        hideVirtualKeyboard(commentEditor);

        presenter.requestSaveComment(boardId, articleId, content);
    }

    /**
     * Scrolls to the last row, then focuses the editor and raises the keyboard; used when the
     * screen is opened to comment.
     */
    private void scrollToBottomAndFocus(Long aLong) throws Exception {
        recyclerView.scrollToPosition(articleDetailAdapter.getItemCount() - 1);
        commentEditor.requestFocus();
        showVirtualKeyboard(commentEditor);
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter release its own resources before the activity goes away.
        if (articleDetailAdapter != null) articleDetailAdapter.destroy();

        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Observer callback method
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void responseArticleLike(ResponseBody response) {
        // Like and unlike success both broadcast the same UPDATE_ARTICLE payload, so listeners
        // refresh the article instead of being told the new like state.
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(isMySearchArticle);

        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseArticleUnlike(ResponseBody response) {
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(isMySearchArticle);

        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseDeleteComment(ResponseBody response) {
        // Reload type 2 marks a reload after a delete: the list is not scrolled, but
        // UPDATE_ARTICLE is broadcast.
        presenter.requestGetArticleComments(boardId, articleId, 0L, CommunityConstants.REQUEST_LIMIT_COMMENT_COUNT, 2);
    }

    /**
     * Keeps the non-comment rows in their order, drops all old comment rows and appends the new
     * ones. For example, with two images the rows are content, two images, ad and info, followed
     * by the comments.
     */
    @Override
    public void responseGetArticleComments(ArrayList<Comment> comments, int reloadType) {
        Timber.d("responseGetArticleComments - comments : " + comments);

        ArrayList<ArticleListItem> tempArticleItems = new ArrayList<>();
        for (int i = 0; i < articleItems.size(); i++) {
            ArticleListItem articleListItem = articleItems.get(i);
            if (articleListItem.rowType != CommunityConstants.ARTICLE_DETAIL_COMMENT_ROW) tempArticleItems.add(articleListItem);
        }
        articleItems.clear();
        articleItems.addAll(tempArticleItems);

        for (Comment comment : comments) {
            ArticleListItem articleListItem = new ArticleListItem();
            articleListItem.rowType = CommunityConstants.ARTICLE_DETAIL_COMMENT_ROW;
            articleListItem.comment = comment;
            articleItems.add(articleListItem);
        }

        articleDetailAdapter.notifyDataSetChanged();

        // On the first load of a screen opened to comment, the 100 ms timer lets the list take in
        // the new rows before scrolling and focusing. That path also skips the broadcast.
        if (isGoArticleComment) {
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> scrollToBottomAndFocus(aLong));
            isGoArticleComment = false;
        } else {
            // 1: reload after saving a comment
            if (reloadType == 1) {
                // Reload type 1 (after saving) scrolls to the last row, where the new comment
                // appears.
                recyclerView.scrollToPosition(articleDetailAdapter.getItemCount() - 1);
            }

            // 0: initial load after the article detail
            if (reloadType != 0) {
                // Type 0 sends nothing, because the article itself is unchanged; types 1 and 2
                // change the comment count, so other screens are told.
                ArticleEditState articleEditState = new ArticleEditState();
                articleEditState.setBoardId(boardId);
                articleEditState.setArticleId(articleId);
                articleEditState.setArticlePosition(articlePosition);
                articleEditState.setMySearchArticle(isMySearchArticle);
                RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
            }
        }
    }

    @Override
    public void responseGetArticleDetail(Article article) {
        Timber.d("responseGetArticleDetail - article : " + article);

        // Rebuilds the list from scratch, including on a pull-to-refresh.
        articleItems.clear();

        // The report spinner is hidden when the article is editable by this user.
        othersOption.setVisibility(article.editable ? View.GONE : View.VISIBLE);

        isLiked = article.liked;

        updateLikeIcon();

        ArticleListItem articleListItem = new ArticleListItem();
        articleListItem.rowType = CommunityConstants.ARTICLE_DETAIL_CONTENT_ROW;
        articleListItem.user = article.user;
        articleContent = article.content;
        articleListItem.content = article.content;
        articleListItem.createdAt = article.createdAt;
        articleListItem.updatedAt = article.updatedAt;
        // The content row always comes first, then one image row per attached file, if there are
        // any.
        articleItems.add(articleListItem);

        if (article.files != null) {
            for (ArticleFile articleFile : article.files) {
                articleListItem = new ArticleListItem();
                articleListItem.rowType = CommunityConstants.ARTICLE_DETAIL_IMAGE_ROW;
                articleListItem.file = articleFile;
                articleItems.add(articleListItem);
            }
        }

        // The native ad row and the info row come after the images, and the comment rows follow
        // later, added by responseGetArticleComments.
        articleListItem = new ArticleListItem();
        articleListItem.rowType = CommunityConstants.ARTICLE_DETAIL_NATIVE_AD_ROW;
        articleItems.add(articleListItem);

        articleListItem = new ArticleListItem();
        articleListItem.rowType = CommunityConstants.ARTICLE_DETAIL_LIKE_COMMENT_READ_INFO_ROW;
        articleListItem.likeCount = getString(R.string.like) + " " + article.likeCount;
        articleListItem.commentCount = getString(R.string.comment) + " " + article.commentCount;
        articleListItem.readCount = getString(R.string.read_count) + " " + article.readCount;
        articleItems.add(articleListItem);

        articleDetailAdapter.notifyDataSetChanged();

        // Reload type 0 marks the initial comment load that follows the detail.
        presenter.requestGetArticleComments(boardId, articleId, 0L, CommunityConstants.REQUEST_LIMIT_COMMENT_COUNT, 0);
    }

    @Override
    public void responseReportArticle(ResponseBody response) {
        SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.report_article_success));
    }

    @Override
    public void responseSaveComment(ResponseBody response) {
        presenter.requestGetArticleComments(boardId, articleId, 0L, CommunityConstants.REQUEST_LIMIT_COMMENT_COUNT, 1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Error callback method
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void errorArticleDetail(Throwable throwable) {
        Timber.d(throwable.getMessage());
        String errorMsg = getString(R.string.server_or_network_error_occurred);

        // Connection and unknown-host failures get the network message; an HTTP error with the
        // deleted-article code gets the deleted message; anything else keeps the generic one.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            errorMsg = getString(R.string.network_error_please_check_network_status);
        } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == CommunityConstants.NETWORK_ERROR_CODE_DELETED_ARTICLE) {
            errorMsg = getString(R.string.deleted_article);
        }

        showCommonDialog(errorMsg, null, getString(R.string.confirm), null);
    }

    @Override
    public void errorReportArticle(Throwable throwable) {
        Timber.d(throwable.getMessage());
        // Non-network failures of a report are all treated as a report that already exists.
        String errorMsg = getString(R.string.already_report_article);

        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            errorMsg = getString(R.string.network_error_please_check_network_status);
        }

        showCommonDialog(errorMsg, null, getString(R.string.confirm), null);
    }
}
