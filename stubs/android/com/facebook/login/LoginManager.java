// Stand-in for Facebook SDK's login manager: logs in with the stand-in sign-in screen.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

import standin.SignInActivity;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFACE;

    private static final LoginManager instance = new LoginManager();

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(SignInActivity.intent(activity, "Facebook"), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (!SignInActivity.hasAccount(resultCode, data)) {
                callback.onCancel();
                return true;
            }
            currentAccessToken = accessToken(data);
            callback.onSuccess(new LoginResult(currentAccessToken));
            return true;
        });
    }

    public void logOut() {
        currentAccessToken = null;
    }

    private static AccessToken accessToken(Intent data) {
        return new AccessToken(SignInActivity.get(data, SignInActivity.EXTRA_TOKEN), SignInActivity.get(data, SignInActivity.EXTRA_ID),
                SignInActivity.get(data, SignInActivity.EXTRA_NAME), SignInActivity.get(data, SignInActivity.EXTRA_PHOTO_URL));
    }
}
