// Stand-in for Google sign-in account; its ID token carries the account as base64 JSON (sub, name, picture).
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String id, String name, String photoUrl) {
        String json;
        try {
            json = new JSONObject().put("sub", id).put("name", name).put("picture", photoUrl).toString();
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
        idToken = Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public String getIdToken() {
        return idToken;
    }
}
