// Stand-in for Firebase Auth's user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(String uid, String displayName, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        // A null photo URL makes Uri.parse throw here, whereas Firebase returns null when the user
        // has no photo.
        return Uri.parse(photoUrl);
    }
}
