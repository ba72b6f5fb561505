/*
 * Holds the activity and lifecycle stream that subclasses use, plus two shared helpers: a debug
 * log and an error dialog whose text depends on the exception type.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.rhodesisland.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import timber.log.Timber;
import retrofit2.HttpException;

class BasePresenter {

    /**
     * Any emission ends subscriptions chained with takeUntil(lifecycle) in subclasses; the Boolean
     * value itself is not read.
     */
    protected Observable<Boolean> lifecycle;
    protected BaseActivity activity;

    BasePresenter(BaseActivity activity, Observable<Boolean> lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
    }

    void logMessage(String message) {
        Timber.d(message);
    }

    /**
     * Logs the message, then shows a confirm-only dialog. Connection failures and a HttpException with code
     * 403 get their own text; anything else gets the generic message.
     */
    void handleError(Throwable throwable) {

        Timber.d(throwable.getMessage());
        String message;

        // Example: an UnknownHostException picks the network-status text, while a HttpException
        // with code 500 falls through to the generic server text. The instanceof test guards the
        // cast in the 403 branch.
        if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)) {

            message = activity.getString(R.string.network_error_please_check_network_status);
        } else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
            
            message = activity.getString(R.string.user_blocked_by_administrator);
        } else {

            message = activity.getString(R.string.server_or_network_error_occurred);
        }
        activity.showCommonDialog(message, null, activity.getString(R.string.confirm), null);
    }
}
