/*
 * Sends article create and update requests through the shared CommunityApiClient and reports each
 * result to the edit view. Each request shows the loading dialog and subscribes until lifecycle
 * emits. On success the handler hides the dialog before handing the response body to the view.
 * Failures go to the inherited handleError.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.ArticleFile;

import java.util.ArrayList;

/**
 * Saves or updates an article. view must be a BaseActivity, because the constructor casts it. Any
 * other ArticleEditView fails with ClassCastException at construction.
 */
public class ArticleEditPresenter extends BasePresenter implements ArticleEditContract {

    private ArticleEditView view;

    public ArticleEditPresenter (ArticleEditView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestUpdateArticle(long boardId, long articleId, String title, String content, ArrayList<ArticleFile> fileArrayList) {
        // Only onUpdateSuccess hides this dialog again; onUpdateError calls handleError and
        // nothing else.
        activity.showLoadingDialog();
        // takeUntil stops the request once lifecycle emits any value, and after that neither
        // handler runs; the Disposable returned by subscribe is not kept.
        CommunityApiClient.getInstance().requestUpdateArticle(boardId, articleId, title, content, fileArrayList)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleEditPresenter.this.onUpdateSuccess(response),
                (throwable -> ArticleEditPresenter.this.onUpdateError(throwable)));
    }

    @Override
    public void requestSaveArticle(long boardId, String title, String content, ArrayList<ArticleFile> fileArrayList) {
        activity.showLoadingDialog();
        // Same flow as the update request, without an article id.
        CommunityApiClient.getInstance().requestSaveArticle(boardId, title, content, fileArrayList)
            .takeUntil(lifecycle)
            .subscribe(response -> ArticleEditPresenter.this.onSaveSuccess(response),
                (throwable -> ArticleEditPresenter.this.onSaveError(throwable)));
    }

    private void onUpdateSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseUpdateArticle(response);
    }

    private void onUpdateError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onSaveSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseSaveArticle(response);
    }

    private void onSaveError(Throwable throwable) throws Exception {
        handleError(throwable);
    }
}
