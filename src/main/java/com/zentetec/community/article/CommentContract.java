package com.zentetec.community.article;

import okhttp3.ResponseBody;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.Comment;

import java.util.ArrayList;

public interface CommentContract {
    /**
     * Only article detail and report have error callbacks here. Other failures go through the
     * presenter's shared error path.
     */
    interface CommentView {
        void errorArticleDetail(Throwable e);
        void errorReportArticle(Throwable e);
        void responseArticleLike(ResponseBody response);
        void responseArticleUnlike(ResponseBody response);
        void responseDeleteComment(ResponseBody response);
        /**
         * reloadType is the value the request was made with, handed back unchanged.
         */
        void responseGetArticleComments(ArrayList<Comment> response, int reloadType);
        void responseGetArticleDetail(Article response);
        void responseReportArticle(ResponseBody response);
        void responseSaveComment(ResponseBody response);
    }

    void requestArticleLike(long boardId, long articleId);
    void requestArticleUnlike(long boardId, long articleId);
    void requestDeleteComment(long boardId, long articleId, long commentId);
    /**
     * Only the first four arguments reach the server. The fifth is not sent and comes back as
     * reloadType.
     */
    void requestGetArticleComments(long boardId, long articleId, long lastCommentId, int count, int reloadType);
    void requestGetArticleDetail(long boardId, long articleId);
    void requestReportArticle(long boardId, long articleId);
    void requestSaveComment(long boardId, long articleId, String comment);
}
