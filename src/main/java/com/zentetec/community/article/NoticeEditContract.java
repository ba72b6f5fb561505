/*
 * Declares create and update requests for a notice by title and content, with a view callback for
 * each raw response body.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;

/**
 * 공지사항 등록 / 수정
 */
public interface NoticeEditContract {

    void requestSaveNotice(String title, String content);
    void requestUpdateNotice(long noticeId, String title, String content);

    interface NoticeEditView {

        void responseSaveNotice(ResponseBody response);
        void responseUpdateNotice(ResponseBody response);
    }

}
