package com.zentetec.community.article;

import a.a.ab;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.rhodesisland.R;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Base for the presenters here. Every request passes lifecycle to takeUntil.
 */
class BasePresenter {

    protected ab<Boolean> lifecycle;
    protected BaseActivity activity;

    BasePresenter(BaseActivity activity, ab<Boolean> lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
    }

    void logMessage(String message) {
        e.a.a_2.d(message);
    }

    /**
     * Logs the message, then shows a confirm-only dialog. Connection failures and a d.h with code
     * 403 get their own text; anything else gets the generic message.
     */
    void handleError(Throwable throwable) {

        e.a.a_2.d(throwable.getMessage());
        String message;

        if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)) {

            message = activity.getString(R.string.network_error_please_check_network_status);
        } else if (throwable instanceof d.h && ((d.h) throwable).code() == 403) {
            
            message = activity.getString(R.string.user_blocked_by_administrator);
        } else {

            message = activity.getString(R.string.server_or_network_error_occurred);
        }
        activity.showCommonDialog(message, null, activity.getString(R.string.confirm), null);
    }
}
