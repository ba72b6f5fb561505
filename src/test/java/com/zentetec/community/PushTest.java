/*
 * Checks the push path inside Robolectric. The drawer checkbox adds or removes the app-id topic on
 * FirebaseMessaging. Messages fed directly into a fresh CommunityFirebaseMessagingService raise
 * notifications only for other writers, only while notifications are on and only outside the
 * etiquette window. A third test drives a token refresh through CommunityFirebaseInstanceIDService
 * and reads the profile back from the server. Nothing cancels notifications within a test, so each
 * count adds up over that test's pushes.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.dialog.LoadingDialog;
import com.zentetec.community.fcm.CommunityFirebaseInstanceIDService;
import com.zentetec.community.fcm.CommunityFirebaseMessagingService;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class PushTest extends AppTest {

    @Test
    public void drawerToggleSubscribesThePushTopicAndOnlyOthersPostsNotify() {
        MainActivity main = launch();
        // The third argument is the name a message's writer is compared with: a later push whose
        // writer is "t1푸시" counts as the user's own post and raises nothing.
        signIn(main, "t1-push", "t1푸시");
        String topic = main.getString(R.string.app_id);
        CheckBox toggle = main.findViewById(R.id.notification_toggle);
        assertTrue(toggle.isChecked());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));

        click(main, R.id.notification_toggle);
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        // The message goes straight to the service, not through the topic, so zero here shows the
        // service itself honours the switched-off setting.
        push("t1다른이");
        assertEquals(0, notifications().size());

        click(main, R.id.notification_toggle);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        push("t1푸시");
        // Still zero after the own-name push; the next push from another writer brings the total
        // to one, and its text names that writer.
        assertEquals(0, notifications().size());
        push("t1다른이");
        assertEquals(1, notifications().size());
        assertEquals("t1다른이님이 새 글을 등록했습니다.", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noNotificationInTheEtiquetteWindow() {
        TimeZone zone = TimeZone.getDefault();
        int hour = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // Shifts the default zone so the local hour is 12. At UTC hour 3 the offset is 12 − 3 =
        // +09 ("GMT+09:00"), and at UTC hour 20 it is −08. UTC hours 0 to 23 give offsets from +12
        // down to −11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        try {
            MainActivity main = launch();
            signIn(main, "t1-quiet", "t1조용");
            CommunityPreferences.instance().setEnabledEtiquette(main, true);
            // Times are stored as hour:minute without zero padding; 11:0 to 7:0 wraps past
            // midnight and covers noon, so the push is suppressed.
            CommunityPreferences.instance().setEtiquetteStartTime(main, "11:0");
            CommunityPreferences.instance().setEtiquetteEndTime(main, "7:0");
            push("t1다른이");
            assertEquals(0, notifications().size());

            // With the window moved to 22:0–7:0, noon falls outside it and the one notification
            // appears.
            CommunityPreferences.instance().setEtiquetteStartTime(main, "22:0");
            push("t1다른이");
            assertEquals(1, notifications().size());
        } finally {
            // Restores the zone even when an assertion fails, so later tests do not run shifted.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void refreshedPushTokenIsSavedAndSentWithTheProfile() {
        MainActivity main = launch();
        signIn(main, "t1-token", "t1토큰");
        String token = FirebaseInstanceId.getInstance().getToken();
        // Right after sign-in the stored token still differs from the instance token, so the later
        // equality shows that onTokenRefresh saved it.
        assertNotEquals(token, CommunityPreferences.instance().getPushToken(main));
        // Waits until no loading dialog is showing; the condition is also true when the latest
        // dialog is of another type.
        idleUntil(() -> !latestDialog().isShowing() || !(latestDialog() instanceof LoadingDialog));

        Robolectric.buildService(CommunityFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(token, CommunityPreferences.instance().getPushToken(main));
        idleUntil(() -> !latestDialog().isShowing() || !(latestDialog() instanceof LoadingDialog));
        // Signs in again through the API as the same account and reads the pushToken the server
        // now holds.
        assertEquals(token, apiSignIn("GOOGLE", "t1-token", "").get("pushToken").getAsString());
    }

    private static void push(String writer) {
        CommunityFirebaseMessagingService service = Robolectric.buildService(CommunityFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "{\"writer\":\"" + writer + "\"}")));
    }

    /**
     * Reads from the application's notification manager, so it sees notifications posted by any
     * service built during the test.
     */
    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
