/*
 * Shows a paged list of articles for the user id passed in the intent, loaded through
 * WrittenCommentPresenter and displayed by an ArticleAdapter built over the articles list. Paging
 * is keyed by lastArticleId: each response appends items and moves the key to the last item's id,
 * scrolling near the end asks for the next page, and swipe-to-refresh resets the key, clears the
 * list and rebuilds the adapter. Row clicks open ArticleDetailActivity or UserInfoActivity, likes
 * go through the presenter, and RxBus update, delete and finish events are handled until
 * BaseActivity's terminate observable fires.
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
import com.zentetec.community.article.WrittenCommentContract;
import com.zentetec.community.article.WrittenCommentPresenter;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;
import timber.log.Timber;

public class WrittenCommentActivity extends BaseActivity implements WrittenCommentContract.ArticleView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView myArticleRecyclerView;  //댓글 목록들

    @BindView(R.id.empty)
    View empty;

    private ArrayList<Article> articles = new ArrayList<>();  //List that contains articles read from the server
    /**
     * Taken from the "key_user_id" extra; 0 when the extra is absent.
     */
    private long userId;
    /**
     * 0 asks for the first page; after each non-empty response it holds the id of the last item.
     */
    private long lastArticleId;
    /**
     * Set on every request and cleared only when a full page of 20 arrives or the request fails,
     * so after a shorter page scrolling requests nothing more.
     */
    private boolean loading;
    /**
     * Set after a delete or an article re-fetch; read only in onDestroy.
     */
    private boolean needsRefresh;

    private WrittenCommentContract presenter;
    private ArticleAdapter articleAdapter;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    //The way of showing list with the rolling, when a user's rolling gets to the bottom and a server datas are remained, load server datas further
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Blocks a second request while one is pending.
            if (loading) return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            // Fires within the last 10 items: with 40 items, a last visible index of 31 is greater
            // than 30 and loads more, while 30 does not.
            if (position > articleAdapter.getItemCount() - 10) {
                requestComments(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_written_comment);
        // Must run before initAdapter and setupSwipeRefresh, which use the bound views.
        ButterKnife.bind(this);

        // The presenter gets the terminate observable that fires in BaseActivity.onDestroy.
        presenter = new WrittenCommentPresenter(this, getTerminateObservable());

        userId = getIntent().getLongExtra("key_user_id", 0L);

        initAdapter();

        setupSwipeRefresh();

        // First page, with the refresh flag set.
        requestComments(true);

        // Each bus subscription ends when terminateSubject emits in BaseActivity.onDestroy.
        RxBus.getInstance().asObservable()
            .takeUntil(getTerminateObservable())
            .filter(EventType.UPDATE_ARTICLE.asFilter())
            .subscribe(event -> onUpdateArticleEvent(event));

        RxBus.getInstance().asObservable()
            .takeUntil(getTerminateObservable())
            .filter(EventType.DELETE_ARTICLE.asFilter())
            .subscribe(event -> onDeleteArticleEvent(event));

        RxBus.getInstance().asObservable()
            .takeUntil(getTerminateObservable())
            .filter(EventType.FINISH_WRITTEN_ARTICLE_ACTIVITY.asFilter())
            .subscribe(event -> onFinishActivityEvent(event));
    }

    @Override
    protected void onDestroy() {
        // Tears the adapter down before super.onDestroy emits the terminate signal.
        articleAdapter.onDestroy();

        // Sent once, at destroy, if any article changed during this screen's lifetime.
        if (needsRefresh) {
            RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
        }
        super.onDestroy();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);   //색상 설정
        swipeRefreshLayout.setDistanceToTriggerSync(500);   //갱신 범위 설정(500 픽셀까지 유효)
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());   //SwipeRefresh 기능을 활성화
    }

    /**
     * Runs from onCreate and from reload, and tears down the previous adapter first. Removing the
     * scroll listener before adding it keeps exactly one registration across rebuilds.
     */
    private void initAdapter() {
        if (articleAdapter != null) {
            articleAdapter.onDestroy();
        }
        articleAdapter = new ArticleAdapter(this, articles, true);
        articleAdapter.getItemClickObservable().takeUntil(getTerminateObservable())
            .subscribe(articlePosition -> onItemClick(articlePosition), RxErrorHandler.ON_ERROR);  //게시글 클릭 걸리면 이동
        articleAdapter.getImageClickObservable().takeUntil(getTerminateObservable())
            .subscribe(articlePosition -> onImageClick(articlePosition), RxErrorHandler.ON_ERROR);  //이미지 클릭에 걸리면 이동
        articleAdapter.getCommentClickObservable().takeUntil(getTerminateObservable())
            .subscribe(articlePosition -> onCommentClick(articlePosition), RxErrorHandler.ON_ERROR);  //댓글 클릭 걸리면 이동
        articleAdapter.getThumbClickObservable().takeUntil(getTerminateObservable())
            .subscribe(articlePosition -> openUserInfo(articlePosition), RxErrorHandler.ON_ERROR);  //프로필 사진 클릭에 걸리면 회원 정보 이동
        articleAdapter.getLikeClickObservable().takeUntil(getTerminateObservable())
            .subscribe(articlePosition -> onLikeClick(articlePosition), RxErrorHandler.ON_ERROR);

        myArticleRecyclerView.setAdapter(articleAdapter);
        myArticleRecyclerView.removeOnScrollListener(scrollListener);
        myArticleRecyclerView.addOnScrollListener(scrollListener);
    }

    private void openUserInfo(Integer articlePosition) throws Exception {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

        // articlePosition comes from the adapter and must be a valid index into articles.
        Article article = articles.get(articlePosition);
        Intent intent = new Intent(this, UserInfoActivity.class);  //화면 전환을 위한 인스턴스 생성
        intent.putExtra("key_user_social_photo_url", article.user.socialPhotoUrl);  //썸네일 이미지
        intent.putExtra("key_user_name", article.user.name);  //회원 이름
        intent.putExtra("key_user_level_name", article.user.level.name);  //회원 레벨 이름값
        intent.putExtra("key_user_level_image_url", article.user.level.image);  //회원 레벨 이미지
        intent.putExtra("key_user_id", article.user.id);  //회원 고유 아이디
        intent.putExtra("key_user_created_at", article.user.createdAt);  //회원 가입 날짜
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);  //화면 전화 이벤트 발생
    }

    private void onItemClick(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getItemClickObservable() - articlePosition : " + articlePosition);
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);

        Intent intent = new Intent(this, ArticleDetailActivity.class);  //화면 전환을 위한 인스턴스 생성
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);  //게시판 클릭해서 들어가면 해당 게시판과 해당 게시글에 대한 정보를 ArticleDetailActivity 에서 다룰 수 있도록 인스턴스를 전달합니다.
        intent.putExtra("key_article_id", articles.get(articlePosition).id);
        intent.putExtra("key_article_position", articlePosition);
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", true);  //인스턴스 전달
        startActivity(intent);
    }

    private void onImageClick(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getImageClickObservable() - articlePosition : " + articlePosition);
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);

        Intent intent = new Intent(this, ArticleDetailActivity.class);  //화면 전환을 위한 인스턴스 생성
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);  //게시판 정보 전달
        intent.putExtra("key_article_id", articles.get(articlePosition).id);  //게시글 정보 전달
        intent.putExtra("key_article_position", articlePosition);  //게시글 위치 전달
        intent.putExtra("key_is_go_article_comment", false);
        intent.putExtra("key_is_my_search_article", true);
        startActivity(intent);
    }

    /**
     * Differs from onItemClick and onImageClick only in setting key_is_go_article_comment to true.
     */
    private void onCommentClick(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getCommentClickObservable() - articlePosition : " + articlePosition);
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_ARTICLE_DETAIL_ACTIVITY);

        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("key_board_id", articles.get(articlePosition).board.id);  //해당 게시판 정보 전달
        intent.putExtra("key_article_id", articles.get(articlePosition).id);  //해당 게시글 전달
        intent.putExtra("key_article_position", articlePosition);  //해당 게시글 위치값
        intent.putExtra("key_is_go_article_comment", true);
        intent.putExtra("key_is_my_search_article", true);
        startActivity(intent);
    }

    private void onLikeClick(Integer articlePosition) throws Exception {
        Timber.d("articleAdapter.getLikeClickObservable() - articlePosition : " + articlePosition);

        // An article already liked gets an unlike request, otherwise a like request; the row is
        // updated later through the UPDATE_ARTICLE event that the response handlers send.
        if (articles.get(articlePosition).liked) {
            presenter.requestArticleUnlike(articles.get(articlePosition).board.id, articles.get(articlePosition).id, articlePosition);
        } else {
            presenter.requestArticleLike(articles.get(articlePosition).board.id, articles.get(articlePosition).id, articlePosition);
        }
    }

    private void onFinishActivityEvent(Event event) throws Exception {
        finish();
    }

    private void onUpdateArticleEvent(Event event) throws Exception {
        // The event's obj must be an ArticleEditState, or the cast throws.
        ArticleEditState articleEditState = (ArticleEditState) event.obj;

        presenter.requestGetArticle(articleEditState.getBoardId(), articleEditState.getArticleId(), articleEditState.getArticlePosition());  //게시글 가져오기

        if (articleEditState.isUpdateArticle()) {  //게시글 업데이트가 되었다면
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.update_article_success));  //업데이트를 알리는 창이 등장
        }
    }

    private void onDeleteArticleEvent(Event event) throws Exception {
        ArticleEditState articleEditState = (ArticleEditState) event.obj;

        presenter.requestDeleteArticle(articleEditState.getBoardId(), articleEditState.getArticleId(), articleEditState.getArticlePosition());  //게시글 삭제
    }

    private void onRefresh() {
        // The spinner stops at once; the reload's request does not depend on it.
        swipeRefreshLayout.setRefreshing(false);
        reload();
    }

    private void reload() {
        // The key is reset and the list cleared before initAdapter, so the new adapter starts
        // empty and requestComments asks for the first page.
        lastArticleId = 0;
        articles.clear();
        initAdapter();
        requestComments(true);
    }

    private void requestComments(boolean refresh) {
        // Cleared again only in errorGetWrittenComments or on a full page in
        // responseGetWrittenComments.
        loading = true;
        presenter.requestGetWrittenComments(userId, lastArticleId, CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT, refresh);
    }

    @Override
    public void errorGetWrittenComments(Throwable e) {
        // The failed page is asked for again on the next scroll.
        loading = false;
    }

    @Override
    public void responseGetWrittenComments(ArrayList<Article> articles) {
        // The parameter articles shadows the field; count is the size of this page only, not of
        // the whole list.
        int count = articles.size();

        this.articles.addAll(articles);  //추가적으로 로드한 값들을 아래에 붙힙니다.
        articleAdapter.notifyDataSetChanged();

        if (count >= CommunityConstants.REQUEST_LIMIT_ARTICLE_COUNT) loading = false;

        if (this.articles.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            // An empty page on a non-empty list leaves the key unchanged.
            lastArticleId = this.articles.get(this.articles.size() - 1).id;
        }
    }

    @Override
    public void responseDeleteArticle(ResponseBody response, int articlePosition) {
        // articlePosition is an int, so List.remove(int) removes by index and later items move up
        // one place.
        articles.remove(articlePosition);  //아티클 삭제
        articleAdapter.notifyDataSetChanged();  //어뎁터는 변경된 것을 알아야 합니다.

        if (articles.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        needsRefresh = true;
    }

    @Override
    public void responseGetArticle(Article article, int articlePosition) {
        Timber.d("responseGetArticle - article : " + article);

        // Only these seven fields are copied onto the existing item; its other fields stay as they
        // were loaded.
        articles.get(articlePosition).liked = article.liked;
        articles.get(articlePosition).likeCount = article.likeCount;
        articles.get(articlePosition).commentCount = article.commentCount;
        articles.get(articlePosition).readCount = article.readCount;
        articles.get(articlePosition).title = article.title;
        articles.get(articlePosition).createdAt = article.createdAt;
        articles.get(articlePosition).updatedAt = article.updatedAt;
        articleAdapter.notifyItemChanged(articlePosition);

        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setLiked(articles.get(articlePosition).liked);
        articleEditState.setLikeCount(articles.get(articlePosition).likeCount);
        articleEditState.setCommentCount(articles.get(articlePosition).commentCount);
        articleEditState.setReadCount(articles.get(articlePosition).readCount);
        // Passes the new like, comment and read counts on to detail screens listening for
        // UPDATE_DETAIL_ARTICLE.
        RxBus.getInstance().send(new Event(EventType.UPDATE_DETAIL_ARTICLE, articleEditState));

        needsRefresh = true;
    }

    @Override
    public void responseArticleLike(ResponseBody response, long boardId, long articleId, int articlePosition) {
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(true);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }

    @Override
    public void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int articlePosition) {
        ArticleEditState articleEditState = new ArticleEditState();
        articleEditState.setBoardId(boardId);
        articleEditState.setArticleId(articleId);
        articleEditState.setArticlePosition(articlePosition);
        articleEditState.setMySearchArticle(true);
        RxBus.getInstance().send(new Event(EventType.UPDATE_ARTICLE, articleEditState));
    }
}
