/*
 * Covers the lists of a user's written articles and comments. Articles and comments are created
 * through the server API, each list is reached from the drawer or from another user's card, and
 * rows are found by title. Results are checked both on screen and through the users/{id}/articles
 * endpoint. The last test fixes the paging: rows arrive 20 at a time, and a page shorter than that
 * ends the list.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.zentetec.community.activity.ArticleDetailActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.activity.WrittenArticleActivity;
import com.zentetec.community.activity.WrittenCommentActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class WrittenTest extends AppTest {

    /**
     * Posts an article whose content equals its title and returns the new id as a string.
     */
    private static String post(String sid, int board, String title) {
        return api("POST", "boards/" + board + "/articles", sid, "{\"title\":\"" + title + "\",\"content\":\"" + title + "\"}").getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void ownArticlesAreLikedDeletedAndOpenedFromTheList() {
        MainActivity main = launch();
        signIn(main, "t4-written", "t4작성자");
        String sid = CommunityPreferences.instance().getSessionId(main);
        // The two articles go to different boards, and the list must show both.
        post(sid, 1, "t4 남길 글");
        post(sid, 2, "t4 지울 글");
        click(main, R.id.written_articles_viewing);
        WrittenArticleActivity list = follow(main, WrittenArticleActivity.class);
        idleUntil(() -> rowWith(list, "t4 지울 글") != null && rowWith(list, "t4 남길 글") != null);

        rowWith(list, "t4 남길 글").findViewById(R.id.like).performClick();
        // Waits until the row's like count reads "좋아요 1" after the tap.
        idleUntil(() -> UserInfoTest.text(rowWith(list, "t4 남길 글"), R.id.like_count).equals("좋아요 1"));
        // Only the real selection (at layout): Robolectric's spinner shadow would also call the listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) rowWith(list, "t4 지울 글").findViewById(R.id.my_option)).setSelection(2);
        // Cleared right away so the setting does not carry over into later tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        idleUntil(() -> rowWith(list, "t4 지울 글") == null);
        // The server confirms both actions: one article is left, and its like count is 1.
        JsonArray left = api("GET", "users/" + CommunityPreferences.instance().getUserId(main) + "/articles", sid, null).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getAsJsonObject().get("likeCount").getAsInt());

        rowWith(list, "t4 남길 글").findViewById(R.id.container).performClick();
        ArticleDetailActivity detail = follow(list, ArticleDetailActivity.class);
        idleUntil(() -> rowWith(detail, "t4 남길 글") != null);
    }

    @Test
    public void commentedArticlesOpenAtTheirComments() {
        String other = session("t4-commented", "t4글쓴이");
        String articleId = post(other, 3, "t4 댓글 단 글");
        MainActivity main = launch();
        signIn(main, "t4-commenter", "t4댓글러");
        // The comment is made through the API with the app's own session, so it counts as the
        // signed-in user's.
        api("POST", "boards/3/articles/" + articleId + "/comments", CommunityPreferences.instance().getSessionId(main), "{\"content\":\"t4 댓글\"}");
        click(main, R.id.written_comments_viewing);
        WrittenCommentActivity list = follow(main, WrittenCommentActivity.class);
        idleUntil(() -> rowWith(list, "t4 댓글 단 글") != null);
        rowWith(list, "t4 댓글 단 글").findViewById(R.id.comment).performClick();
        ArticleDetailActivity detail = follow(list, ArticleDetailActivity.class);
        // Opening the detail screen from a comment row asks it to go to the comments.
        assertTrue(detail.getIntent().getBooleanExtra("key_is_go_article_comment", false));
        idleUntil(() -> rowWith(detail, "t4 댓글") != null);
    }

    @Test
    public void signedOutLikeAsksToSignInAndListsEndAtAShortPage() {
        // No one signs in to the app in this test, so the like below is made while signed out.
        String sid = session("t4-prolific", "t4다작가");
        for (int i = 1; i <= 21; i++) post(sid, 1, "t4 다작 " + i);
        MainActivity main = launch();
        UserInfoActivity card = UserInfoTest.openWritersCard(main, "t4 다작 21");
        click(card, R.id.written_comments_viewing);
        WrittenCommentActivity comments = follow(card, WrittenCommentActivity.class);
        // The writer has no comments, so the empty view shows.
        idleUntil(() -> comments.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        click(card, R.id.written_articles_viewing);
        WrittenArticleActivity list = follow(card, WrittenArticleActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds 20 of the 21 articles.
        idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        rowWith(list, "t4 다작 21").findViewById(R.id.like).performClick();
        idleUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.google_signin) != null);
        // The prompt snackbar is read from main, not from the list.
        assertEquals(main.getString(R.string.this_service_requires_signin), snackbar(main));
        // The writer's id comes from the card's intent; the server still holds zero likes.
        assertEquals(0, api("GET", "users/" + card.getIntent().getLongExtra("key_user_id", 0) + "/articles", null, null)
                .getAsJsonArray().get(0).getAsJsonObject().get("likeCount").getAsInt());
        rows.scrollToPosition(19);
        // Scrolling to the last loaded row (19) fetches the next page, which holds only the 21st
        // article.
        idleUntil(() -> rows.getAdapter().getItemCount() == 21);
        rows.scrollToPosition(20);
        idleFor(500);
        // The second page had 1 row, fewer than 20, so no further page is requested and the count
        // stays 21 after scrolling to the end.
        assertEquals(21, rows.getAdapter().getItemCount());
    }
}
