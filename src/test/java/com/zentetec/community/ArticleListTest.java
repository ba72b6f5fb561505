/*
 * Exercises the option spinners, the like button and the author thumbnail on rows of the main
 * article list without opening the detail screen. Each test posts its own article so that it is
 * row 0, acts on that row and then waits for a snackbar, a dialog or a change in server state. The
 * private helpers read row 0 only and reuse ArticleDetailTest.text and dialogTitle.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentetec.community.activity.ArticleWriteActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class ArticleListTest extends AppTest {

    /**
     * Reads the text of the given view in row 0 of the current list.
     */
    private static String text(MainActivity main, int id) {
        return ArticleDetailTest.text(currentList(main), 0, id);
    }

    /**
     * Selects an item in a spinner on row 0 and gives its listener 200 ms to act.
     */
    private static void choose(MainActivity main, int spinner, int position) {
        ((Spinner) row(currentList(main), 0).findViewById(spinner)).setSelection(position);
        idleFor(200);
    }

    /**
     * A deleted or blocked article comes back from the API as an object with a code field, and
     * that is what counts as removed here.
     */
    private static boolean gone(long id) {
        return api("GET", "boards/1/articles/" + id, null, null).getAsJsonObject().has("code");
    }

    @Test
    public void ownRowOffersEditAndDelete() {
        long id = apiPost(session("t3-list-owner", "t3목록주인"), 1, "t3 목록 내 글");
        MainActivity main = launch();
        signIn(main, "t3-list-owner", "t3목록주인");
        // The owner's row hides others_option. On my_option, item 1 opens the editor with the text
        // but with the gallery button hidden, and item 2 deletes.
        assertEquals(View.GONE, row(currentList(main), 0).findViewById(R.id.others_option).getVisibility());
        choose(main, R.id.my_option, 1);
        ArticleWriteActivity edit = follow(main, ArticleWriteActivity.class);
        assertEquals("t3 목록 내 글", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.gallery).getVisibility());
        choose(main, R.id.my_option, 2);
        idleUntil(() -> gone(id) && !text(main, R.id.title).equals("t3 목록 내 글"));
    }

    @Test
    public void othersRowIsReportedAfterSignIn() {
        apiPost(session("t3-list-writer", "t3목록작성자"), 1, "t3 목록 남의 글");
        MainActivity main = launch();
        // A like from a signed-out user is refused with the sign-in snackbar.
        row(currentList(main), 0).findViewById(R.id.like).performClick();
        idleFor(100);
        assertEquals(main.getString(R.string.this_service_requires_signin), snackbar(main));
        signIn(main, "t3-list-reporter", "t3목록신고자");
        choose(main, R.id.others_option, 1);
        click(latestDialog(), R.id.report);
        idleUntil(() -> main.getString(R.string.report_article_success).equals(snackbar(main)));
    }

    @Test
    public void adminBlocksAnotherUsersArticleFromItsRow() {
        long id = apiPost(session("t3-blocked-writer", "t3차단작성자"), 1, "t3 차단될 글");
        MainActivity first = launch();
        // Signs in as admin on a first instance and clears every activity start that sign-in
        // queued. The rest of the test then works on a newly launched MainActivity.
        signIn(first, "admin", "관리자");
        while (shadowOf(first).getNextStartedActivity() != null) {
            // drops the requests that the host has answered
        }
        MainActivity main = launch();
        // On another user's row, others_option item 2 asks the admin to block the article.
        // Confirming removes it from the server and from the list.
        choose(main, R.id.others_option, 2);
        assertEquals(main.getString(R.string.do_you_want_to_block_this_article), ArticleDetailTest.dialogTitle());
        click(latestDialog(), R.id.confirm);
        idleUntil(() -> gone(id) && !text(main, R.id.title).equals("t3 차단될 글"));
    }

    @Test
    public void likesAndUnlikesFromTheRowAndTheAuthorOpensTheProfileCard() {
        apiPost(session("t3-liked-writer", "t3좋아요작성자"), 1, "t3 좋아요 글");
        MainActivity main = launch();
        signIn(main, "t3-liker", "t3좋아요독자");
        // A like makes the counter read one and hides unlike_icon. A second tap brings back both
        // the zero count and the icon.
        row(currentList(main), 0).findViewById(R.id.like).performClick();
        idleUntil(() -> text(main, R.id.like_count).equals("좋아요 1")
                && row(currentList(main), 0).findViewById(R.id.unlike_icon).getVisibility() == View.GONE);
        row(currentList(main), 0).findViewById(R.id.like).performClick();
        idleUntil(() -> text(main, R.id.like_count).equals("좋아요 0")
                && row(currentList(main), 0).findViewById(R.id.unlike_icon).getVisibility() == View.VISIBLE);
        // Tapping the thumbnail opens UserInfoActivity for the article's writer, not the signed-in
        // reader, and leaves it open.
        row(currentList(main), 0).findViewById(R.id.thumb).performClick();
        idleFor(100);
        UserInfoActivity card = follow(main, UserInfoActivity.class);
        assertEquals("t3좋아요작성자", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertTrue(!card.isFinishing());
    }
}
