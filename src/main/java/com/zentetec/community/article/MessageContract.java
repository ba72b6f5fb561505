/*
 * Lists message-box entries a page at a time, and deletes or marks one message read;
 * adapterPosition is returned unchanged with the delete or read response. isProgress only controls
 * the loading dialog.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;

import com.zentetec.community.network.response.Message;

import java.util.ArrayList;

/**
 * 쪽지 메시지 함 목록 조회 / 삭제 / 읽음 처리
 */
public interface MessageContract {

    void requestGetMessages(long lastMessageId, int messageCount, boolean isProgress);
    void requestDeleteMessage(long messageId, int adapterPosition);
    void requestReadMessage(long messageId, int adapterPosition);

    interface MessageView {

        void responseGetMessages(ArrayList<Message> messages);
        void errorGetMessages(Throwable throwable);
        void responseDeleteMessage(ResponseBody response, int adapterPosition);
        void responseReadMessage(ResponseBody response, int adapterPosition);
    }

}
