package com.zentetec.community.network;

import android.content.Context;
import android.text.TextUtils;

import b.ab;
import b.ad;
import b.ae;
import b.k;
import b.v;
import b.y;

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

import d.a.a.h;
import d.n;

import e.a.a_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CommunityApiClient {
    private static CommunityApiClient sInstance;
    private NetworkService service;
    private v interceptor = CommunityApiClient::intercept;

    private CommunityApiClient() {
        service = createRetrofit().create(NetworkService.class);
    }

    private static ad intercept(v.a_2 chain) throws IOException {
        ab request = chain.request();
        ab.a_2 builder = request.newBuilder();

        // 모든 응답의 body는 json 데이터를 요청한다.
        builder.method(request.method(), request.body());
        builder.addHeader("Accept", "application/json");

        String xSessionId = CommunityPreferences.instance()
                .getSessionId(CommunityApplication.getCommunityApplicationContext());
        if (!TextUtils.isEmpty(xSessionId)) {
            builder.addHeader("X-Session-ID", xSessionId);
        }

        ad response = chain.proceed(builder.build());

        try {
            // 응답 헤더에 X-key-ads 있는 경우
            String xKeyAds = response.headers().get("X-key-ads");
            if (xKeyAds != null) {
                RxBus.getInstance().send(new Event(EventType.ADMOB_FULL_AD_KEY, xKeyAds));
            }
        } catch (Exception e) {
            a_2.e("Interceptor - X-key-ads - Exception : " + e.getMessage());
        }

        return response;
    }

    private String getAppId() {
        return CommunityApplication.getCommunityApplicationContext().getResources().getString(R.string.app_id);
    }

    private n createRetrofit() {
        return new n.a_2()
                .baseUrl("http://dev.api.community.example/apps/" + getAppId() + "/")
                .client(createHttpClient())
                .addCallAdapterFactory(h.createAsync())
                .addConverterFactory(d.b.a.a_2.create())
                .build();
    }

    private y createHttpClient() {
        y.a_2 builder = new y.a_2();

        builder.connectionPool(new k(5, 15, TimeUnit.SECONDS));
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.interceptors().add(interceptor);
        return builder.build();
    }

    public static CommunityApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new CommunityApiClient();
        }

        return sInstance;
    }

    public a.a.ab<ae> requestArticleLike(long boardId, long articleId) {
        return service.requestArticleLike(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestArticleUnlike(long boardId, long articleId) {
        return service.requestArticleUnlike(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestBlockArticle(long boardId, long articleId) {
        return service.requestBlockArticle(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<Boolean> requestBlockUser(long writerId) {
        return service.requestBlockUser(writerId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Board>> requestBoards(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);

        return service.requestBoards(params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<User> requestChangeProfile(String name, String pushToken, String socialPhotoUrl) {
        UserProfileRequest request = new UserProfileRequest();
        request.pushToken = pushToken;
        request.socialPhotoUrl = socialPhotoUrl;
        request.name = name;

        return service.requestChangeProfile(request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestDeleteArticle(long boardId, long articleId) {
        return service.requestDeleteArticle(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestDeleteComment(long boardId, long articleId, long commentId) {
        return service.requestDeleteComment(boardId, articleId, commentId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestDeleteMessage(long messageId) {
        return service.requestDeleteMessage(messageId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<Boolean> requestExistsNewMessage() {
        return service.requestExistsNewMessage()
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<Article> requestGetArticle(long boardId, long articleId) {
        return service.requestGetArticle(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Comment>> requestGetArticleComments(long boardId, long articleId, long lastCommentId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastCommentId);
        params.put("size", count);

        return service.requestGetArticleComments(boardId, articleId, params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<Article> requestGetArticleDetail(long blockBoardId, long blockArticleId) {
        return service.requestGetArticleDetail(blockBoardId, blockArticleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Article>> requestGetArticles(long boardId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetArticles(boardId, params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Message>> requestGetMessages(long lastMessageId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastMessageId);
        params.put("size", count);

        return service.requestGetMessages(params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Notice>> requestGetNotices() {
        return service.requestGetNotices()
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<User>> requestGetRanking() {
        return service.requestGetRanking()
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Article>> requestGetWrittenArticles(long userId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetWrittenArticles(userId, params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<Article>> requestGetWrittenComments(long userId, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestGetWrittenComments(userId, params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<User> requestLogin(Context context) {
        SignUpRequest request = new SignUpRequest();
        request.accessToken = CommunityPreferences.instance().getAccessToken(context);
        request.id = CommunityPreferences.instance().getUserId(context);
        request.name = CommunityPreferences.instance().getUserName(context);
        request.os = "ANDROID";
        request.pushToken = CommunityPreferences.instance().getPushToken(context);
        request.socialPhotoUrl = CommunityPreferences.instance().getUserPhotoUrl(context);
        request.socialType = CommunityPreferences.instance().getSocialType(context);
        request.socialUserId = CommunityPreferences.instance().getSocialUserId(context);
        request.xsessionId = CommunityPreferences.instance().getSessionId(context);

        a_2.d("requestLogin - pushToken : " + request.pushToken);

        return service.requestLogin(request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestLogout() {
        return service.requestLogout()
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestReadMessage(long messageId) {
        return service.requestReadMessage(messageId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestReportArticle(long boardId, long articleId) {
        return service.requestReportArticle(boardId, articleId)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestSaveArticle(long boardId, String title, String content, ArrayList<ArticleFile> fileRequests) {
        ArticleRequest request = new ArticleRequest();
        request.title = title;
        request.content = content;
        request.files = fileRequests;

        return service.requestSaveArticle(boardId, request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestSaveComment(long boardId, long articleId, String content) {
        CommentRequest request = new CommentRequest();
        request.content = content;

        return service.requestSaveComment(boardId, articleId, request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestSaveNotice(String title, String content) {
        ArticleTextRequest request = new ArticleTextRequest();
        request.title = title;
        request.content = content;

        return service.requestSaveNotice(request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ArrayList<BoardArticle>> requestSearchArticles(String keyword, long lastArticleId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("lastId", lastArticleId);
        params.put("size", count);

        return service.requestSearchArticles(params)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestSendMessage(long receiverId, String message) {
        MessageRequest request = new MessageRequest();
        request.receiverId = receiverId;
        request.message = message;

        return service.requestSendMessage(request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestUpdateArticle(long boardId, long articleId, String title, String content, ArrayList<ArticleFile> fileRequests) {
        ArticleRequest request = new ArticleRequest();
        request.title = title;
        request.content = content;
        request.files = fileRequests;

        return service.requestUpdateArticle(boardId, articleId, request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestUpdateNotice(long noticeId, String title, String content) {
        ArticleTextRequest request = new ArticleTextRequest();
        request.title = title;
        request.content = content;

        return service.requestUpdateNotice(noticeId, request)
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }

    public a.a.ab<ae> requestWithdraw() {
        return service.requestWithdraw()
                .subscribeOn(a.a.l.a_2.newThread())
                .observeOn(a.a.a.b.a_2.mainThread());
    }
}
