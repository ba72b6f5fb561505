package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Article;
import com.zentetec.community.network.response.Notice;
import com.zentetec.community.network.response.User;
import com.zentetec.community.preference.CommunityPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.Observable;
import retrofit2.HttpException;

/** The stub server's rules that the jobs rest on, through the app's own client and stored session. */
public class ServerRulesTest extends AppTest {
    private static final long BOARD = 5;
    private final CommunityApiClient api = CommunityApiClient.getInstance();

    @Test
    public void articlesComeNewestFirstInPagesByLastIdUntilAnEmptyPage() {
        User writer = as("t5-pager");
        for (String title : new String[] {"t5-1", "t5-2", "t5-3"}) {
            await(api.requestSaveArticle(BOARD, title, title + " 본문", null));
        }
        List<Article> first = await(api.requestGetWrittenArticles(writer.id, 0, 2));
        assertEquals("[t5-3, t5-2]", titles(first).toString());
        assertEquals(titles(first), titles(await(api.requestGetArticles(BOARD, 0, 2))));
        List<Article> second = await(api.requestGetWrittenArticles(writer.id, first.get(1).id, 2));
        assertEquals("[t5-1]", titles(second).toString());
        assertTrue(await(api.requestGetWrittenArticles(writer.id, second.get(0).id, 2)).isEmpty());
    }

    @Test
    public void deletedArticleIsForbiddenTakenNameConflictsAndReportCountsOnce() {
        as("t5-rival");
        as("t5-owner");
        await(api.requestSaveArticle(BOARD, "t5-report", "신고 대상", null));
        Article reported = await(api.requestGetArticles(BOARD, 0, 1)).get(0);
        await(api.requestSaveArticle(BOARD, "t5-delete", "삭제 대상", null));
        Article deleted = await(api.requestGetArticles(BOARD, 0, 1)).get(0);
        await(api.requestDeleteArticle(BOARD, deleted.id));
        assertEquals(403, code(api.requestGetArticleDetail(BOARD, deleted.id)));

        as("t5-rival");
        assertEquals(409, code(api.requestChangeProfile("t5-owner", "", "")));
        await(api.requestReportArticle(BOARD, reported.id));
        assertEquals(409, code(api.requestReportArticle(BOARD, reported.id)));
    }

    @Test
    public void onlyAdminsBlockArticlesAndUsersAndWriteNotices() {
        User member = as("t5-member");
        await(api.requestSaveArticle(BOARD, "t5-blocked", "차단 대상", null));
        Article article = await(api.requestGetWrittenArticles(member.id, 0, 1)).get(0);
        assertEquals(403, code(api.requestBlockArticle(BOARD, article.id)));
        assertEquals(403, code(api.requestBlockUser(member.id)));
        assertEquals(403, code(api.requestSaveNotice("t5 공지", "내용")));

        as("admin");
        await(api.requestBlockArticle(BOARD, article.id));
        assertTrue(await(api.requestGetWrittenArticles(member.id, 0, 20)).isEmpty());
        assertTrue(await(api.requestBlockUser(member.id)));
        await(api.requestSaveNotice("t5 공지", "내용"));
        Notice notice = await(api.requestGetNotices()).get(0);
        assertEquals("t5 공지", notice.title);
        await(api.requestUpdateNotice(notice.id, "t5 공지 수정", "내용"));

        as("t5-member");
        assertEquals(403, code(api.requestUpdateNotice(notice.id, "t5 탈취", "내용")));
        assertEquals("t5 공지 수정", await(api.requestGetNotices()).get(0).title);
        assertEquals(403, code(api.requestSaveArticle(BOARD, "t5-again", "다시", null)));
        assertEquals(403, code(api.requestSaveComment(1, 1, "댓글")));
    }

    /** Signs in through the client as a Google account and stores the session as the app does. */
    private static User as(String socialUserId) {
        Context context = RuntimeEnvironment.getApplication();
        CommunityPreferences prefs = CommunityPreferences.instance();
        prefs.setSessionId(context, "");
        prefs.setSocialType(context, "GOOGLE");
        prefs.setSocialUserId(context, socialUserId);
        prefs.setUserName(context, socialUserId);
        User user = await(CommunityApiClient.getInstance().requestLogin(context));
        prefs.setSessionId(context, user.xsessionId);
        return user;
    }

    private static List<String> titles(List<Article> articles) {
        return articles.stream().map(a -> a.title).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> request) {
        Object[] answer = new Object[2];
        request.subscribe(value -> answer[0] = value, error -> answer[1] = error);
        idleUntil(() -> answer[0] != null || answer[1] != null);
        if (answer[1] != null) throw new AssertionError("request failed", (Throwable) answer[1]);
        return (T) answer[0];
    }

    private static int code(Observable<?> request) {
        Object[] answer = new Object[1];
        request.subscribe(value -> fail("expected an error"), error -> answer[0] = error);
        idleUntil(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof HttpException);
        return ((HttpException) answer[0]).code();
    }
}
