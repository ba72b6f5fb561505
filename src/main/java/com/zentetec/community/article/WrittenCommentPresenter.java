/*
 * Turns each contract request into a CommunityApiClient call, subscribes to it with takeUntil on
 * the lifecycle stream, and routes the result to a private success or error handler. Success
 * handlers hide the inherited activity's loading dialog, then call the matching ArticleView method
 * with the offset and ids captured by the subscribing lambda. Error handlers pass the throwable to
 * BasePresenter.handleError, and only the written-comments error also notifies the view.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

/**
 * Presenter for a user's written-comments list plus per-article actions. Each request shows the
 * loading dialog, and its success hides it.
 */
public class WrittenCommentPresenter extends BasePresenter implements WrittenCommentContract {

    /**
     * Same object the constructor cast to BaseActivity, kept under the contract type so callbacks
     * need no cast.
     */
    private ArticleView view;

    /**
     * lifecycle goes to the base class, and every request here reads it back for takeUntil, so a
     * single emission ends delivery for all requests still pending.
     */
    public WrittenCommentPresenter(ArticleView view, Observable<Boolean> lifecycle) {
        // Construction requires the view to be a BaseActivity.
        super((BaseActivity) view, lifecycle);

        this.view = view;
    }

    /**
     * Handlers declare throws Exception because RxJava 2 subscribe lambdas are Consumers, whose
     * accept may throw; the dialog is hidden before the view callback runs.
     */
    private void onGetWrittenCommentsResponse(ArrayList<Article> response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetWrittenComments(response);
    }

    /**
     * The view's callback runs only after handleError returns, so it comes after whatever
     * handleError does.
     */
    private void onGetWrittenCommentsError(Throwable e) throws Exception {
        // Errors are left to BasePresenter.handleError. The loading dialog is not hidden here.
        super.handleError(e);
        view.errorGetWrittenComments(e);
    }

    /**
     * lastArticleId and count are passed through unchanged; for example, the first page with
     * isFirst=true shows the dialog, and a later page with isFirst=false only fetches.
     */
    @Override
    public void requestGetWrittenComments(long userId, long lastArticleId, int count, boolean isFirst) {
        // Later pages skip the loading dialog, but the response still hides it.
        if (isFirst) {
            activity.showLoadingDialog();
        }

        // Delivery stops once lifecycle emits.
        CommunityApiClient.getInstance().requestGetWrittenComments(userId, lastArticleId, count)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onGetWrittenCommentsResponse(response)
                        ,error -> onGetWrittenCommentsError(error)
                );
    }

    /**
     * offset is echoed to the view untouched and is not part of the request.
     */
    private void onGetArticleResponse(int offset, Article response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticle(response, offset);
    }

    /**
     * Unlike the written-comments path, the view gets no callback from this path.
     */
    private void onGetArticleError(Throwable e) throws Exception {
        super.handleError(e);
    }

    /**
     * offset rides in the lambda's closure, while the server call takes only boardId and
     * articleId.
     */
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

    /**
     * The view receives the raw ResponseBody; reading or closing it is left to the view.
     */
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
     * The ids that were sent come back with offset, so the view can tell which article changed.
     */
    private void onArticleLikeResponse(long boardId, long articleId, int offset, ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleLike(response, boardId, articleId, offset);
    }

    /**
     * As with the other article actions, failure goes only to handleError.
     */
    private void onArticleLikeError(Throwable e) throws Exception {
        super.handleError(e);
    }

    /**
     * boardId and articleId are used twice: once sent to the server, and once handed back to the
     * view with the response.
     */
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

    /**
     * Mirrors requestArticleLike with the unlike endpoint and the unlike callback.
     */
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
