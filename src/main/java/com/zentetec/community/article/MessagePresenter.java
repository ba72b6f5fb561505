/*
 * Connects the message box view to CommunityApiClient for paged listing, deleting and marking as
 * read. Each request subscribes until lifecycle emits. Success handlers hide the loading dialog
 * and forward the result, with the row position for delete and read. Only the list request can
 * show the dialog, and only when isProgress is true.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Message;

import java.util.ArrayList;

public class MessagePresenter extends BasePresenter implements MessageContract {

    private MessageView view;

    /**
     * The view is cast to BaseActivity, so it must be one or construction fails.
     */
    public MessagePresenter(MessageView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestGetMessages(long lastMessageId, int messageCount, boolean isProgress) {

        // Example: requestGetMessages(57, 20, false) shows no dialog, while onGetMessagesSuccess
        // still calls hideLoadingDialog.
        if (isProgress) {
            activity.showLoadingDialog();
        }

        CommunityApiClient.getInstance().requestGetMessages(lastMessageId, messageCount)
                .takeUntil(lifecycle)
                .subscribe(messages -> MessagePresenter.this.onGetMessagesSuccess(messages),
                        throwable -> MessagePresenter.this.onGetMessagesError(throwable));
    }

    @Override
    public void requestDeleteMessage(long messageId, final int adapterPosition) {

        // Delete shows no loading dialog before the call, yet onDeleteMessageSuccess calls
        // hideLoadingDialog; adapterPosition reaches the view through the closure.
        CommunityApiClient.getInstance().requestDeleteMessage(messageId)
                .takeUntil(lifecycle)
                .subscribe(response -> MessagePresenter.this.onDeleteMessageSuccess(
                        adapterPosition,
                        response
                ), throwable -> MessagePresenter.this.onDeleteError(throwable));
    }

    @Override
    public void requestReadMessage(long messageId, int adapterPosition) {

        // Read follows the same pattern as delete: no dialog is shown first, and the position is
        // carried to responseReadMessage.
        CommunityApiClient.getInstance().requestReadMessage(messageId)
                .takeUntil(lifecycle)
                .subscribe(response -> MessagePresenter.this.onReadMessageSuccess(
                        adapterPosition,
                        response
                ), throwable -> MessagePresenter.this.onReadError(throwable));
    }


    private void onGetMessagesSuccess(ArrayList<Message> messages) throws Exception {

        // Hides before forwarding, matching the other success handlers in this class.
        activity.hideLoadingDialog();
        view.responseGetMessages(messages);
    }

    /**
     * All three message failures go to handleError, which shows the common error dialog. A list
     * failure is also passed to MessageView.errorGetMessages.
     */
    private void onGetMessagesError(Throwable throwable) throws Exception {
        handleError(throwable);
        view.errorGetMessages(throwable);
    }

    private void onDeleteMessageSuccess(int adapterPosition, ResponseBody response) throws Exception {

        activity.hideLoadingDialog();
        view.responseDeleteMessage(response, adapterPosition);
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    private void onReadMessageSuccess(int adapterPosition, ResponseBody response) throws Exception {

        activity.hideLoadingDialog();
        view.responseReadMessage(response, adapterPosition);
    }

    private void onReadError(Throwable throwable) throws Exception {
        handleError(throwable);
    }
}
