/*
 * Creates or updates a notice through CommunityApiClient. Each request shows the loading dialog
 * and subscribes until lifecycle emits. Success hides the dialog and passes the response body to
 * the matching view callback, and failure calls handleError. The two flows share no state beyond
 * the view, activity and lifecycle fields.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;

public class NoticeEditPresenter extends BasePresenter implements NoticeEditContract {

    private NoticeEditView view;

    /**
     * Casts the view to BaseActivity, so the view must be one.
     */
    public NoticeEditPresenter(NoticeEditView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestSaveNotice(String title, String content) {
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestSaveNotice(title, content)
                .takeUntil(lifecycle)
                .subscribe(response -> NoticeEditPresenter.this.onSaveSuccess(response),
                        (throwable -> NoticeEditPresenter.this.onSaveError(throwable)));
    }

    @Override
    public void requestUpdateNotice(long noticeId, String title, String content) {
        activity.showLoadingDialog();
        // Unlike save, the update carries noticeId; nothing else differs between the two flows.
        CommunityApiClient.getInstance().requestUpdateNotice(noticeId, title, content)
                .takeUntil(lifecycle)
                .subscribe(response -> NoticeEditPresenter.this.onUpdateSuccess(response),
                        (throwable -> NoticeEditPresenter.this.onUpdateError(throwable)));
    }

    private void onUpdateSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseUpdateNotice(response);
    }

    /**
     * Only handleError runs here; hideLoadingDialog is not called on this path.
     */
    private void onUpdateError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onSaveSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseSaveNotice(response);
    }

    private void onSaveError(Throwable throwable) throws Exception {
        handleError(throwable);
    }
}
