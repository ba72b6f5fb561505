/*
 * Declares the community server's REST routes for Retrofit, which turns each method into an HTTP
 * call relative to the client's base URL. With Retrofit's RxJava adapter, each call returns an
 * Observable that sends its request when subscribed and emits the parsed body once. @Path values
 * fill the braces in the route, @QueryMap entries become query parameters, and @Body objects are
 * serialized as the request body. Calls that need no parsed result return the raw ResponseBody.
 */
package com.zentetec.community.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.zentetec.community.network.request.ArticleRequest;
import com.zentetec.community.network.request.ArticleTextRequest;
import com.zentetec.community.network.request.CommentRequest;
import com.zentetec.community.network.request.MessageRequest;
import com.zentetec.community.network.request.SignUpRequest;
import com.zentetec.community.network.request.UserProfileRequest;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.BoardArticle;
import com.zentetec.community.network.response.Comment;
import com.zentetec.community.network.response.Message;
import com.zentetec.community.network.response.Notice;
import com.zentetec.community.network.response.User;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

public interface NetworkService {

    /**
     * Every map entry becomes a query parameter; Retrofit rejects a null key or value with an
     * exception.
     */
    @GET("boards")
    Observable<ArrayList<Board>> requestBoards(
            @QueryMap Map<String, Object> params);

    @GET("boards/{boardId}/articles")
    Observable<ArrayList<Article>> requestGetArticles(@Path("boardId") long boardId,
                                                      @QueryMap Map<String, Object> params);

    /**
     * The same board and article IDs are sent to two routes: this one and the /read route below.
     */
    @GET("boards/{boardId}/articles/{articleId}")
    Observable<Article> requestGetArticle(@Path("boardId") long boardId,
                                          @Path("articleId") long articleId);

    @GET("boards/{boardId}/articles/{articleId}/read")
    Observable<Article> requestGetArticleDetail(@Path("boardId") long boardId,
                                                @Path("articleId") long articleId);

    /**
     * The params map carries the comment-list query parameters next to the two path IDs.
     */
    @GET("boards/{boardId}/articles/{articleId}/comments")
    Observable<ArrayList<Comment>> requestGetArticleComments(@Path("boardId") long boardId,
                                                             @Path("articleId") long articleId,
                                                             @QueryMap Map<String, Object> params);

    @GET("notices")
    Observable<ArrayList<Notice>> requestGetNotices();

    @GET("search")
    Observable<ArrayList<BoardArticle>> requestSearchArticles(@QueryMap Map<String, Object> params);

    @GET("messages")
    Observable<ArrayList<Message>> requestGetMessages(
            @QueryMap Map<String, Object> params);

    /**
     * The server's JSON boolean is emitted as a single Boolean.
     */
    @GET("messages/exists")
    Observable<Boolean> requestExistsNewMessage();

    @GET("users/ranking")
    Observable<ArrayList<User>> requestGetRanking();

    @GET("users/{userId}/articles")
    Observable<ArrayList<Article>> requestGetWrittenArticles(@Path("userId") long userId,
                                                             @QueryMap Map<String, Object> params);

    @GET("users/{userId}/comments")
    Observable<ArrayList<Article>> requestGetWrittenComments(@Path("userId") long userId,
                                                             @QueryMap Map<String, Object> params);

    /**
     * This route is a GET with the user ID in the path and no body, and its Boolean result comes
     * from the response.
     */
    @GET("accounts/block/{userId}")
    Observable<Boolean> requestBlockUser(@Path("userId") long userId);

    /**
     * The SignUpRequest is the sign-in body, and the server's reply is parsed as the User.
     */
    @POST("accounts/signin")
    Observable<User> requestLogin(@Body SignUpRequest signUpRequest);

    /**
     * Both account calls send a DELETE with no body and return the raw response.
     */
    @DELETE("accounts/signout")
    Observable<ResponseBody> requestLogout();

    @DELETE("accounts/withdraw")
    Observable<ResponseBody> requestWithdraw();

    @PUT("users/me")
    Observable<User> requestChangeProfile(@Body UserProfileRequest userProfileRequest);

    @POST("messages")
    Observable<ResponseBody> requestSendMessage(
            @Body MessageRequest messageRequest);

    /**
     * A PUT with no body; only the message ID in the path is sent.
     */
    @PUT("messages/{messagesId}/read")
    Observable<ResponseBody> requestReadMessage(@Path("messagesId") long messagesId);

    @DELETE("messages/{messagesId}")
    Observable<ResponseBody> requestDeleteMessage(@Path("messagesId") long messagesId);

    @POST("boards/{boardId}/articles")
    Observable<ResponseBody> requestSaveArticle(@Path("boardId") long boardId,
                                                @Body ArticleRequest articleRequest);

    /**
     * Reuses ArticleRequest for both create and update; the update also puts the article ID in the
     * path.
     */
    @PUT("boards/{boardId}/articles/{articleId}")
    Observable<ResponseBody> requestUpdateArticle(@Path("boardId") long boardId,
                                                  @Path("articleId") long articleId,
                                                  @Body ArticleRequest articleRequest);

    @DELETE("boards/{boardId}/articles/{articleId}")
    Observable<ResponseBody> requestDeleteArticle(@Path("boardId") long boardId,
                                                  @Path("articleId") long articleId);

    /**
     * Like and unlike share one route, told apart only by POST versus DELETE.
     */
    @POST("boards/{boardId}/articles/{articleId}/like")
    Observable<ResponseBody> requestArticleLike(@Path("boardId") long boardId,
                                                @Path("articleId") long articleId);

    @DELETE("boards/{boardId}/articles/{articleId}/like")
    Observable<ResponseBody> requestArticleUnlike(@Path("boardId") long boardId,
                                                  @Path("articleId") long articleId);

    @POST("boards/{boardId}/articles/{articleId}/comments")
    Observable<ResponseBody> requestSaveComment(@Path("boardId") long boardId,
                                                @Path("articleId") long articleId,
                                                @Body CommentRequest commentRequest);

    /**
     * All three IDs must match for the route to name the comment.
     */
    @DELETE("boards/{boardId}/articles/{articleId}/comments/{commentId}")
    Observable<ResponseBody> requestDeleteComment(@Path("boardId") long boardId,
                                                  @Path("articleId") long articleId,
                                                  @Path("commentId") long commentId);

    /**
     * Report and block are body-less POSTs on sibling routes under the same article.
     */
    @POST("boards/{boardId}/articles/{articleId}/report")
    Observable<ResponseBody> requestReportArticle(@Path("boardId") long boardId,
                                                  @Path("articleId") long articleId);

    @POST("boards/{boardId}/articles/{articleId}/block")
    Observable<ResponseBody> requestBlockArticle(@Path("boardId") long boardId,
                                                 @Path("articleId") long articleId);

    @POST("notices")
    Observable<ResponseBody> requestSaveNotice(@Body ArticleTextRequest articleTextRequest);

    /**
     * Notices are created and updated with ArticleTextRequest, the update also carrying the notice
     * ID in the path.
     */
    @PUT("notices/{noticeId}")
    Observable<ResponseBody> requestUpdateNotice(@Path("noticeId") long noticeId,
                                                 @Body ArticleTextRequest articleTextRequest);
}
