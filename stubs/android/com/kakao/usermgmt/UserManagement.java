// Stand-in for Kakao SDK's user API: answers from the open session's account.
package com.kakao.usermgmt;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

import standin.SignInActivity;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UserManagement getInstance() {
        return instance;
    }

    /** Kakao user ids are numbers; an account whose id is not one fails. */
    public void me(List<String> propertyKeys, MeV2ResponseCallback callback) {
        // propertyKeys are ignored; the profile comes from the signed-in account's extras, not
        // from a request to Kakao's server.
        final Intent account = Session.getCurrentSession().getAccount();
        mainHandler.post(() -> {
            if (account == null) {
                callback.onSessionClosed(new ErrorResult("세션이 닫혀 있습니다."));
                return;
            }
            try {
                long id = Long.parseLong(SignInActivity.get(account, SignInActivity.EXTRA_ID));
                callback.onSuccess(new MeV2Response(id, SignInActivity.get(account, SignInActivity.EXTRA_NAME),
                        SignInActivity.get(account, SignInActivity.EXTRA_PHOTO_URL)));
            } catch (NumberFormatException exception) {
                callback.onFailure(new ErrorResult("잘못된 사용자 아이디입니다."));
            }
        });
    }

    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        mainHandler.post(callback::onCompleteLogout);
    }
}
