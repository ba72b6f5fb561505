/*
 * Tests the message inbox, the reply screen and the unread badge on the main screen against the
 * stub API. Messages are created through the API from one user to another; the receiver then signs
 * in through the UI. The badge, the row overlays and the server state are checked after reading,
 * replying and deleting. The second test puts 20 read messages between an old unread one and a
 * newest unread one, so the old one sits beyond the first page.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.MessageActivity;
import com.zentetec.community.activity.MessageWriteActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;

public class MessageTest extends AppTest {

    /** Sends a message as the sender's session and returns its id; the receiver is found by signing in once through the API. */
    private static long send(String senderSid, String receiverId, String text) {
        // Signing the receiver in through the API is how its numeric id is found; the text goes
        // into the JSON without escaping.
        long to = apiSignIn("GOOGLE", receiverId, receiverId).get("id").getAsLong();
        return api("POST", "messages", senderSid, "{\"receiverId\":" + to + ",\"message\":\"" + text + "\"}")
                .getAsJsonObject().get("id").getAsLong();
    }

    private static MessageActivity inboxWithBadge(MainActivity main, String reader) {
        // Waits for the badge to show before opening the inbox, so each test starts with at least
        // one unread message.
        signIn(main, reader, reader);
        idleUntil(() -> main.findViewById(R.id.new_badge_in_message_button).getVisibility() == View.VISIBLE);
        click(main, R.id.messages);
        return follow(main, MessageActivity.class);
    }

    @Test
    public void inboxReadsAndRepliesAndTheBadgeFollows() {
        String sender = session("t4-msg-sender", "t4보낸이");
        send(sender, "t4-msg-reader", "t4 안녕하세요");
        MainActivity main = launch();
        MessageActivity inbox = inboxWithBadge(main, "t4-msg-reader");
        // The new-message overlay must be showing on the unread row before it is tapped.
        idleUntil(() -> rowWith(inbox, "t4 안녕하세요") != null && rowWith(inbox, "t4 안녕하세요").findViewById(R.id.new_message).isShown());

        // Tapping the overlay marks the message read: the overlay and the badge go away, and the
        // server reports nothing unread.
        rowWith(inbox, "t4 안녕하세요").findViewById(R.id.new_message).performClick();
        idleUntil(() -> main.findViewById(R.id.new_badge_in_message_button).getVisibility() == View.GONE);
        assertFalse(rowWith(inbox, "t4 안녕하세요").findViewById(R.id.new_message).isShown());
        assertFalse(api("GET", "messages/exists", CommunityPreferences.instance().getSessionId(main), null).getAsBoolean());

        rowWith(inbox, "t4 안녕하세요").findViewById(R.id.send_message_to_sender).performClick();
        MessageWriteActivity write = follow(inbox, MessageWriteActivity.class);
        assertEquals("t4보낸이", UserInfoTest.text(write.getWindow().getDecorView(), R.id.receiver_name));
        ((EditText) write.findViewById(R.id.edit_text)).setText(" \n ");
        click(write, R.id.sending);
        idleUntil(() -> write.getString(R.string.please_write_for_message).equals(snackbar(write)));
        ((EditText) write.findViewById(R.id.edit_text)).setText("t4 답장입니다");
        click(write, R.id.sending);
        idleUntil(() -> String.format(write.getString(R.string.sent_message_to_user), "t4보낸이").equals(snackbar(write)));
        // After sending, the write screen finishes and the reply appears in the inbox marked not
        // read.
        idleUntil(() -> write.isFinishing() && rowWith(inbox, "t4 답장입니다") != null);
        assertEquals(write.getString(R.string.not_read), UserInfoTest.text(rowWith(inbox, "t4 답장입니다"), R.id.is_read));
        // The sender now holds the original message and the reply, with the reply first and typed
        // RECEIVED.
        JsonArray received = api("GET", "messages", sender, null).getAsJsonArray();
        assertEquals(2, received.size());
        assertEquals("RECEIVED", received.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("t4 답장입니다", received.get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void theBadgeStaysWhileAnUnreadMessageIsBeyondTheFirstPageAndTheSendersCardOpens() {
        String sender = session("t4-msg-sender2", "t4보낸이2");
        String reader = session("t4-msg-reader2", "t4-msg-reader2");
        send(sender, "t4-msg-reader2", "t4 오래된 쪽지");
        for (int i = 0; i < 20; i++) {
            // Each of these 20 is marked read as soon as it is sent, so only the first and last
            // messages stay unread.
            api("PUT", "messages/" + send(sender, "t4-msg-reader2", "t4 읽은 쪽지 " + i) + "/read", reader, null);
        }
        send(sender, "t4-msg-reader2", "t4 지울 쪽지");
        MainActivity main = launch();
        MessageActivity inbox = inboxWithBadge(main, "t4-msg-reader2");
        idleUntil(() -> rowWith(inbox, "t4 지울 쪽지") != null);

        // A row bound to the unread first message, then to a read one within the overlay's 50 ms, shows no overlay.
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 0 is the newest, unread message and position 1 a read one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        idleFor(200);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.new_message).getVisibility());

        // The sender's photo opens that sender's card; the delete then goes back to the inbox row.
        rowWith(inbox, "t4 지울 쪽지").findViewById(R.id.sender_social_photo_container).performClick();
        UserInfoActivity card = follow(inbox, UserInfoActivity.class);
        assertEquals("t4보낸이2", UserInfoTest.text(card.getWindow().getDecorView(), R.id.user_name));
        rowWith(inbox, "t4 지울 쪽지").findViewById(R.id.sender_delete).performClick();
        idleUntil(() -> rowWith(inbox, "t4 지울 쪽지") == null);
        // Deleting one unread message leaves the old one, so after the wait the badge must still
        // show.
        idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_badge_in_message_button).getVisibility());

        // Reaching row 18 loads the next page: 21 rows, with the old unread message last at
        // position 20.
        row(list, 18);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        // Deleting the last unread message hides the badge, and the server keeps the 20 read ones.
        row(list, 20).findViewById(R.id.sender_delete).performClick();
        idleUntil(() -> main.findViewById(R.id.new_badge_in_message_button).getVisibility() == View.GONE);
        assertEquals(20, api("GET", "messages", reader, null).getAsJsonArray().size());
    }
}
