/*
 * Fetches the notice list behind a loading dialog and hands it to the view; failures show the
 * common error dialog through handleError and never reach the view.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Notice;

import java.util.ArrayList;

public class NoticePresenter extends BasePresenter implements NoticeContract {

    private NoticeView view;

    public NoticePresenter(NoticeView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestGetNotices() {
        activity.showLoadingDialog();
        // No paging arguments are sent, and takeUntil(lifecycle) drops the result if lifecycle
        // emits first.
        CommunityApiClient.getInstance().requestGetNotices()
                .takeUntil(lifecycle)
                .subscribe(notices -> NoticePresenter.this.onGetNoticesSuccess(notices),
                        throwable -> NoticePresenter.this.onGetNoticesError(throwable));
    }


    private void onGetNoticesSuccess(ArrayList<Notice> notices) throws Exception {

        activity.hideLoadingDialog();
        view.responseGetNotices(notices);
    }

    private void onGetNoticesError(Throwable throwable) throws Exception {
        handleError(throwable);
    }

}
