/*
 * Wraps the Retrofit NetworkService in a lazily created singleton so screens can call the
 * community server through one shared OkHttp client. Each public method packs its arguments into a
 * request object or a key/value map, calls the matching service method, and returns an Observable
 * that subscribes on a new thread and delivers on the Android main thread. Every outgoing call
 * passes through the static intercept. It asks for JSON, attaches the stored session id, and
 * forwards any ad key found in the response headers to RxBus. The session id is read from
 * CommunityPreferences on each request, so a changed value affects later calls without rebuilding
 * the client.
 */
package com.zentetec.community.network;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.zentetec.community.CommunityApplication;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.network.request.ArticleRequest;
import com.zentetec.community.network.request.ArticleTextRequest;
import com.zentetec.community.network.request.CommentRequest;
import com.zentetec.community.network.request.MessageRequest;
import com.zentetec.community.network.request.SignUpRequest;
import com.zentetec.community.network.request.UserProfileRequest;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.ArticleFile;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.BoardArticle;
import com.zentetec.community.network.response.Comment;
import com.zentetec.community.network.response.Message;
import com.zentetec.community.network.response.Notice;
import com.zentetec.community.network.response.User;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.rhodesisland.R;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CommunityApiClient {
    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * getInstance as the only way to get one.
     */
    private static CommunityApiClient sInstance;
    /**
     * Built once in the constructor and used by every public method, so the base URL and client
     * settings stay fixed for the instance's lifetime.
     */
    private NetworkService service;
    /**
     * Field initializers run before the constructor body, so this reference is already set when
     * the constructor builds the HTTP client that registers it.
     */
    private Interceptor interceptor = CommunityApiClient::intercept;

    private CommunityApiClient() {
        service = createRetrofit().create(NetworkService.class);
    }

    /**
     * Registered as an application interceptor, so it runs once per call, before OkHttp's own
     * retry and redirect handling, and it sees the final response handed to Retrofit.
     */
    private static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // 모든 응답의 body는 json 데이터를 요청한다.
        builder.method(request.method(), request.body());
        // addHeader appends rather than replaces, so a call that already declared an Accept header
        // would carry both values.
        builder.addHeader("Accept", "application/json");

        // Read on every request through the application context instead of being cached, so a
        // session id saved after login is picked up by the very next call.
        String xSessionId = CommunityPreferences.instance()
                .getSessionId(CommunityApplication.getCommunityApplicationContext());
        // Null or empty ids are skipped, so calls made before any session is stored go out without
        // the header.
        if (!TextUtils.isEmpty(xSessionId)) {
            builder.addHeader("X-Session-ID", xSessionId);
        }

        // Proceeding first is required because the ad key below can only be read from the server's
        // response headers.
        Response response = chain.proceed(builder.build());

        // Guarded so that a failure while reading headers or posting to RxBus is only logged; the
        // response is still returned and the caller's Observable is unaffected.
        try {
            // 응답 헤더에 X-key-ads 있는 경우
            String xKeyAds = response.headers().get("X-key-ads");
            if (xKeyAds != null) {
                // Posted on every response that carries the header, so listeners may receive the
                // same key many times during a session.
                RxBus.getInstance().send(new Event(EventType.ADMOB_FULL_AD_KEY, xKeyAds));
            }
        } catch (Exception e) {
            Timber.e("Interceptor - X-key-ads - Exception : " + e.getMessage());
        }

        return response;
    }

    /**
     * Resolved from string resources, and the value becomes one path segment of the base URL; a
     * value containing a slash would add extra segments.
     */
    private String getAppId() {
        return CommunityApplication.getCommunityApplicationContext().getResources().getString(R.string.app_id);
    }

    private Retrofit createRetrofit() {
        // The base URL ends with a slash, which Retrofit requires so that relative endpoint paths
        // resolve under the app segment; createAsync makes Retrofit enqueue calls on OkHttp's
        // dispatcher instead of executing them on the subscribing thread.
        return new Retrofit.Builder()
                .baseUrl("https://dev.api.community.example/apps/" + getAppId() + "/")
                .client(createHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Keeps at most 5 idle connections, and each one is evicted after 15 seconds unused.
        builder.connectionPool(new ConnectionPool(5, 15, TimeUnit.SECONDS));
        // Connecting and each read are limited to 5 seconds; a slower server makes the returned
        // Observable emit an error instead of a value.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.interceptors().add(interceptor);
        return builder.build();
    }

    /**
     * Lazily creates the client on first use; later calls return the same instance and therefore
     * share one connection pool.
     */
    public static CommunityApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new CommunityApiClient();
        }

        return sInstance;
    }

    /**
     * Like every method below, the returned Observable is cold: nothing is sent until it is
     * subscribed, and each new subscription sends the request again.
     */
    public Observable<ResponseBody> requestArticleLike(long boardId, long articleId) {
        // subscribeOn starts a fresh thread per subscription, and observeOn hands results and
        // errors to the main thread so subscribers may update views directly.
        return service.requestArticleLike(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestArticleUnlike(long boardId, long articleId) {
        return service.requestArticleUnlike(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestBlockArticle(long boardId, long articleId) {
        return service.requestBlockArticle(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the article actions, this emits the body already converted to a Boolean by the Gson
     * converter rather than a raw ResponseBody.
     */
    public Observable<Boolean> requestBlockUser(long writerId) {
        return service.requestBlockUser(writerId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps type in a single-entry map under the key type before handing it to the service.
     */
    public Observable<ArrayList<Board>> requestBoards(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);

        return service.requestBoards(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the three arguments into a UserProfileRequest as given, nulls included, and emits the
     * User the server returns.
     */
    public Observable<User> requestChangeProfile(String name, String pushToken, String socialPhotoUrl) {
        UserProfileRequest request = new UserProfileRequest();
        request.pushToken = pushToken;
        request.socialPhotoUrl = socialPhotoUrl;
        request.name = name;

        return service.requestChangeProfile(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestDeleteArticle(long boardId, long articleId) {
        return service.requestDeleteArticle(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestDeleteComment(long boardId, long articleId, long commentId) {
        return service.requestDeleteComment(boardId, articleId, commentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestDeleteMessage(long messageId) {
        return service.requestDeleteMessage(messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits one Boolean per subscription, so checking again means subscribing again.
     */
    public Observable<Boolean> requestExistsNewMessage() {
        return service.requestExistsNewMessage()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Article> requestGetArticle(long boardId, long articleId) {
        return service.requestGetArticle(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * lastCommentId and count are sent under lastId and size, the same paging keys used by the
     * article, message, written-item and search lists.
     */
    public Observable<ArrayList<Comment>> requestGetArticleComments(long boardId, long articleId, long lastCommentId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastCommentId);
        params.put("size", count);

        return service.requestGetArticleComments(boardId, articleId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Article> requestGetArticleDetail(long boardId, long articleId) {
        return service.requestGetArticleDetail(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The HashMap boxes the long and int into Long and Integer values before they reach the
     * service.
     */
    public Observable<ArrayList<Article>> requestGetArticles(long boardId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetArticles(boardId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<Message>> requestGetMessages(long lastMessageId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastMessageId);
        params.put("size", count);

        return service.requestGetMessages(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<Notice>> requestGetNotices() {
        return service.requestGetNotices()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<User>> requestGetRanking() {
        return service.requestGetRanking()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<Article>> requestGetWrittenArticles(long userId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetWrittenArticles(userId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits Article items and takes a parameter named lastArticleId, which is sent as lastId just
     * like the other lists.
     */
    public Observable<ArrayList<Article>> requestGetWrittenComments(long userId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetWrittenComments(userId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads every login field from CommunityPreferences at call time, so they must already be
     * saved before this runs. The stored session id is sent twice: in the body as xsessionId and,
     * when non-empty, in the X-Session-ID header added by the interceptor.
     */
    public Observable<User> requestLogin(Context context) {
        SignUpRequest request = new SignUpRequest();
        request.accessToken = CommunityPreferences.instance().getAccessToken(context);
        request.id = CommunityPreferences.instance().getUserId(context);
        request.name = CommunityPreferences.instance().getUserName(context);
        // The platform value is fixed for this client, whatever the stored preferences hold.
        request.os = "ANDROID";
        request.pushToken = CommunityPreferences.instance().getPushToken(context);
        request.socialPhotoUrl = CommunityPreferences.instance().getUserPhotoUrl(context);
        request.socialType = CommunityPreferences.instance().getSocialType(context);
        request.socialUserId = CommunityPreferences.instance().getSocialUserId(context);
        request.xsessionId = CommunityPreferences.instance().getSessionId(context);

        Timber.d("requestLogin - pushToken : " + request.pushToken);

        return service.requestLogin(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments; the only user-specific data on the call is the session header the
     * interceptor attaches.
     */
    public Observable<ResponseBody> requestLogout() {
        return service.requestLogout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestReadMessage(long messageId) {
        return service.requestReadMessage(messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseBody> requestReportArticle(long boardId, long articleId) {
        return service.requestReportArticle(boardId, articleId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's file list is stored in the request by reference, not copied.
     */
    public Observable<ResponseBody> requestSaveArticle(long boardId, String title, String content, ArrayList<ArticleFile> fileRequests) {
        ArticleRequest request = new ArticleRequest();
        request.title = title;
        request.content = content;
        request.files = fileRequests;

        return service.requestSaveArticle(boardId, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the content travels in the body; the target article is named by boardId and articleId.
     */
    public Observable<ResponseBody> requestSaveComment(long boardId, long articleId, String content) {
        CommentRequest request = new CommentRequest();
        request.content = content;

        return service.requestSaveComment(boardId, articleId, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Notices reuse ArticleTextRequest, which carries only a title and content and no file list.
     */
    public Observable<ResponseBody> requestSaveNotice(String title, String content) {
        ArticleTextRequest request = new ArticleTextRequest();
        request.title = title;
        request.content = content;

        return service.requestSaveNotice(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds query to the usual paging keys, and results come back as BoardArticle rather than
     * Article.
     */
    public Observable<ArrayList<BoardArticle>> requestSearchArticles(String keyword, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestSearchArticles(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * receiverId and the text are packed into a MessageRequest; the sender is not set here.
     */
    public Observable<ResponseBody> requestSendMessage(long receiverId, String message) {
        MessageRequest request = new MessageRequest();
        request.receiverId = receiverId;
        request.message = message;

        return service.requestSendMessage(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same body as requestSaveArticle, while boardId and articleId name the article to
     * replace.
     */
    public Observable<ResponseBody> requestUpdateArticle(long boardId, long articleId, String title, String content, ArrayList<ArticleFile> fileRequests) {
        ArticleRequest request = new ArticleRequest();
        request.title = title;
        request.content = content;
        request.files = fileRequests;

        return service.requestUpdateArticle(boardId, articleId, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same title-and-content body as requestSaveNotice, with noticeId selecting the
     * notice to change.
     */
    public Observable<ResponseBody> requestUpdateNotice(long noticeId, String title, String content) {
        ArticleTextRequest request = new ArticleTextRequest();
        request.title = title;
        request.content = content;

        return service.requestUpdateNotice(noticeId, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like requestLogout, the call carries no user data of its own; the session header from the
     * interceptor is what travels with it.
     */
    public Observable<ResponseBody> requestWithdraw() {
        return service.requestWithdraw()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
