// Stand-in for Firebase Auth: signs in with the Google ID token's account (uid = the account id).
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(new String(Base64.decode(credential.idToken, Base64.URL_SAFE)));
            final FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("name"), claims.optString("picture"));
            currentUser = user;
            // Already complete here; Firebase Auth completes it only after its server accepts the
            // credential.
            return new Task<>(() -> user, null);
        } catch (Exception exception) {
            return new Task<>(null, exception);
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
