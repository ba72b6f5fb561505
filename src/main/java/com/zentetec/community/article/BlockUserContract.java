package com.zentetec.community.article;

/**
 * 커뮤니티 사용자 차단을 위한 presenter 와 view 의 상호 규칙
 */
public interface BlockUserContract {

    /**
     * The outcome is reported as a Boolean through responseBlockUser.
     */
    void requestBlockUser(long targetUserId);

    interface BlockUserView {

        void responseBlockUser(Boolean success);
    }
}
