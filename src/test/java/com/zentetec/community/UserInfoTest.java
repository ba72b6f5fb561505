/*
 * Exercises the user card (UserInfoActivity), reached from a writer's photo in the board list or
 * from the drawer's own photo. Data is seeded through the server API under a separate session;
 * then the app signs in as a reader or as admin, and each button on the card is followed to the
 * activity it starts. The block test also checks the server side: the target's API post succeeds
 * before confirmation and answers code 403 after it.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentetec.community.activity.ImageViewActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.MessageWriteActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.activity.WrittenArticleActivity;
import com.zentetec.community.activity.WrittenCommentActivity;
import com.zentetec.community.dialog.LoadingDialog;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class UserInfoTest extends AppTest {

    /** Opens the card of the article's writer by tapping the writer's photo in the board list (once it has loaded). */
    static UserInfoActivity openWritersCard(MainActivity main, String title) {
        // Waits both for the titled row and for any loading dialog to close before the tap.
        idleUntil(() -> rowWith(main, title) != null && !(latestDialog() instanceof LoadingDialog && latestDialog().isShowing()));
        rowWith(main, title).findViewById(R.id.thumb).performClick();
        return follow(main, UserInfoActivity.class);
    }

    /**
     * Throws if id is not under root or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsPhotoMessageArticlesAndComments() {
        JsonObject writer = apiSignIn("GOOGLE", "t4-card-writer", "t4카드작가");
        String sid = writer.get("xsessionId").getAsString();
        // The article id is read from the create response and used to post a comment on that
        // article, so the writer has one article and one comment to show.
        long articleId = api("POST", "boards/1/articles", sid, "{\"title\":\"t4 카드 글\",\"content\":\"t4 카드 글\"}").getAsJsonObject().get("id").getAsLong();
        api("POST", "boards/1/articles/" + articleId + "/comments", sid, "{\"content\":\"t4 댓글\"}");
        MainActivity main = launch();
        signIn(main, "t4-card-reader", "t4카드독자");
        UserInfoActivity card = openWritersCard(main, "t4 카드 글");
        assertEquals("t4카드작가", text(card.getWindow().getDecorView(), R.id.user_name));
        // The reader is not admin, so the block button stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.user_blocking).getVisibility());

        click(card, R.id.user_photo);
        ImageViewActivity photo = follow(card, ImageViewActivity.class);
        // The image screen receives the writer's social photo URL exactly as sign-in returned it.
        assertEquals(writer.get("socialPhotoUrl").getAsString(), photo.getIntent().getStringExtra("key_image_url"));
        click(card, R.id.message_sending);
        MessageWriteActivity message = follow(card, MessageWriteActivity.class);
        assertEquals("t4카드작가", text(message.getWindow().getDecorView(), R.id.receiver_name));
        click(card, R.id.written_articles_viewing);
        WrittenArticleActivity articles = follow(card, WrittenArticleActivity.class);
        idleUntil(() -> rowWith(articles, "t4 카드 글") != null);
        click(card, R.id.written_comments_viewing);
        WrittenCommentActivity comments = follow(card, WrittenCommentActivity.class);
        idleUntil(() -> rowWith(comments, "t4 카드 글") != null);
        // Opening the comments list from the card is expected to leave the articles list
        // finishing.
        assertTrue(articles.isFinishing());
    }

    @Test
    public void adminBlocksOthersButNotHimselfAfterConfirming() {
        JsonObject target = apiSignIn("GOOGLE", "t4-block-target", "t4차단대상");
        String sid = target.get("xsessionId").getAsString();
        String article = "{\"title\":\"t4 차단될 글\",\"content\":\"t4 차단될 글\"}";
        api("POST", "boards/1/articles", sid, article);
        MainActivity main = launch();
        signIn(main, "admin", "관리자");
        click(main, R.id.user_photo);
        UserInfoActivity own = follow(main, UserInfoActivity.class);
        // On one's own card both blocking and messaging are hidden, even for admin.
        assertEquals(View.GONE, own.findViewById(R.id.user_blocking).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.message_sending).getVisibility());

        UserInfoActivity card = openWritersCard(main, "t4 차단될 글");
        // Opening another card finishes the one already open.
        assertTrue(own.isFinishing());
        click(card, R.id.user_blocking);
        assertEquals(card.getString(R.string.do_you_want_to_block_this_user), text(latestDialog().getWindow().getDecorView(), R.id.title));
        click(latestDialog(), R.id.cancel);
        // Cancelling leaves the target free to post: a successful response has no code field.
        assertFalse(api("POST", "boards/1/articles", sid, article).getAsJsonObject().has("code"));
        click(card, R.id.user_blocking);
        click(latestDialog(), R.id.confirm);
        idleUntil(() -> card.getString(R.string.user_blocked_successfully).equals(snackbar(card)));
        // After confirming, the blocked user's post is refused with 403.
        assertEquals(403, api("POST", "boards/1/articles", sid, article).getAsJsonObject().get("code").getAsInt());
    }
}
