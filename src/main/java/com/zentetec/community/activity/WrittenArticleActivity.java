/*
 * Lists the articles written by one user, page by page, and keeps the list in step with likes,
 * edits and deletions made here or elsewhere. onCreate reads the user ID from the intent, builds
 * the adapter and scroll listener, asks WrittenArticlePresenter for the first page and subscribes
 * to RxBus update, delete and finish events. The isLoading flag and the lastArticleId cursor tie
 * loadArticles, the scroll listener and responseGetWrittenArticles together: a request sets the
 * flag, and a full page clears it and moves the cursor. Like and unlike replies are sent back out
 * as UPDATE_ARTICLE events, which this activity also receives, so it fetches a fresh copy of that
 * article.
 */
package com.zentetec.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.adapter.ArticleAdapter;
import com.zentetec.community.article.WrittenArticleContract;
import com.zentetec.community.article.WrittenArticlePresenter;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import timber.log.Timber;

import java.util.ArrayList;

public class WrittenArticleActivity extends BaseActivity implements WrittenArticleContract.ArticleView {

  @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recycler_view) RecyclerView myArticleRecyclerView;
  @BindView(R.id.empty) View empty;
  private ArrayList<Article> articles = new ArrayList<>();
  private ArticleAdapter adapter;
  private WrittenArticleContract presenter;
  /**
   * Set once any article is deleted or refetched; onDestroy then broadcasts REFRESH_ARTICLES for
   * other listeners.
   */
  private boolean needsRefresh;
  /**
   * True while a page request is outstanding, and left true after the last page so the scroll
   * listener stops asking.
   */
  private boolean isLoading;
  /**
   * ID of the last article held, sent as the paging cursor; reload resets it to 0.
   */
  private long lastArticleId;
  private long userId;
  // Loads the next page once the last visible item is within 10 items of the end
  private RecyclerView.OnScrollListener scrollListener =
          new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              // Stops the same page request from being sent on every scroll frame while one is in
              // flight.
              if (isLoading) {
                return;
              }
              int totalItemCount = adapter.getItemCount();
              // Example: with 30 items, the next page is requested once the last visible position
              // exceeds 20, i.e. is 21 or more.
              if (((LinearLayoutManager) recyclerView.getLayoutManager())
                      .findLastVisibleItemPosition()
                      > totalItemCount - 10) {
                loadArticles(false);
              }
            }
          };

  private void onFinishEvent(Event event) {
    finish();
  }

  private void onLikeClick(Integer position) throws Exception {
    Timber.d("articleAdapter.getLikeClickObservable() - articlePosition : " + position);
    // A liked article gets an unlike request and any other article gets a like request; the
    // position is passed along so the reply can find the row.
    if (articles.get(position).liked) {
      presenter.requestArticleUnlike(
              articles.get(position).board.id, articles.get(position).id, position);
    } else {
      presenter.requestArticleLike(
              articles.get(position).board.id, articles.get(position).id, position);
    }
  }

  private void loadArticles(boolean firstPage) {
    // Set before the request so scroll events that arrive before the reply do not repeat it.
    isLoading = true;
    presenter.requestGetWrittenArticles(userId, lastArticleId, CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT, firstPage);
  }

  @OnClick({R.id.back})
  void back() {
    finish();
  }

  private void onDeleteArticleEvent(Event event) throws Exception {
    // Delete events carry the board ID, article ID and list position in an ArticleEditState.
    ArticleEditState state = (ArticleEditState) event.obj;
    presenter.requestDeleteArticle(
            state.getBoardId(), state.getArticleId(), state.getArticlePosition());
  }

  private void openUserInfo(Integer position) throws Exception {
    // Asks any open user info screen to close via FINISH_USER_INFO_ACTIVITY before a new one
    // starts.
    RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);
    Article article = articles.get(position);
    Intent intent = new Intent(this, UserInfoActivity.class);
    intent.putExtra("key_user_social_photo_url", article.user.socialPhotoUrl);
    intent.putExtra("key_user_name", article.user.name);
    intent.putExtra("key_user_level_name", article.user.level.name);
    intent.putExtra("key_user_level_image_url", article.user.level.image);
    intent.putExtra("key_user_id", article.user.id);
    intent.putExtra("key_user_created_at", article.user.createdAt);
    startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
  }

  private void initAdapter() {
    // A previous adapter is destroyed before it is replaced, as happens on reload.
    if (adapter != null) {
      adapter.onDestroy();
    }
    adapter = new ArticleAdapter(this, articles, true);

    // Each click stream runs until the activity's terminate observable fires; errors go to the
    // shared RxErrorHandler.
    adapter
            .getItemClickObservable()
            .takeUntil(getTerminateObservable())
            .subscribe(x -> openItemDetail(x), RxErrorHandler.ON_ERROR);

    adapter
            .getImageClickObservable()
            .takeUntil(getTerminateObservable())
            .subscribe(x -> openImageDetail(x), RxErrorHandler.ON_ERROR);

    adapter
            .getCommentClickObservable()
            .takeUntil(getTerminateObservable())
            .subscribe(x -> openCommentDetail(x), RxErrorHandler.ON_ERROR);

    adapter
            .getThumbClickObservable()
            .takeUntil(getTerminateObservable())
            .subscribe(x -> openUserInfo(x), RxErrorHandler.ON_ERROR);

    adapter
            .getLikeClickObservable()
            .takeUntil(getTerminateObservable())
            .subscribe(x -> onLikeClick(x), RxErrorHandler.ON_ERROR);

    myArticleRecyclerView.setAdapter(adapter);
    // Removing before adding keeps a single scroll listener attached, however many times
    // initAdapter runs.
    myArticleRecyclerView.removeOnScrollListener(scrollListener);
    myArticleRecyclerView.addOnScrollListener(scrollListener);
  }

  private void onUpdateArticleEvent(Event event) throws Exception {
    ArticleEditState state = (ArticleEditState) event.obj;
    // Refetches the article from the server; responseGetArticle then writes the fresh values into
    // the row at that position.
    presenter.requestGetArticle(
            state.getBoardId(), state.getArticleId(), state.getArticlePosition());
    // Only edits marked as an article update show the success snackbar.
    if (state.isUpdateArticle()) {
      SnackbarUtils.showSnackbar(
              findViewById(android.R.id.content), getString(R.string.update_article_success));
    }
  }

  private void openCommentDetail(Integer position) throws Exception {
    Timber.d("articleAdapter.getCommentClickObservable() - articlePosition : " + position);
    // FINISH_ARTICLE_DETAIL_ACTIVITY is broadcast first so an already open detail screen can close
    // before the new one starts.
    RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra("key_board_id", articles.get(position).board.id);
    intent.putExtra("key_article_id", articles.get(position).id);
    intent.putExtra("key_article_position", position);
    // Only this opener passes true for key_is_go_article_comment; the item and image openers pass
    // false.
    intent.putExtra("key_is_go_article_comment", true);
    intent.putExtra("key_is_my_search_article", true);
    startActivity(intent);
  }

  private void setupSwipeRefresh() {
    swipeRefreshLayout.setColorSchemeResources(R.color.primary);
    swipeRefreshLayout.setDistanceToTriggerSync(500);
    swipeRefreshLayout.setOnRefreshListener(() -> WrittenArticleActivity.this.onRefresh());
  }

  private void openImageDetail(Integer position) throws Exception {
    Timber.d("articleAdapter.getImageClickObservable() - articlePosition : " + position);
    RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra("key_board_id", articles.get(position).board.id);
    intent.putExtra("key_article_id", articles.get(position).id);
    intent.putExtra("key_article_position", position);
    intent.putExtra("key_is_go_article_comment", false);
    intent.putExtra("key_is_my_search_article", true);
    startActivity(intent);
  }

  private void reload() {
    // Resets the cursor and empties the list so the next request starts over from the first page.
    lastArticleId = 0;
    articles.clear();
    // Runs initAdapter again, which destroys the old adapter and builds a new one over the
    // same articles list.
    initAdapter();
    loadArticles(true);
  }

  private void openItemDetail(Integer position) throws Exception {
    Timber.d("articleAdapter.getItemClickObservable() - articlePosition : " + position);
    RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);
    Intent intent = new Intent(this, ArticleDetailActivity.class);
    intent.putExtra("key_board_id", articles.get(position).board.id);
    intent.putExtra("key_article_id", articles.get(position).id);
    intent.putExtra("key_article_position", position);
    intent.putExtra("key_is_go_article_comment", false);
    intent.putExtra("key_is_my_search_article", true);
    startActivity(intent);
  }

  private void onRefresh() {
    // The swipe spinner is hidden at once rather than after the reload finishes.
    swipeRefreshLayout.setRefreshing(false);
    reload();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_written_article);
    ButterKnife.bind(this);
    presenter = new WrittenArticlePresenter(this, getTerminateObservable());
    // Defaults to 0 when the intent carries no user ID.
    userId = getIntent().getLongExtra("key_user_id", 0);
    initAdapter();
    setupSwipeRefresh();
    loadArticles(true);

    // Each of the three bus subscriptions filters on one event type and ends when the activity
    // terminates.
    RxBus.getInstance().asObservable()
        .takeUntil(getTerminateObservable())
        .filter(EventType.UPDATE_ARTICLE.asFilter())
            .subscribe(
                    x -> WrittenArticleActivity.this.onUpdateArticleEvent(x));

    RxBus.getInstance().asObservable()
        .takeUntil(getTerminateObservable())
        .filter(EventType.DELETE_ARTICLE.asFilter())
            .subscribe(
                    x -> WrittenArticleActivity.this.onDeleteArticleEvent(x));

    RxBus.getInstance().asObservable()
        .takeUntil(getTerminateObservable())
        .filter(EventType.FINISH_WRITTEN_ARTICLE_ACTIVITY.asFilter())
            .subscribe(
                    x -> WrittenArticleActivity.this.onFinishEvent(x));
  }

  @Override
  protected void onDestroy() {
    // Destroys the current adapter before the optional refresh broadcast and the superclass
    // teardown.
    adapter.onDestroy();
    if (needsRefresh) {
      RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
    }
    super.onDestroy();
  }

  @Override
  public void responseArticleLike(
          ResponseBody response, long boardId, long articleId, int position) {
    // Marks the state as coming from this user's article list before sending; the UPDATE_ARTICLE
    // subscription in onCreate picks it up and refetches the article.
    ArticleEditState state = new ArticleEditState();
    state.setBoardId(boardId);
    state.setArticleId(articleId);
    state.setArticlePosition(position);
    state.setMySearchArticle(true);
    RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, state));
  }

  @Override
  public void responseArticleUnlike(
          ResponseBody response, long boardId, long articleId, int position) {
    ArticleEditState state = new ArticleEditState();
    state.setBoardId(boardId);
    state.setArticleId(articleId);
    state.setArticlePosition(position);
    state.setMySearchArticle(true);
    RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, state));
  }

  @Override
  public void responseDeleteArticle(ResponseBody response, int position) {
    // Removing a row shifts every later row up by one, e.g. deleting position 2 of 5 moves the
    // article at 3 to 2.
    articles.remove(position);
    adapter.notifyDataSetChanged();
    if (articles.size() > 0) {
      empty.setVisibility(View.GONE);
    } else {
      empty.setVisibility(View.VISIBLE);
    }
    needsRefresh = true;
  }

  @Override
  public void responseGetArticle(Article article, int position) {
    Timber.d("responseGetArticle - article : " + article);
    // Only these seven fields are copied; the row keeps its other fields, such as board and user.
    articles.get(position).liked = article.liked;
    articles.get(position).likeCount = article.likeCount;
    articles.get(position).commentCount = article.commentCount;
    articles.get(position).readCount = article.readCount;
    articles.get(position).title = article.title;
    articles.get(position).createdAt = article.createdAt;
    articles.get(position).updatedAt = article.updatedAt;

    adapter.notifyItemChanged(position);

    // A separate state carrying the new like, comment and read counts is broadcast as
    // UPDATE_DETAIL_ARTICLE for a detail screen to pick up.
    ArticleEditState state = new ArticleEditState();
    state.setLiked(articles.get(position).liked);
    state.setLikeCount(articles.get(position).likeCount);
    state.setCommentCount(articles.get(position).commentCount);
    state.setReadCount(articles.get(position).readCount);
    RxBus.getInstance().send(new Event(EventType.UPDATE_DETAIL_ARTICLE, state));
    needsRefresh = true;
  }

  @Override
  public void errorGetWrittenArticles(Throwable e) {
    // The failed page is asked for again on the next scroll.
    isLoading = false;
  }

  @Override
  public void responseGetWrittenArticles(ArrayList<Article> newArticles) {
    // New pages are appended; only reload clears the list.
    articles.addAll(newArticles);
    adapter.notifyDataSetChanged();
    // A page shorter than 20 is the last one, so loading stays blocked
    if (newArticles.size() >= CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT) {
      isLoading = false;
    }
    // The empty view follows the whole list, not just this page.
    if (articles.size() == 0) {
      empty.setVisibility(View.VISIBLE);
    } else {
      empty.setVisibility(View.GONE);
      // The cursor moves to the last article's ID, e.g. if the list ends with article 981, the
      // next request passes 981.
      lastArticleId = articles.get(articles.size() - 1).id;
    }
  }
}
