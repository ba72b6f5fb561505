/*
 * Runs account actions against CommunityApiClient for the user view. Login, logout, profile change
 * and withdrawal show the loading dialog and subscribe until lifecycle emits; on success they hide
 * the dialog and forward the result. The new-message check runs with no dialog, and a failure is
 * only logged. Failure handling differs by call, as described on onChangeProfileError.
 */
package com.zentetec.community.article;

import android.content.Context;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.User;

public class UserPresenter extends BasePresenter implements UserContract {

    private UserView view;

    /**
     * Casts the view to BaseActivity, so any other UserView fails at construction.
     */
    public UserPresenter(UserView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestLogin(Context context) {
        // Takes a Context for the client's login call; the presenter does not use it otherwise.
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestLogin(context)
            .takeUntil(lifecycle)
            .subscribe(response -> UserPresenter.this.onLoginSuccess(response),
                    throwable -> UserPresenter.this.onLoginError(throwable));
    }

    @Override
    public void requestLogout() {
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestLogout()
            .takeUntil(lifecycle)
            .subscribe(response -> UserPresenter.this.onLogoutSuccess(response),
                    throwable -> UserPresenter.this.onLogoutError(throwable));
    }

    @Override
    public void requestChangeProfile(String name, String pushToken, String socialPhotoUrl) {
        activity.showLoadingDialog();
        // name, pushToken and socialPhotoUrl go to the client unchanged, and the returned User is
        // passed to responseChangeProfile.
        CommunityApiClient.getInstance().requestChangeProfile(name, pushToken, socialPhotoUrl)
            .takeUntil(lifecycle)
            .subscribe(response -> UserPresenter.this.onChangeProfileSuccess(response),
                    throwable -> UserPresenter.this.onChangeProfileError(throwable));
    }

    @Override
    public void requestWithdraw() {
        activity.showLoadingDialog();
        CommunityApiClient.getInstance().requestWithdraw()
            .takeUntil(lifecycle)
            .subscribe(response -> UserPresenter.this.onWithdrawSuccess(response),
                    throwable -> UserPresenter.this.onWithdrawError(throwable));
    }

    @Override
    public void requestExistsNewMessage() {
        // No loading dialog is shown or hidden on either path of this check.
        CommunityApiClient.getInstance().requestExistsNewMessage()
            .takeUntil(lifecycle)
            .subscribe(response -> UserPresenter.this.onExistsNewMessageSuccess(response),
                    throwable -> UserPresenter.this.onExistsNewMessageError(throwable));
    }

    /**
     * isExists is a boxed Boolean passed through unchanged, so a null from the client would reach
     * the view as null.
     */
    private void onExistsNewMessageSuccess(Boolean isExists) throws Exception {
        view.responseExistsNewMessage(isExists);
    }

    private void onExistsNewMessageError(Throwable throwable) throws Exception {
        // Only a debug log is written; the view hears nothing when the check fails.
        logMessage(throwable.getMessage());
    }

    private void onLoginSuccess(User user) throws Exception {
        activity.hideLoadingDialog();
        view.responseLogin(user);
    }

    private void onLoginError(Throwable throwable) throws Exception {
        // Unlike in BoardPresenter, a login failure here shows the common error dialog.
        handleError(throwable);
    }

    private void onLogoutSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseLogout(response);
    }

    private void onLogoutError(Throwable throwable) throws Exception {
        // handleError runs alone; hideLoadingDialog is not called on this path.
        handleError(throwable);
    }

    private void onChangeProfileSuccess(User user) throws Exception {
        activity.hideLoadingDialog();
        view.responseChangeProfile(user);
    }

    /**
     * A profile change failure hides the dialog and goes to UserView.error. The other account
     * failures go to handleError instead.
     */
    private void onChangeProfileError(Throwable throwable) throws Exception {
        activity.hideLoadingDialog();
        view.error(throwable);
    }

    private void onWithdrawSuccess(ResponseBody response) throws Exception {
        activity.hideLoadingDialog();
        view.responseWithdraw(response);
    }

    private void onWithdrawError(Throwable throwable) throws Exception {
        // Same as logout: only handleError, with no hideLoadingDialog call here.
        handleError(throwable);
    }
}
