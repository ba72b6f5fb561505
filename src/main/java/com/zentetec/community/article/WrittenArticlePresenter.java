/*
 * Backs a list of articles written by one user. It fetches pages of those articles and, for a
 * single entry, reloads, deletes, likes or unlikes it through the shared CommunityApiClient. Each
 * call is cut off by takeUntil(lifecycle) and routes the reply to a private handler that hides the
 * loading dialog and calls the ArticleView. Per-entry calls carry an offset, and like and unlike
 * also carry the board and article ids. The lambdas capture these values and hand them back with
 * the reply, so the view can match the result to its row.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

public class WrittenArticlePresenter extends BasePresenter implements WrittenArticleContract {

    private WrittenArticleContract.ArticleView view;

    public WrittenArticlePresenter(WrittenArticleContract.ArticleView view, Observable<Boolean> lifecycle) {
        // The view must also be a BaseActivity; the cast fails otherwise.
        super((BaseActivity) view, lifecycle);

        this.view = view;
    }

    private void onGetWrittenArticlesResponse(ArrayList<Article> response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetWrittenArticles(response);
    }

    private void onGetWrittenArticlesError(Throwable e) throws Exception {
        // Runs the inherited handleError first and then also notifies the view, so a failed page
        // reaches both.
        super.handleError(e);
        view.errorGetWrittenArticles(e);
    }

    @Override
    public void requestGetWrittenArticles(long userId, long lastArticleId, int count, boolean isFirst) {
        // Only the first page shows the loading dialog; later pages load without it, although the
        // success handler calls hideLoadingDialog in every case.
        if (isFirst) {
            activity.showLoadingDialog();
        }

        CommunityApiClient.getInstance().requestGetWrittenArticles(userId, lastArticleId, count)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onGetWrittenArticlesResponse(response)
                        ,error -> onGetWrittenArticlesError(error)
                );
    }

    /**
     * offset is the caller's value, returned unchanged with the fetched Article. For example, a
     * request with offset 5 is answered with responseGetArticle(article, 5).
     */
    private void onGetArticleResponse(int offset, Article response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticle(response, offset);
    }

    private void onGetArticleError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestGetArticle(long boardId, long articleId, int offset) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestGetArticle(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onGetArticleResponse(offset, response),
                        error -> onGetArticleError(error)
                );
    }

    private void onDeleteArticleResponse(int offset, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseDeleteArticle(response, offset);
    }

    private void onDeleteArticleError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestDeleteArticle(long boardId, long articleId, int offset) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestDeleteArticle(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onDeleteArticleResponse(offset, response),
                        error -> onDeleteArticleError(error)
                );
    }

    /**
     * boardId, articleId and offset are echoed from the request to the view alongside the
     * response; none of them comes from the server reply.
     */
    private void onArticleLikeResponse(long boardId, long articleId, int offset, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleLike(response, boardId, articleId, offset);
    }

    /**
     * Like, unlike, delete and single-article failures have no view callback; only handleError
     * runs.
     */
    private void onArticleLikeError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestArticleLike(long boardId, long articleId, int offset) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestArticleLike(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onArticleLikeResponse(boardId, articleId, offset, response),
                        error -> onArticleLikeError(error)
                );
    }

    private void onArticleUnlikeResponse(long boardId, long articleId, int offset, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleUnlike(response, boardId, articleId, offset);
    }

    private void onArticleUnlikeError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestArticleUnlike(long boardId, long articleId, int offset) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestArticleUnlike(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onArticleUnlikeResponse(boardId, articleId, offset, response),
                        error -> onArticleUnlikeError(error)
                );
    }
}
