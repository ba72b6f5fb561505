// Stand-in for Kakao SDK's login session: opened by the stand-in sign-in screen's result.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

import standin.SignInActivity;

public class Session {
    public static final int REQUEST_CODE = 0xCACA;

    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private Intent account;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity callerActivity) {
        callerActivity.startActivityForResult(SignInActivity.intent(callerActivity, "Kakao"), REQUEST_CODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return false;
        account = SignInActivity.hasAccount(resultCode, data) ? data : null;
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            if (account != null) callback.onSessionOpened();
            else callback.onSessionOpenFailed(new KakaoException("로그인이 취소되었습니다."));
        }
        return true;
    }

    public String getAccessToken() {
        return account == null ? null : SignInActivity.get(account, SignInActivity.EXTRA_TOKEN);
    }

    public Intent getAccount() {
        return account;
    }

    public void close() {
        account = null;
    }
}
