/*
 * Drives the article detail screen in Robolectric. Each test seeds its own article, and sometimes
 * comments, through the api helpers. It then launches MainActivity, opens list row 0 into
 * ArticleDetailActivity and checks rows, snackbars, dialogs and the server state afterwards. Every
 * open(main, 0) call relies on the article just posted being shown at position 0. The static open,
 * text and dialogTitle helpers are also used by ArticleListTest.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentetec.community.activity.ArticleDetailActivity;
import com.zentetec.community.activity.ArticleWriteActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class ArticleDetailTest extends AppTest {

    /**
     * Clicks the container of the row at the given position, lets the UI run for 100 ms and
     * returns the ArticleDetailActivity that the click started. The position must already be laid
     * out in the current main list.
     */
    static ArticleDetailActivity open(MainActivity main, int position) {
        row(currentList(main), position).findViewById(R.id.container).performClick();
        idleFor(100);
        return follow(main, ArticleDetailActivity.class);
    }

    /**
     * The view with the given id must be a TextView, or the cast throws ClassCastException.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Dialogs appear only after a click or a server reply, so this waits until the newest dialog
     * has a title view before reading its text.
     */
    static String dialogTitle() {
        idleUntil(() -> latestDialog().findViewById(R.id.title) != null);
        return ((TextView) latestDialog().findViewById(R.id.title)).getText().toString();
    }

    /**
     * Selecting a spinner item is how these tests trigger the row menu actions. The 200 ms idle
     * lets the selection listener and any dialog it opens run before the caller asserts.
     */
    private static void select(ArticleDetailActivity detail, int spinner, int position) {
        ((Spinner) detail.findViewById(spinner)).setSelection(position);
        idleFor(200);
    }

    /**
     * The article carries text and two image keys and is opened by a different signed-in user.
     * Rows then have a fixed order: 0 is the body, 1 and 2 are the two images, and 4 holds the
     * counters.
     */
    @Test
    public void showsContentImagesAndCountersAndLikesThenUnlikes() {
        long id = apiPost(session("t3-detail-writer", "t3상세작성자"), 1, "t3 상세 본문", "t3/a.png", "t3/b.png");
        MainActivity main = launch();
        signIn(main, "t3-detail-reader", "t3상세독자");
        ArticleDetailActivity detail = open(main, 0);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertEquals("t3 상세 본문", text(rows, 0, R.id.content));
        assertEquals("t3상세작성자", text(rows, 0, R.id.user_name));
        assertTrue(row(rows, 1).findViewById(R.id.image).isShown() && row(rows, 2).findViewById(R.id.image).isShown());
        // Likes and comments start at 0. The read count is 1 because this open is the article's
        // first view.
        assertEquals("좋아요 0 댓글 0 조회 1", text(rows, 4, R.id.like_count) + " " + text(rows, 4, R.id.comment_count)
                + " " + text(rows, 4, R.id.read_count));
        // Two taps turn the like on and then off. Each tap goes to the server, so the test waits
        // for the counter text rather than asserting at once.
        click(detail, R.id.like);
        idleUntil(() -> text(rows, 4, R.id.like_count).equals("좋아요 1"));
        click(detail, R.id.like);
        idleUntil(() -> text(rows, 4, R.id.like_count).equals("좋아요 0"));
        // Reading likeCount from the server shows that the unlike reached the backend, not just
        // the label.
        assertEquals(0, api("GET", "boards/1/articles/" + id, null, null).getAsJsonObject().get("likeCount").getAsInt());
    }

    /**
     * The writer's own comment is posted through the API before launch, so it is already present
     * when the second user opens the article.
     */
    @Test
    public void commentNeedsSignInBlankIsIgnoredAndOnlyOwnCommentIsDeleted() {
        String writer = session("t3-comment-writer", "t3댓글작성자");
        long id = apiPost(writer, 1, "t3 댓글 글");
        api("POST", "boards/1/articles/" + id + "/comments", writer, "{\"content\":\"작성자 댓글\"}");
        MainActivity main = launch();
        // A guest who taps send gets the sign-in snackbar instead of posting a comment.
        ArticleDetailActivity guest = open(main, 0);
        ((EditText) guest.findViewById(R.id.comment_editor)).setText("로그인 없이");
        click(guest, R.id.comment_sending);
        assertEquals(main.getString(R.string.this_service_requires_signin), snackbar(guest));

        signIn(main, "t3-commenter", "t3댓글독자");
        ArticleDetailActivity detail = open(main, 0);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        EditText editor = detail.findViewById(R.id.comment_editor);
        // Without images, comments begin at row 3. The delete control stays hidden on a comment
        // written by someone else.
        assertEquals("작성자 댓글", text(rows, 3, R.id.comment_content));
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.comment_delete).getVisibility());
        // A comment of spaces only is not sent, which the test checks by the editor still holding
        // the same whitespace.
        editor.setText("   ");
        click(detail, R.id.comment_sending);
        assertEquals("   ", editor.getText().toString());
        editor.setText("내 댓글");
        click(detail, R.id.comment_sending);
        // Posting grows the adapter from 4 to 5 rows and makes the count row read two comments.
        // Here the counter row is at 2, not 4 as in the image test, because this article has no
        // image rows.
        idleUntil(() -> rows.getAdapter().getItemCount() == 5 && text(rows, 2, R.id.comment_count).equals("댓글 2"));
        assertEquals("내 댓글", text(rows, 4, R.id.comment_content));
        // Deleting one's own comment goes through a confirmation dialog. Afterwards the list is
        // back to 4 rows and the server lists only the writer's comment.
        row(rows, 4).findViewById(R.id.comment_delete).performClick();
        idleFor(100);
        click(latestDialog(), R.id.delete);
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(1, api("GET", "boards/1/articles/" + id + "/comments", null, null).getAsJsonArray().size());
    }

    /**
     * Item 1 of others_option is the report action, and a guest choosing it gets the sign-in
     * snackbar.
     */
    @Test
    public void reportNeedsSignInAndASecondReportGetsTheAlreadyMessage() {
        apiPost(session("t3-report-writer", "t3신고작성자"), 1, "t3 신고 글");
        MainActivity main = launch();
        ArticleDetailActivity guest = open(main, 0);
        select(guest, R.id.others_option, 1);
        assertEquals(main.getString(R.string.this_service_requires_signin), snackbar(guest));

        signIn(main, "t3-reporter", "t3신고자");
        ArticleDetailActivity detail = open(main, 0);
        select(detail, R.id.others_option, 1);
        // The first confirmed report ends in the success snackbar. Reopening the article and
        // reporting again yields a dialog titled with the already-reported message instead.
        click(latestDialog(), R.id.report);
        idleUntil(() -> main.getString(R.string.report_article_success).equals(snackbar(detail)));
        select(open(main, 0), R.id.others_option, 1);
        click(latestDialog(), R.id.report);
        assertEquals(main.getString(R.string.already_report_article), dialogTitle());
    }

    /**
     * For the article's owner, others_option is gone and my_option is used: item 1 edits and item
     * 2 deletes.
     */
    @Test
    public void ownArticleIsEditedThenDeletedFromTheOptionSpinner() {
        long id = apiPost(session("t3-owner", "t3글주인"), 1, "t3 내 글");
        MainActivity main = launch();
        signIn(main, "t3-owner", "t3글주인");
        ArticleDetailActivity detail = open(main, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.others_option).getVisibility());
        select(detail, R.id.my_option, 1);
        // Choosing edit finishes the detail screen and starts ArticleWriteActivity with the
        // current content already in the editor.
        assertTrue(detail.isFinishing());
        ArticleWriteActivity write = follow(detail, ArticleWriteActivity.class);
        EditText editor = write.findViewById(R.id.edit_text);
        assertEquals("t3 내 글", editor.getText().toString());
        editor.setText("t3 고친 글");
        click(write, R.id.upload);
        // The success snackbar shows on the main screen, and the server returns the changed
        // content.
        idleUntil(() -> main.getString(R.string.update_article_success).equals(snackbar(main)));
        assertEquals("t3 고친 글", api("GET", "boards/1/articles/" + id, null, null).getAsJsonObject().get("content").getAsString());

        // Once deleted, a GET of the article returns an object with a code field, and the list's
        // first row no longer shows the title.
        select(open(main, 0), R.id.my_option, 2);
        idleUntil(() -> api("GET", "boards/1/articles/" + id, null, null).getAsJsonObject().has("code")
                && !text(currentList(main), 0, R.id.title).equals("t3 고친 글"));
    }

    /**
     * The article is deleted through the API after the list has loaded, so the list still offers
     * it and opening it shows the deleted dialog.
     */
    @Test
    public void deletedArticleShowsTheDeletedDialog() {
        String writer = session("t3-gone-writer", "t3삭제작성자");
        long id = apiPost(writer, 1, "t3 지워질 글");
        MainActivity main = launch();
        api("DELETE", "boards/1/articles/" + id, writer, null);
        open(main, 0);
        assertEquals(main.getString(R.string.deleted_article), dialogTitle());
    }

    @Test
    public void fromTheFifthViewTheBackKeyTriesTheAdAndWithNoAdKeyJustFinishes() {
        apiPost(session("t3-ad-writer", "t3광고작성자"), 1, "t3 광고 글");
        MainActivity main = launch();
        ArticleDetailActivity detail = null;
        // Each open raises the stored detail view count by one, so the i-th open must leave it at
        // i, from 1 to 5.
        for (int i = 1; i <= 5; i++) {
            if (detail != null) detail.onBackPressed();
            detail = open(main, 0);
            assertEquals(i, CommunityPreferences.instance().getDetailArticleViewCount(main));
        }
        // With no full-screen ad key stored, the back press at the fifth view finishes the
        // activity directly and leaves the count at 5.
        assertEquals("", CommunityPreferences.instance().getAdMobFullAdKey(main));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(5, CommunityPreferences.instance().getDetailArticleViewCount(main));
    }
}
