// Stand-in for Google sign-in: reads the account from the stand-in sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import standin.SignInActivity;

public final class GoogleSignIn {
    /**
     * Options are ignored here, unlike Google sign-in, which requests what they name.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (!SignInActivity.hasAccount(data)) return new Task<>(null, new ApiException(ApiException.SIGN_IN_CANCELLED));
        return new Task<>(new GoogleSignInAccount(SignInActivity.get(data, SignInActivity.EXTRA_ID),
                SignInActivity.get(data, SignInActivity.EXTRA_NAME), SignInActivity.get(data, SignInActivity.EXTRA_PHOTO_URL)), null);
    }
}
