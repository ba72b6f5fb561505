package com.zentetec.community.article;

import okhttp3.ResponseBody;

import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

/**
 * Presenter side of the article list screen. Each request has a matching response in ArticleListView.
 */
public interface ArticleListContract {

    void requestReportArticle(long boardId, long articleId);
    /**
     * Requests that take a position get it back unchanged in the matching ArticleListView callback, so the
     * view knows which row to update.
     */
    void requestArticleLike(long boardId, long articleId, int position);
    void requestArticleUnlike(long boardId, long articleId, int position);
    void requestDeleteArticle(long boardId, long articleId, int position);
    /**
     * lastArticleId and articleCount page the list. isProgress only decides whether a loading
     * dialog is shown.
     */
    void requestGetArticles(long boardId, long lastArticleId, int articleCount, boolean isProgress);
    void requestGetArticle(long boardId, long articleId, int position);
    void requestBlockArticle(long boardId, long articleId, int position);

    interface ArticleListView {

        void error(Throwable throwable);
        void errorGetArticles(Throwable throwable);

        void responseReportArticle(ResponseBody response);
        void responseArticleLike(ResponseBody response, long boardId, long articleId, int position);
        void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int position);
        void responseDeleteArticle(ResponseBody response, int position);
        void responseGetArticles(ArrayList<Article> articleArrayList);
        void responseGetArticle(Article article, int position);
        void responseBlockArticle(ResponseBody response, int position);
    }

}
