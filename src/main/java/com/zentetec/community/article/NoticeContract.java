/*
 * Declares one request for the notice list and the view callback that receives it.
 */
package com.zentetec.community.article;

import com.zentetec.community.network.response.Notice;

import java.util.ArrayList;

/**
 * 공지사항 목록 조회
 */
public interface NoticeContract {

    void requestGetNotices();

    interface NoticeView {

        void responseGetNotices(ArrayList<Notice> notices);
    }

}
