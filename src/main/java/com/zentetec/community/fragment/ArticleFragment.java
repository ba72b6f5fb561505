/*
 * Shows one board's articles in a paged tab. A presenter returns pages by cursor (the last article
 * id) as the user scrolls near the end of the list. The list also reloads on pull-to-refresh, when
 * the tab becomes visible, and on a bus refresh event. The presenter answers through the response
 * methods, which append a page, patch one row or remove a row; the fields loading, lastArticleId
 * and loadedSinceRefresh decide when a request may go out. RxBus events for this board update,
 * delete, report or block an article, or scroll to the top, and a finished like or unlike posts an
 * update event that this same fragment receives and turns into a refetch. Every subscription ends
 * with the fragment's terminate observable.
 */
package com.zentetec.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentetec.community.activity.ArticleDetailActivity;
import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.adapter.ArticleAdapter;
import com.zentetec.community.article.ArticleListContract;
import com.zentetec.community.article.ArticleListPresenter;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.dialog.ReportDialog;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import timber.log.Timber;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

public class ArticleFragment extends BaseFragment implements ArticleListContract.ArticleListView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView articleRecyclerView;

    @BindView(R.id.empty)
    View empty;

    private ArticleListContract presenter;

    /**
     * Board shown by this tab, looked up from the saved board list by the tab's position; every
     * bus filter below compares events against it.
     */
    private long boardId;
    /**
     * Paging cursor sent with each request: the id of the last article held, or 0 after a reload,
     * which asks for the first page.
     */
    private long lastArticleId;
    /**
     * Set before every request and cleared only by a full page or a failed request, so scrolling
     * can't send a second request while one is pending.
     */
    private boolean loading;
    /**
     * Set only after views and presenter exist, so setUserVisibleHint, which can run earlier,
     * never touches unbound views.
     */
    private boolean viewCreated;
    /**
     * False after a refresh event reaches a tab that is not shown; that tab then reloads the next
     * time it becomes visible.
     */
    private boolean loadedSinceRefresh;

    private ArticleAdapter articleAdapter;
    /**
     * The adapter is given this same list, so any change here shows on screen once the adapter is
     * notified.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    // Loads the next page once the last visible item comes near the end of the list
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (loading) {
                return;
            }
            // Example: with 40 items, a last visible position of 31 or more (greater than 30) asks
            // for the next page. The cast expects a LinearLayoutManager; any other layout manager
            // throws here.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >
                    articleAdapter.getItemCount() - 10) {
                // Paging requests run without the progress indicator.
                loadArticles(false);
            }
        }
    };
    private ReportDialog reportDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter is created before any load below, since every request goes through it.
        presenter = new ArticleListPresenter(this, (BaseActivity) getActivity(), getTerminateObservable());
        final int position = FragmentPagerItem.getPosition(getArguments());
        // The pager position indexes the saved board list; requireNonNull throws if the fragment
        // has no context.
        boardId = CommunityPreferences.instance().getBoards(Objects.requireNonNull(getContext())).get(position).id;
        Timber.d("onCreateView - boardId : " + boardId);
        setupSwipeRefresh();
        setupAdapter();
        viewCreated = true;
        // Only the tab currently shown loads at once; the other tabs wait until setUserVisibleHint
        // reports them visible.
        if (position == ((MainActivity) getActivity()).getCurrentPagePosition()) {
            reloadArticles();
            loadedSinceRefresh = true;
        }
        // On a refresh event every tab marks itself stale, but only the visible tab reloads at
        // once.
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.REFRESH_ARTICLES.asFilter())
                .subscribe(event -> {
                    loadedSinceRefresh = false;
                    if (position == ((MainActivity) getActivity()).getCurrentPagePosition())   {
                        reloadArticles();
                        loadedSinceRefresh = true;
                    }
                });
        // Each of the remaining subscriptions pairs a filter for one event type and this board
        // with its handler.
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isPostArticleEvent(event))
                .subscribe(event -> onPostArticleSuccess(event));
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isUpdateArticleEvent(event))
                .subscribe(event -> updateArticle(event));
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isMoveTopArticleEvent(event))
                .subscribe(event -> scrollToTop(event));
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isDeleteArticleEvent(event))
                .subscribe(event -> deleteArticle(event));
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isReportArticleEvent(event))
                .subscribe(event -> onReportArticleEvent(event));
        RxBus.getInstance()
                .asObservable()
                .takeUntil(getTerminateObservable())
                .filter(event -> isBlockArticleEvent(event))
                .subscribe(event -> showBlockDialog(event));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The adapter is shut down before the views are released by the superclass.
        articleAdapter.onDestroy();
        super.onDestroyView();
    }

    private boolean isPostArticleEvent(Event event) throws Exception {
        // Post events check only the board; unlike the other filters, they do not exclude
        // my-search articles.
        if (event.what == EventType.POST_ARTICLE &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void onPostArticleSuccess(Event event) throws Exception {
        SnackbarUtils.showSnackbar(getView(), getString(R.string.post_article_success));
        // Reloading from the first page brings the new article into the list.
        reloadArticles();
    }

    private boolean isUpdateArticleEvent(Event event) throws Exception {
        // Update events flagged as my-search are ignored here, as are events for other boards.
        if (event.what == EventType.UPDATE_ARTICLE &&
                !((ArticleEditState) event.obj).isMySearchArticle() &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void updateArticle(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState) event.obj;
        // Refetches the one article; the result arrives in responseGetArticle with the same
        // position.
        presenter.requestGetArticle(articleEditState.getBoardId(),
                articleEditState.getArticleId(), articleEditState.getArticlePosition());
        // The like and unlike events built below never set this flag, so they refresh the row
        // without a snackbar.
        if (articleEditState.isUpdateArticle()) {
            SnackbarUtils.showSnackbar(getView(), getString(R.string.update_article_success));
        }
    }

    private boolean isMoveTopArticleEvent(Event event) throws Exception {
        if (event.what == EventType.MOVE_TOP_ARTICLES &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void scrollToTop(Event event) throws Exception {
        // Jumps straight to the first row, without animation.
        articleRecyclerView.scrollToPosition(0);
    }

    private boolean isDeleteArticleEvent(Event event) throws Exception {
        if (event.what == EventType.DELETE_ARTICLE &&
                !((ArticleEditState) event.obj).isMySearchArticle() &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void deleteArticle(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState) event.obj;
        // The row stays in the list until the server confirms, in responseDeleteArticle.
        presenter.requestDeleteArticle(articleEditState.getBoardId(),
                articleEditState.getArticleId(), articleEditState.getArticlePosition());
    }

    private boolean isReportArticleEvent(Event event) throws Exception {
        if (event.what == EventType.REPORT_ARTICLE &&
                !((ArticleEditState) event.obj).isMySearchArticle() &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void onReportArticleEvent(Event event) throws Exception {
        showReportDialog((ArticleEditState) event.obj);
    }

    private boolean isBlockArticleEvent(Event event) throws Exception {
        if (event.what == EventType.BLOCK_ARTICLE &&
                !((ArticleEditState) event.obj).isMySearchArticle() &&
                ((ArticleEditState) event.obj).getBoardId() == boardId) {
            return true;
        }
        return false;
    }

    private void showBlockDialog(Event event) throws Exception {
        ((BaseActivity) getActivity()).showCommonDialog(getString(R.string.do_you_want_to_block_this_article),
                null, getString(R.string.confirm), getString(R.string.cancel));
        ((BaseActivity) getActivity()).getObservableConfirm().subscribe(o -> blockArticle(event, o));
    }

    private void blockArticle(Event event, Object o) throws Exception {
        ((BaseActivity) getActivity()).hideCommonDialog();
        ArticleEditState articleEditState = (ArticleEditState) event.obj;
        presenter.requestBlockArticle(articleEditState.getBoardId(),
                articleEditState.getArticleId(), articleEditState.getArticlePosition());
    }

    /**
     * The cursor is reset and the list cleared before the request, so the first page replaces the
     * old list instead of being appended to it. The adapter is told at once, so no old row stays
     * on screen over the emptied list.
     */
    private void reloadArticles() {
        lastArticleId = 0;
        articles.clear();
        articleAdapter.notifyDataSetChanged();
        // A full reload shows the progress indicator.
        loadArticles(true);
    }

    private void loadArticles(boolean showProgress) {
        // Set before the request; only a full page in responseGetArticles or a failure in
        // errorGetArticles clears it.
        loading = true;
        // Asks for at most REQUEST_LIMIT_ARTICLE_COUNT articles after the current cursor.
        presenter.requestGetArticles(boardId, lastArticleId, CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT, showProgress);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // The pull must travel 500 pixels before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(500);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void setupAdapter() {
        articleAdapter = new ArticleAdapter(getContext(), articles, false);
        // Each click stream emits an adapter position that indexes articles; errors go to
        // RxErrorHandler.ON_ERROR.
        articleAdapter.getItemClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openArticle(articlePosition), RxErrorHandler.ON_ERROR);
        articleAdapter.getImageClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openArticleImages(articlePosition), RxErrorHandler.ON_ERROR);
        articleAdapter.getCommentClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openArticleComments(articlePosition), RxErrorHandler.ON_ERROR);
        articleAdapter.getThumbClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openUserInfo(articlePosition), RxErrorHandler.ON_ERROR);
        articleAdapter.getLikeClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> onLikeClicked(articlePosition), RxErrorHandler.ON_ERROR);
        articleRecyclerView.setAdapter(articleAdapter);
        // The scroll listener is added only after the adapter is set, because it reads the
        // adapter's item count.
        articleRecyclerView.addOnScrollListener(scrollListener);
    }

    private void openArticle(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getItemClickObservable() - articlePosition : " + articlePosition);
        // A finish event for the detail screen is broadcast before a new detail screen is started.
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("key_board_id", boardId);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        // False opens the detail screen at the article; openArticleComments passes true.
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", false);
        startActivity(intent);
    }

    private void openArticleImages(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getImageClickObservable() - articlePosition : " + articlePosition);
        // Image clicks open the same detail screen with the same extras as openArticle.
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("key_board_id", boardId);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", false);
        startActivity(intent);
    }

    private void openArticleComments(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getCommentClickObservable() - articlePosition : " + articlePosition);
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("key_board_id", boardId);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        // This flag is the only extra that differs from openArticle.
        intent.putExtra("key_is_go_article_comment", true);
        intent.putExtra("key_is_my_search_article", false);
        startActivity(intent);
    }

    private void openUserInfo(Integer articlePosition) throws Exception {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);
        // The author's profile fields are copied into extras; article.user and its level must be
        // non-null.
        Article article = articles.get(articlePosition);
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("key_user_social_photo_url", article.user.socialPhotoUrl);
        intent.putExtra("key_user_name", article.user.name);
        intent.putExtra("key_user_level_name", article.user.level.name);
        intent.putExtra("key_user_level_image_url", article.user.level.image);
        intent.putExtra("key_user_id", article.user.id);
        intent.putExtra("key_user_created_at", article.user.createdAt);
        // Opens the profile with a zoom-in animation.
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
    }

    private void onLikeClicked(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getLikeClickObservable() - articlePosition : " + articlePosition);
        // The current liked flag picks unlike or like. The row itself is not changed here; the
        // response posts UPDATE_ARTICLE, which leads to a refetch.
        if (articles.get(articlePosition).liked) {
            presenter.requestArticleUnlike(boardId, articles.get(articlePosition).id, articlePosition);
        } else {
            presenter.requestArticleLike(boardId, articles.get(articlePosition).id, articlePosition);
        }
    }

    private void onRefresh() {
        // The swipe spinner stops at once; the reload shows its own progress instead.
        swipeRefreshLayout.setRefreshing(false);
        // Recycled holders are dropped; reloadArticles clears the list and notifies the adapter.
        articleRecyclerView.getRecycledViewPool().clear();
        reloadArticles();
    }

    @Override
    public void responseGetArticles(ArrayList<Article> articles) {
        // Pages are appended, because the list was already cleared by reloadArticles for a first
        // page.
        this.articles.addAll(articles);
        articleAdapter.notifyDataSetChanged();
        // A short page means the end of the board was reached, so loading stays blocked
        if (articles.size() >= CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT) {
            loading = false;
        }
        // The empty view appears only when no articles are held at all. Otherwise the cursor moves
        // to the last id; for example, a page ending with id 101 sets lastArticleId to 101.
        if (this.articles.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            lastArticleId = this.articles.get(this.articles.size() - 1).id;
        }
    }

    @Override
    public void responseGetArticle(Article article, int articlePosition) {
        Timber.d("responseGetArticle - article : " + article);
        // Fields are patched in place, so data such as the author stays as it was; articlePosition
        // must still point at the same article.
        articles.get(articlePosition).liked = article.liked;
        articles.get(articlePosition).likeCount = article.likeCount;
        articles.get(articlePosition).commentCount = article.commentCount;
        articles.get(articlePosition).readCount = article.readCount;
        articles.get(articlePosition).title = article.title;
        articles.get(articlePosition).createdAt = article.createdAt;
        articles.get(articlePosition).updatedAt = article.updatedAt;
        articleAdapter.notifyItemChanged(articlePosition);
        // The refreshed counts are broadcast as UPDATE_DETAIL_ARTICLE, carrying state for the
        // detail screen.
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setLiked(articles.get(articlePosition).liked);
        articleEditState.setLikeCount(articles.get(articlePosition).likeCount);
        articleEditState.setCommentCount(articles.get(articlePosition).commentCount);
        articleEditState.setReadCount(articles.get(articlePosition).readCount);
        RxBus.getInstance().send(new Event(EventType.UPDATE_DETAIL_ARTICLE, articleEditState));
    }

    @Override
    public void responseArticleLike(ResponseBody response, long boardId, long articleId, int articlePosition) {
        // Builds an UPDATE_ARTICLE event for this board with my-search false, so
        // isUpdateArticleEvent matches it and updateArticle refetches the row.
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(false);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int articlePosition) {
        // Same event as after a like, so the row is refetched with the new count.
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(false);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseReportArticle(ResponseBody response) {
        SnackbarUtils.showSnackbar(getView(), getString(R.string.report_article_success));
    }

    @Override
    public void responseDeleteArticle(ResponseBody response, int articlePosition) {
        // Removes the row by position, redraws every row and toggles the empty view to match the
        // new size.
        articles.remove(articlePosition);
        articleAdapter.notifyDataSetChanged();
        if (articles.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void responseBlockArticle(ResponseBody response, int articlePosition) {
        // Handled the same way as a delete: the row goes, every row is redrawn and the empty view
        // follows the size.
        articles.remove(articlePosition);
        articleAdapter.notifyDataSetChanged();
        if (articles.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(Throwable e) {
        Timber.d(e.getMessage());
        // Connection failures and unknown hosts show the network dialog; every other error shows
        // the already-reported message.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ((BaseActivity) getActivity()).showCommonDialog(getString(R.string.network_error_please_check_network_status),
                    null, getString(R.string.confirm), null);
        } else {
            ((BaseActivity) getActivity()).showCommonDialog(getString(R.string.already_report_article),
                    null, getString(R.string.confirm), null);
        }
    }

    @Override
    public void errorGetArticles(Throwable e) {
        // The failed page is asked for again on the next scroll.
        loading = false;
    }

    private void showReportDialog(ArticleEditState articleEditState) {
        // Only one report dialog is shown at a time; report events arriving while it is open are
        // ignored.
        if (reportDialog != null && reportDialog.isShowing()) {
            return;
        }
        // The first listener only closes the dialog; the second closes it and sends the report for
        // the captured article.
        reportDialog = new ReportDialog(getContext(), view -> dismissReportDialog(view),
                view -> reportArticle(articleEditState, view));
        reportDialog.show();
    }

    private void dismissReportDialog(View view) {
        reportDialog.dismiss();
    }

    private void reportArticle(ArticleEditState articleEditState, View view) {
        reportDialog.dismiss();
        // Success arrives in responseReportArticle, which shows a snackbar.
        presenter.requestReportArticle(articleEditState.getBoardId(), articleEditState.getArticleId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewCreated && !loadedSinceRefresh) {
                reloadArticles();
                loadedSinceRefresh = true;
            }
        }
    }
}
