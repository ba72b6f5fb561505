package com.zentetec.community.article;

import okhttp3.ResponseBody;

import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.BoardArticle;

import java.util.ArrayList;

public interface SearchContract {

    /**
     * position comes back unchanged in the matching SearchView callback.
     */
    void requestGetArticle(long boardId, long articleId, int position);
    void requestDeleteArticle(long boardId, long articleId, int position);
    void requestArticleLike(long boardId, long articleId, int position);
    void requestArticleUnlike(long boardId, long articleId, int position);
    /**
     * Search pages by the last article id. isProgress only decides whether a
     * loading dialog is shown.
     */
    void requestSearchArticles(String keyword, long lastArticleId, int count, boolean isProgress);

    interface SearchView {

        void responseGetArticle(Article article, int position);
        void responseDeleteArticle(ResponseBody response, int position);
        void responseArticleLike(ResponseBody response, long boardId, long articleId, int position);
        void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int position);
        void responseSearchArticles(ArrayList<BoardArticle> boardArticles);
        void errorSearchArticles(Throwable throwable);
    }
}
