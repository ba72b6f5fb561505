/*
 * Runs an article search for a word of at least two characters and shows the hits in a list that
 * loads more pages as the user scrolls, while keeping each row in step with like, edit and delete
 * events. A search or a pull-to-refresh goes through resetAndSearch, which clears the list,
 * rebuilds the adapter and asks the presenter for the first page. The presenter answers through
 * the SearchView callbacks, which append rows and move the lastArticleId cursor. Like and unlike
 * results are posted on RxBus as UPDATE_ARTICLE, which this activity also receives and turns into
 * a refetch of that one article. Deletes and refetches set a flag so that REFRESH_ARTICLES is sent
 * when the screen is destroyed.
 */
package com.zentetec.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.adapter.ArticleAdapter;
import com.zentetec.community.article.SearchContract;
import com.zentetec.community.article.SearchPresenter;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.network.response.BoardArticle;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import timber.log.Timber;

import java.util.ArrayList;

public class SearchArticleActivity extends BaseActivity implements SearchContract.SearchView {

    /**
     * Asks for the next page once the last visible row is within 10 rows of the end, using the
     * same cursor and search word as the last request.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While a request is in flight, or after a short page, scrolling sends nothing, so
            // each page is requested only once.
            if (loading) {
                return;
            }
            // The cast requires the RecyclerView to use a LinearLayoutManager. Any other layout
            // manager throws ClassCastException here.
            int lastVisibleItemPosition
                    = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // Example: with 25 items the threshold is 15, so this fires once the last visible
            // position reaches 16. With fewer than 10 items the threshold is negative, so any
            // scroll fires.
            if (lastVisibleItemPosition > (articleAdapter.getItemCount() - 10)) {
                requestArticles(false);
            }
        }
    };

    /**
     * Built in onCreate with this activity as its view, so every result comes back through the
     * SearchView methods below.
     */
    private SearchContract presenter;
    private ArticleAdapter articleAdapter;
    /**
     * The adapter holds this same list, so rows change only when this list is changed and the
     * adapter is notified. Positions from the adapter's click streams index into it.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Stays null until the first accepted search. An empty value makes requestArticles show an
     * empty list and send no request.
     */
    private String searchWord;
    /**
     * Paging cursor: the id of the last article shown. A value of 0 means the request starts from
     * the top.
     */
    private long lastArticleId;
    /**
     * Set by every request and cleared only by a full page or a failed request, so a page of fewer
     * than 20 ends paging until the next reset.
     */
    private boolean loading;
    /**
     * Set after a delete or a refetched article, so that other lists are told to refresh once this
     * screen closes.
     */
    private boolean shouldRefreshOnDestroy;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView searchRecyclerView;
    @BindView(R.id.empty)
    View empty;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.search)
    void search() {
        hideVirtualKeyboard(searchEdit);

        // searchWord is replaced only by a word that passes, so paging and refresh keep using the
        // last accepted one.
        String word = searchEdit.getText().toString().trim();

        // Example: "a" gets the two-character snackbar. "  ab  " is trimmed to "ab" and accepted.
        if (TextUtils.isEmpty(word)) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_search_word));
        } else if (word.length() >= 2) {
            searchWord = word;
            resetAndSearch();
        } else {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content),
                    getString(R.string.please_input_at_least_two_characters_search_word));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);

        ButterKnife.bind(this);

        presenter = new SearchPresenter(this, getTerminateObservable());

        initAdapter();
        setupSwipeRefresh();
        setupSearchEdit();

        // Both subscriptions end with the activity. UPDATE_ARTICLE also arrives from this
        // activity's own like and unlike responses, and each one triggers a refetch of that row.
        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.UPDATE_ARTICLE.asFilter())
                .subscribe(event -> handleUpdateArticle(event));

        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.DELETE_ARTICLE.asFilter())
                .subscribe(event -> handleDeleteArticle(event));
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the refresh message, whatever the flag says.
        articleAdapter.onDestroy();
        // Any number of deletes or refetches results in one REFRESH_ARTICLES, sent on the way out.
        if (shouldRefreshOnDestroy) {
            RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
        }
        super.onDestroy();
    }

    /**
     * Runs on every reset. It destroys the old adapter and builds a new one over the same articles
     * list, then subscribes to its click streams. Each stream is cut off by the activity's end,
     * not by the adapter's replacement.
     */
    private void initAdapter() {
        if (articleAdapter != null) {
            articleAdapter.onDestroy();
        }
        articleAdapter = new ArticleAdapter(this, articles, true);

        // Every click stream emits a row position, which the handlers below use to index articles.
        articleAdapter.getItemClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openDetailFromItem(articlePosition), RxErrorHandler.ON_ERROR);

        articleAdapter.getImageClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openDetailFromImage(articlePosition), RxErrorHandler.ON_ERROR);

        articleAdapter.getCommentClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openDetailFromComment(articlePosition), RxErrorHandler.ON_ERROR);

        articleAdapter.getThumbClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> openUserInfo(articlePosition), RxErrorHandler.ON_ERROR);

        articleAdapter.getLikeClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(articlePosition -> handleLikeClick(articlePosition), RxErrorHandler.ON_ERROR);

        searchRecyclerView.setAdapter(articleAdapter);
        // Removing the listener before adding it leaves exactly one listener registered, however
        // many times initAdapter runs.
        searchRecyclerView.removeOnScrollListener(scrollListener);
        searchRecyclerView.addOnScrollListener(scrollListener);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // Measured in pixels, so a longer pull is needed than the default before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(500);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void setupSearchEdit() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
    }

    private void onRefresh() {
        // The spinner is hidden at once, so no progress is shown while the new first page loads.
        swipeRefreshLayout.setRefreshing(false);
        resetAndSearch();
    }

    /**
     * Returns true for every action, so the editor event is always consumed. Only the search
     * action starts a search.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return true;
    }

    /**
     * The cursor and the list are reset before the adapter is rebuilt, so the new adapter starts
     * empty and the first request starts from the top.
     */
    private void resetAndSearch() {
        lastArticleId = 0;
        articles.clear();
        initAdapter();
        requestArticles(true);
    }

    private void requestArticles(boolean first) {
        // Set before the empty-word check, so with no search word it stays true and scroll paging
        // stays off until a real search.
        loading = true;

        if (TextUtils.isEmpty(searchWord)) {
            Timber.d("requestSearchArticles - searchWord is empty - return");

            articles.clear();
            articleAdapter.notifyDataSetChanged();
            // After the clear the size is always 0, so this branch always shows the empty view.
            empty.setVisibility(articles.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }

        presenter.requestSearchArticles(searchWord,
                lastArticleId, CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT, first);
    }

    /**
     * FINISH_ARTICLE_DETAIL_ACTIVITY goes out first so that an open detail screen closes before
     * the new one starts. The position extra lets later update events find this row again.
     */
    private void openDetailFromItem(Integer articlePosition) throws Exception {
        Timber.d("articleListAdapter.getItemClickObservable() - articlePosition : " + articlePosition);

        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", true);
        startActivity(intent);
    }

    /**
     * Same extras as a row click, comment flag false.
     */
    private void openDetailFromImage(Integer articlePosition) throws Exception {
        Timber.d("articleListAdapter.getImageClickObservable() - articlePosition : " + articlePosition);

        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", true);
        startActivity(intent);
    }

    /**
     * Differs from the row and image handlers only in setting key_is_go_article_comment to true.
     */
    private void openDetailFromComment(Integer articlePosition) throws Exception {
        Timber.d("articleListAdapter.getCommentClickObservable() - articlePosition : " + articlePosition);

        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        intent.putExtra("key_is_go_article_comment", true);
        intent.putExtra("key_is_my_search_article", true);
        startActivity(intent);
    }

    /**
     * FINISH_USER_INFO_ACTIVITY closes any open UserInfoActivity, which finishes on that event,
     * before a new one opens. Reading article.user.level.name requires the user and level objects
     * to be non-null.
     */
    private void openUserInfo(Integer articlePosition) throws Exception {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

        Article article = articles.get(articlePosition);
        Intent intent = new Intent(SearchArticleActivity.this, UserInfoActivity.class);
        intent.putExtra("key_user_social_photo_url", article.user.socialPhotoUrl);
        intent.putExtra("key_user_name", article.user.name);
        intent.putExtra("key_user_level_name", article.user.level.name);
        intent.putExtra("key_user_level_image_url", article.user.level.image);
        intent.putExtra("key_user_id", article.user.id);
        intent.putExtra("key_user_created_at", article.user.createdAt);
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
    }

    /**
     * The current liked state chooses unlike or like. The position travels through the presenter
     * and comes back in the response.
     */
    private void handleLikeClick(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getLikeClickObservable() - articlePosition : " + articlePosition);

        if (articles.get(articlePosition).liked) {
            presenter.requestArticleUnlike(articles.get(articlePosition).board.id,
                    articles.get(articlePosition).id, articlePosition);
        } else {
            presenter.requestArticleLike(articles.get(articlePosition).board.id,
                    articles.get(articlePosition).id, articlePosition);
        }
    }

    /**
     * Refetches the edited article into its row. The snackbar depends on isUpdateArticle, and the
     * like and unlike responses here build their state without calling setUpdateArticle.
     */
    private void handleUpdateArticle(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState)event.obj;
        presenter.requestGetArticle(articleEditState.getBoardId(),
                articleEditState.getArticleId(), articleEditState.getArticlePosition());

        if (articleEditState.isUpdateArticle()) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.update_article_success));
        }
    }

    /**
     * The row is removed only when the presenter reports success, through responseDeleteArticle
     * with the same position.
     */
    private void handleDeleteArticle(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState)event.obj;
        presenter.requestDeleteArticle(articleEditState.getBoardId(),
                articleEditState.getArticleId(), articleEditState.getArticlePosition());
    }

    @Override
    public void errorSearchArticles(Throwable e) {
        // The failed page is asked for again on the next scroll.
        loading = false;
    }

    @Override
    public void responseSearchArticles(ArrayList<BoardArticle> boardArticles) {
        Timber.d("responseSearchArticles - boardArticles : " + boardArticles);

        int count = 0;
        for (BoardArticle boardArticle : boardArticles) {
            articles.addAll(boardArticle.articles);
            articleAdapter.notifyDataSetChanged();
            count += boardArticle.articles.size();
        }

        if (count >= CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT) {
            loading = false;
        }

        // The empty view depends on the whole accumulated list, so an empty later page leaves the
        // earlier rows showing.
        if (articles.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            // The cursor becomes the id of the last flattened article, which comes from the last
            // board group.
            lastArticleId = articles.get(articles.size() - 1).id;
        }
    }

    @Override
    public void responseArticleLike(ResponseBody responseBody, long boardId, long articleId, int articlePosition) {
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(true);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseArticleUnlike(ResponseBody responseBody, long boardId, long articleId, int articlePosition) {
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(true);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseDeleteArticle(ResponseBody responseBody, int articlePosition) {
        // Removing by int index shifts every later row down by one position.
        articles.remove(articlePosition);
        articleAdapter.notifyDataSetChanged();
        empty.setVisibility(articles.size() > 0 ? View.GONE : View.VISIBLE);
        shouldRefreshOnDestroy = true;
    }

    @Override
    public void responseGetArticle(Article article, int articlePosition) {
        Timber.d("responseGetArticle - article : " + article);

        articles.get(articlePosition).liked = article.liked;
        articles.get(articlePosition).likeCount = article.likeCount;
        articles.get(articlePosition).commentCount = article.commentCount;
        articles.get(articlePosition).readCount = article.readCount;
        articles.get(articlePosition).title = article.title;
        articles.get(articlePosition).createdAt = article.createdAt;
        articles.get(articlePosition).updatedAt = article.updatedAt;
        articleAdapter.notifyItemChanged(articlePosition);

        // ARTICLE_DETAIL 에서 갱신된 내용으로 반영
        ArticleEditState articleEditState = new ArticleEditState();
        // The event carries only the like, comment and read state, with no board or article id.
        articleEditState.setLiked(articles.get(articlePosition).liked);
        articleEditState.setLikeCount(articles.get(articlePosition).likeCount);
        articleEditState.setCommentCount(articles.get(articlePosition).commentCount);
        articleEditState.setReadCount(articles.get(articlePosition).readCount);
        RxBus.getInstance().send(new Event(EventType.UPDATE_DETAIL_ARTICLE, articleEditState));

        shouldRefreshOnDestroy = true;
    }

}
