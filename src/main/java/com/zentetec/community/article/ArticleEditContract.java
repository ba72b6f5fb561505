/*
 * Declares the two calls a presenter takes to create or edit an article with its attached files,
 * and the two view callbacks that each receive the raw server response body.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;

import com.zentetec.community.network.response.ArticleFile;

import java.util.ArrayList;

/**
 * 커뮤니티 글 등록/수정을 위한 presenter 와 view 의 상호 규칙
 */
public interface ArticleEditContract {

    void requestSaveArticle(long boardId, String title, String content, ArrayList<ArticleFile> fileArrayList);
    void requestUpdateArticle(long boardId, long  articleId, String title, String content, ArrayList<ArticleFile> fileArrayList);

    interface ArticleEditView {

        void responseSaveArticle(ResponseBody response);
        void responseUpdateArticle(ResponseBody response);
    }

}
