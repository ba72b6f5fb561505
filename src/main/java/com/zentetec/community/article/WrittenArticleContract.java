/*
 * Declares the requests a written-articles screen makes and the view callbacks that receive each
 * result. Like, unlike and delete responses get the raw ResponseBody along with a position, and
 * like and unlike also get the board and article ids.
 */
package com.zentetec.community.article;

import okhttp3.ResponseBody;
import com.zentetec.community.network.response.Article;

import java.util.ArrayList;

public interface WrittenArticleContract {

	void requestGetArticle(long boardId, long articleId, int position);

	void requestArticleLike(long boardId, long articleId, int position);

	void requestArticleUnlike(long boardId, long articleId, int position);

	void requestDeleteArticle(long boardId, long articleId, int position);

	/**
	 * Of these requests, only this one has a matching error callback, errorGetWrittenArticles.
	 */
	void requestGetWrittenArticles(long userId, long lastArticleId, int count, boolean isFirst);

	interface ArticleView {

		void responseGetArticle(Article article, int position);

		void responseArticleLike(ResponseBody response, long boardId, long articleId, int position);

		void responseArticleUnlike(ResponseBody response, long boardId, long articleId, int position);

		void responseDeleteArticle(ResponseBody response, int position);

		void responseGetWrittenArticles(ArrayList<Article> articleList);

		void errorGetWrittenArticles(Throwable throwable);
	}
}
