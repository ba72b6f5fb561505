/*
 * Drives an article screen. Each request method shows the activity's loading dialog, calls the
 * shared CommunityApiClient, and subscribes a pair of private handlers that report the outcome to
 * the CommentView. Every stream is cut off by takeUntil(lifecycle), so once the inherited
 * lifecycle observable emits, a late reply reaches neither handler. Every success handler hides
 * the loading dialog before it notifies the view. Most error handlers defer to the inherited
 * handleError, while detail and report failures go to the view's own error callbacks.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.Comment;

import java.util.ArrayList;

public class CommentPresenter extends BasePresenter implements CommentContract {

    /**
     * The same object the constructor casts to BaseActivity, kept under its view interface so that
     * results can be delivered to it.
     */
    private CommentView view;

    public CommentPresenter(CommentView view, Observable<Boolean> lifecycle) {
        // The view must also be a BaseActivity; any other CommentView fails this cast with a
        // ClassCastException at construction.
        super((BaseActivity) view, lifecycle);

        this.view = view;
    }

    /**
     * reloadType is captured by the subscribing lambda and returned unchanged. For example, a
     * request made with reloadType 2 delivers its comment list with 2, so the view can tell which
     * kind of load this page answers.
     */
    private void onGetArticleCommentsResponse(int reloadType, ArrayList<Comment> response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticleComments(response, reloadType);
    }

    /**
     * The view gets no comment-specific error call here; everything is left to the inherited
     * handleError.
     */
    private void onGetArticleCommentsError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestGetArticleComments(long boardId, long articleId, long lastCommentId, int count, int reloadType) {
        // Shown before subscribing; on success it is hidden only when the reply arrives in the
        // response handler.
        activity.showLoadingDialog();

        // lastCommentId and count go to the server as paging arguments, while reloadType stays
        // local to the lambda below.
        CommunityApiClient.getInstance()
                .requestGetArticleComments(boardId, articleId, lastCommentId, count)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onGetArticleCommentsResponse(reloadType, response),
                        error -> onGetArticleCommentsError(error)
                );
    }

    private void onGetArticleDetailResponse(Article response) throws Exception {
        activity.hideLoadingDialog();
        view.responseGetArticleDetail(response);
    }

    /**
     * Unlike the comment error path, a detail failure hides the loading dialog itself and passes
     * the raw Throwable to the view through errorArticleDetail.
     */
    private void onGetArticleDetailError(Throwable e) throws Exception {
        activity.hideLoadingDialog();
        view.errorArticleDetail(e);
    }

    @Override
    public void requestGetArticleDetail(long boardId, long articleId) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestGetArticleDetail(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onGetArticleDetailResponse(response),
                        error -> onGetArticleDetailError(error)
                );
    }

    private void onSaveCommentResponse(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseSaveComment(response);
    }

    /**
     * Save, delete, like and unlike failures share this pattern: no view callback, only the
     * inherited handleError.
     */
    private void onSaveCommentError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestSaveComment(long boardId, long articleId, String comment) {
        activity.showLoadingDialog();

        // The comment text goes to the client exactly as given; no trimming or empty check happens
        // at this layer.
        CommunityApiClient.getInstance()
                .requestSaveComment(boardId, articleId, comment)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onSaveCommentResponse(response),
                        error -> onSaveCommentError(error)
                );
    }

    private void onDeleteCommentResponse(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseDeleteComment(response);
    }

    private void onDeleteCommentError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestDeleteComment(long boardId, long articleId, long commentId) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestDeleteComment(boardId, articleId, commentId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onDeleteCommentResponse(response),
                        error -> onDeleteCommentError(error)
                );
    }

    private void onArticleLikeResponse(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleLike(response);
    }

    private void onArticleLikeError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestArticleLike(long boardId, long articleId) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestArticleLike(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onArticleLikeResponse(response),
                        error -> onArticleLikeError(error)
                );
    }

    private void onArticleUnlikeResponse(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseArticleUnlike(response);
    }

    private void onArticleUnlikeError(Throwable e) throws Exception {
        super.handleError(e);
    }

    @Override
    public void requestArticleUnlike(long boardId, long articleId) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestArticleUnlike(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onArticleUnlikeResponse(response),
                        error -> onArticleUnlikeError(error)
                );
    }

    private void onReportArticleResponse(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseReportArticle(response);
    }

    /**
     * Report failures, like detail failures, bypass handleError and reach errorReportArticle after
     * the dialog is hidden.
     */
    private void onReportArticleError(Throwable e) throws Exception {
        activity.hideLoadingDialog();
        view.errorReportArticle(e);
    }

    @Override
    public void requestReportArticle(long boardId, long articleId) {
        activity.showLoadingDialog();

        CommunityApiClient.getInstance()
                .requestReportArticle(boardId, articleId)
                .takeUntil(lifecycle)
                .subscribe(
                        response -> onReportArticleResponse(response),
                        error -> onReportArticleError(error)
                );
    }
}
