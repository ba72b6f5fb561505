/*
 * Sends one message through CommunityApiClient behind a loading dialog. Success hides the dialog
 * and forwards the response body, and failure goes to handleError only.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;

public class SendMessagePresenter extends BasePresenter implements SendMessageContract {

    private SendMessageView view;

    public SendMessagePresenter(SendMessageView view, Observable<Boolean> lifecycle) {
        // The cast to BaseActivity fails with ClassCastException for any other SendMessageView.
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestSendMessage(long targetUserId, String content) {
        activity.showLoadingDialog();
        // Stops once lifecycle emits, and after that neither handler runs; content is passed
        // unchanged.
        CommunityApiClient.getInstance().requestSendMessage(targetUserId, content)
                .takeUntil(lifecycle)
                .subscribe(response -> SendMessagePresenter.this.onSendSuccess(response),
                        (throwable -> SendMessagePresenter.this.onSendError(throwable)));
    }


    private void onSendSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseSendMessage(response);
    }

    private void onSendError(Throwable throwable) throws Exception {
        handleError(throwable);
    }
}
