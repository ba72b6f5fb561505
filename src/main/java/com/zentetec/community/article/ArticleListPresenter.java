/*
 * Drives the article list screen: each request method calls one CommunityApiClient endpoint,
 * limits the subscription with takeUntil(lifecycle) and binds a pair of private handlers. Success
 * handlers hide the loading dialog and forward the result to ArticleListView. They echo position
 * and, for likes, the board and article ids captured from the request. Failure handlers mostly
 * defer to BasePresenter.handleError, while report failures go to the view's error callback.
 * Unlike the other presenters here, the activity is passed in separately rather than cast from the
 * view.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

/**
 * Turns ArticleListContract requests into CommunityApiClient calls and routes the results to ArticleListView.
 * Every request shows the loading dialog first, except a list fetch with isProgress false.
 */
public class ArticleListPresenter extends BasePresenter implements ArticleListContract {

    private ArticleListView view;

    /**
     * The view is stored as given and never cast, so it need not be a BaseActivity; dialogs are
     * shown on activity, and results are sent to view.
     */
    public ArticleListPresenter(ArticleListView view, BaseActivity activity, Observable<Boolean> lifecycle) {
        super(activity, lifecycle);
        this.view = view;
    }

    @Override
    public void requestBlockArticle(final long boardId, long articleId, final int position) {
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestBlockArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onBlockArticleSuccess(
                    position,
                    response
            ), throwable -> ArticleListPresenter.this.onBlockError(throwable));
    }

    @Override
    public void requestReportArticle(final long boardId, final long articleId) {
        // No position is taken, because responseReportArticle receives only the response body.
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestReportArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onReportArticleSuccess(response),
                    throwable -> ArticleListPresenter.this.onReportError(throwable));
    }

    @Override
    public void requestArticleLike(final long boardId, final long articleId, final int position) {
        activity.showLoadingDialog();
        // boardId, articleId and position all travel through the closure to responseArticleLike;
        // the server response only supplies the body.
        CommunityApiClient.getInstance().requestArticleLike(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onArticleLikeSuccess(
                    boardId,
                    articleId,
                    position,
                    response
                ), throwable -> ArticleListPresenter.this.onLikeError(throwable));
    }

    @Override
    public void requestArticleUnlike(final long boardId, final long articleId, final int position) {
        activity.showLoadingDialog();
        // Mirror of requestArticleLike against the unlike endpoint, with the same captured
        // arguments.
        CommunityApiClient.getInstance().requestArticleUnlike(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onArticleUnlikeSuccess(
                    boardId,
                    articleId,
                    position,
                    response
                ), throwable -> ArticleListPresenter.this.onUnlikeError(throwable));
    }

    @Override
    public void requestDeleteArticle(long boardId, long articleId, final int position) {
        activity.showLoadingDialog();
        // Only position and the body reach responseDeleteArticle; boardId and articleId are not
        // passed back.
        CommunityApiClient.getInstance().requestDeleteArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onDeleteArticleSuccess(position, response),
                    throwable -> ArticleListPresenter.this.onDeleteError(throwable));
    }

    @Override
    public void requestGetArticles(long boardId, long lastArticleId, int articleCount,
                                   boolean isProgress) {
        // With isProgress false no dialog is shown here, but onGetArticlesSuccess still calls
        // hideLoadingDialog when the list arrives.
        if (isProgress) {
            activity.showLoadingDialog();
        }
        // lastArticleId and articleCount are passed to the client unchanged; the presenter keeps
        // no page state of its own.
        CommunityApiClient.getInstance().requestGetArticles(boardId, lastArticleId,
                articleCount)
            .takeUntil(lifecycle)
            .subscribe(articles -> ArticleListPresenter.this.onGetArticlesSuccess(articles),
                    throwable -> ArticleListPresenter.this.onGetArticlesError(throwable));
    }

    @Override
    public void requestGetArticle(long boardId, long articleId, final int position) {
        // The single Article returned is handed to responseGetArticle together with the original
        // position.
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestGetArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleListPresenter.this.onGetArticleSuccess(position, response),
                    throwable -> ArticleListPresenter.this.onGetArticleError(throwable));
    }

    /**
     * Hides the dialog first, then hands the view the block response and the row position.
     */
    private void onBlockArticleSuccess(int position, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseBlockArticle(response, position);
    }

    /**
     * Block, like, unlike, delete and fetch failures go to handleError, which shows the common
     * error dialog. A list failure is also passed to ArticleListView.errorGetArticles.
     */
    private void onBlockError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onReportArticleSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseReportArticle(response);
    }

    /**
     * Unlike the other failures here, a report failure hides the dialog itself and is passed to
     * ArticleListView.error instead of handleError.
     */
    private void onReportError(Throwable throwable) throws Exception {
        activity.hideLoadingDialog();
        view.error(throwable);
    }

    /**
     * Argument order differs from the view callback, where the response moves to the front when
     * forwarded.
     */
    private void onArticleLikeSuccess(long boardId, long articleId, int adapterPosition , ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleLike(response, boardId, articleId, adapterPosition);
    }

    private void onLikeError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onArticleUnlikeSuccess(long boardId, long articleId, int adapterPosition , ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleUnlike(response, boardId, articleId, adapterPosition);
    }

    private void onUnlikeError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onDeleteArticleSuccess(int adapterPosition, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseDeleteArticle(response, adapterPosition);
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    /**
     * The list is forwarded as received from the client, with no filtering or merging here.
     */
    private void onGetArticlesSuccess(ArrayList<Article> articleArrayList) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticles(articleArrayList);
    }

    /**
     * handleError runs first, so the error dialog is requested before errorGetArticles reaches the
     * view.
     */
    private void onGetArticlesError(Throwable throwable) throws Exception {
        handleError(throwable);
        view.errorGetArticles(throwable);
    }

    private void onGetArticleSuccess(int position, Article article) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticle(article, position);
    }

    private void onGetArticleError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

}
