/*
 * Plain data holder for a user, with a nested Level that holds a name and an image. toString
 * prints the level through Level's own toString but leaves out pushToken and xsessionId, so a
 * printed user never shows the session id or the push token.
 */
package com.zentetec.community.network.response;

/** A user as the server sends it, with the level (name and image) and, on sign-in, the session id. */
public class User {
    public long id;
    public String name;
    public String socialPhotoUrl;
    public String status;
    public String pushToken;
    public String xsessionId;
    public boolean admin;
    public long createdAt;
    public Level level;

    public static class Level {
        public String name;
        public String image;

        @Override
        public String toString() {
            return "Level{name='" + name + "', image='" + image + "'}";
        }
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", name='" + name + "', socialPhotoUrl='" + socialPhotoUrl
                + "', status='" + status + "', admin=" + admin + ", createdAt=" + createdAt
                + ", level=" + level + "}";
    }
}
