/*
 * Declares sending a text message to one user by id and the callback for its response.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;

/**
 * 쪽지 메시지 등록
 */
public interface SendMessageContract {

    void requestSendMessage(long targetUserId, String content);

    interface SendMessageView {

        void responseSendMessage(ResponseBody response);
    }

}
