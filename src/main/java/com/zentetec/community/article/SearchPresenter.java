/*
 * Serves the search screen: a keyword search paged by the last article id, plus single-article
 * fetch, delete, like and unlike on the results. Each request subscribes to a CommunityApiClient
 * call until lifecycle emits and pairs it with a private success and failure handler. Success
 * hides the loading dialog and forwards the result, with the row position and, for likes, the ids
 * captured from the request. Every failure goes through handleError, and a search failure is also
 * sent to errorSearchArticles.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.BoardArticle;

import java.util.ArrayList;

/**
 * Search screen presenter. It repeats the article fetch, delete, like and unlike flows of
 * ArticleListPresenter for search results. view must be a BaseActivity, as the constructor casts it.
 */
public class SearchPresenter extends BasePresenter implements SearchContract {

    private SearchView view;

    public SearchPresenter(SearchView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestGetArticle(long boardId, long articleId, final int position) {
        // The loading dialog is shown unconditionally for single-article actions; only the search
        // call makes it optional.
        activity.showLoadingDialog();
        // position is captured and returned with the fetched Article in responseGetArticle.
        CommunityApiClient.getInstance().requestGetArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> SearchPresenter.this.onGetArticleSuccess(position, response),
                    throwable -> SearchPresenter.this.onGetArticleError(throwable));
    }

    @Override
    public void requestDeleteArticle(long boardId, long articleId, final int position) {
        activity.showLoadingDialog();
        // Only position and the response body reach responseDeleteArticle.
        CommunityApiClient.getInstance().requestDeleteArticle(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> SearchPresenter.this.onDeleteSuccess(position, response),
                    throwable -> SearchPresenter.this.onDeleteError(throwable));
    }

    @Override
    public void requestArticleLike(final long boardId, final long articleId, final int position) {
        activity.showLoadingDialog();
        // boardId and articleId from the request are echoed to responseArticleLike along with
        // position.
        CommunityApiClient.getInstance().requestArticleLike(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> SearchPresenter.this.onArticleLikeSuccess(
                    boardId, articleId,
                    position,
                    response
                ), throwable -> SearchPresenter.this.onLikeError(throwable));
    }

    @Override
    public void requestArticleUnlike(final long boardId, final long articleId, final int position) {
        activity.showLoadingDialog();
        // Same flow as requestArticleLike, against the unlike endpoint.
        CommunityApiClient.getInstance().requestArticleUnlike(boardId, articleId)
            .takeUntil(lifecycle)
            .subscribe(response -> SearchPresenter.this.onArticleUnlikeSuccess(
                    boardId, articleId,
                    position,
                    response
                ), throwable -> SearchPresenter.this.onUnlikeError(throwable));
    }

    @Override
    public void requestSearchArticles(String keyword, long lastArticleId, int count, boolean isProgress) {
        // Example: requestSearchArticles(keyword, 500, 20, false) shows no dialog, yet
        // onSearchSuccess still calls hideLoadingDialog when results arrive.
        if (isProgress) {
            activity.showLoadingDialog();
        }
        // keyword, lastArticleId and count go to the client unchanged, and results arrive as
        // BoardArticle items rather than Article.
        CommunityApiClient.getInstance().requestSearchArticles(keyword, lastArticleId, count)
                .takeUntil(lifecycle)
                .subscribe(articles -> SearchPresenter.this.onSearchSuccess(articles),
                        throwable -> SearchPresenter.this.onSearchError(throwable));
    }

    private void onGetArticleSuccess(int position, Article article) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticle(article, position);
    }

    private void onGetArticleError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onDeleteSuccess(int position, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseDeleteArticle(response, position);
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    /**
     * Parameter order is ids, position, response, while the view callback takes the response
     * first.
     */
    private void onArticleLikeSuccess(long boardId, long articleId, int position , ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleLike(response, boardId, articleId, position);
    }

    private void onLikeError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onArticleUnlikeSuccess(long boardId, long articleId, int position , ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleUnlike(response, boardId, articleId, position);
    }

    private void onUnlikeError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    /**
     * Search results are forwarded as received; no merging with earlier pages happens here.
     */
    private void onSearchSuccess(ArrayList<BoardArticle> boardArticles) throws Exception {
        activity.hideLoadingDialog();
        view.responseSearchArticles(boardArticles);
    }

    /**
     * handleError runs before errorSearchArticles, so the error dialog is requested first.
     */
    private void onSearchError(Throwable throwable) throws Exception {
        handleError(throwable);
        view.errorSearchArticles(throwable);
    }

}
