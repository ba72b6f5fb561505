/*
 * Pairs the requests a screen can issue with the callbacks the presenter makes back to it. Each
 * article action carries an offset that is never sent to the server. The response side hands that
 * offset back, so the screen can match a reply to the row that asked for it.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;
import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

public interface WrittenCommentContract {
    interface ArticleView {
        void responseGetWrittenComments(ArrayList<Article> response);
        void errorGetWrittenComments(Throwable throwable);
        void responseGetArticle(Article response, int offset);
        void responseDeleteArticle(ResponseBody response, int offset);
        void responseArticleLike(ResponseBody response, long boardId, long articleId, int offset);
        void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int offset);
    }

    /**
     * isFirst only decides whether a loading dialog is shown; lastArticleId and count go to the
     * server for paging.
     */
    void requestGetWrittenComments(long userId, long lastArticleId, int count, boolean isFirst);
    void requestGetArticle(long boardId, long articleId, int offset);
    void requestDeleteArticle(long boardId, long articleId, int offset);
    void requestArticleLike(long boardId, long articleId, int offset);
    void requestArticleUnlike(long boardId, long articleId, int offset);
}
