// Stand-in for Kakao SDK's user profile.
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;
    private final String nickname;
    private final String profileImagePath;

    public MeV2Response(long id, String nickname, String profileImagePath) {
        this.id = id;
        this.nickname = nickname;
        this.profileImagePath = profileImagePath;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * This returns the same path as the profile image, whereas the SDK keeps a separate thumbnail
     * path.
     */
    public String getThumbnailImagePath() {
        return profileImagePath;
    }

    @Override
    public String toString() {
        return "MeV2Response{id=" + id + ", nickname='" + nickname + "'}";
    }
}
