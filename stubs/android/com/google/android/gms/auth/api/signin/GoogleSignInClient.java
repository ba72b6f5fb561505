// Stand-in for Google sign-in client: its intent opens the stand-in sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import standin.SignInActivity;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return SignInActivity.intent(activity, "Google");
    }
}
