// Stand-in for Facebook SDK's access token; it also keeps the signed-in account for the Graph stand-in.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;
    final String name;
    final String photoUrl;

    public AccessToken(String token, String userId, String name, String photoUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
