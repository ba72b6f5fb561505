/*
 * Drives a freshly launched app through the drawer and the etiquette settings screen, and checks
 * each stored default where the user sees it: the drawer checkbox, the time labels, and the hour
 * and minute each time picker opens with. Notifications are checked by feeding a message straight
 * into a newly built messaging service and counting what the notification manager holds. That
 * shows the etiquette window is read by the push path as well as by the settings screen.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zentetec.community.activity.EtiquetteSettingActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.fcm.CommunityFirebaseMessagingService;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.Collections;

/** A fresh install: notifications on, etiquette off with a quiet window of 22:00 to 07:00. */
public class PreferenceDefaultsTest extends AppTest {

    @Test
    public void freshInstallNotifiesAndItsQuietWindowIsParsedWhereverItIsRead() {
        MainActivity main = launch();
        assertTrue(((CheckBox) main.findViewById(R.id.notification_toggle)).isChecked());
        // With etiquette still off, another writer's push must raise exactly one notification at
        // any time of day.
        assertEquals(1, pushNotifications(main));

        click(main, R.id.etiquette_setting);
        EtiquetteSettingActivity etiquette = follow(main, EtiquetteSettingActivity.class);
        CheckBox toggle = etiquette.findViewById(R.id.etiquette_toggle);
        assertFalse(toggle.isChecked());
        // Only the end of each label is checked; the 22:00 start shows as 10:00, while the picker
        // below still opens at hour 22.
        assertTrue(((TextView) etiquette.findViewById(R.id.start_time)).getText().toString().endsWith("10:00"));
        assertTrue(((TextView) etiquette.findViewById(R.id.end_time)).getText().toString().endsWith("07:00"));
        click(etiquette, R.id.start_time_container);
        assertPicker(22);
        click(etiquette, R.id.end_time_container);
        assertPicker(7);

        click(etiquette, R.id.etiquette_toggle);
        assertTrue(toggle.isChecked());
        LocalTime now = LocalTime.now();
        // The expectation treats the end minute as part of the window: at 07:00:30 isBefore(07:01)
        // holds, so no notification is expected, while at 21:59 one is.
        boolean quiet = now.getHour() >= 22 || now.isBefore(LocalTime.of(7, 1));
        assertEquals(quiet ? 0 : 1, pushNotifications(main));
    }

    /**
     * Reads the most recently shown dialog as a time picker, so it has to be called right after
     * the click that opens one.
     */
    private static void assertPicker(int hour) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(hour, shadowOf(picker).getHourOfDay());
        assertEquals(0, shadowOf(picker).getMinute());
        picker.dismiss();
    }

    /** The host delivers a push of another writer's article; answers how many notifications are up. */
    private static int pushNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the returned count cover only this push; otherwise the first call's
        // notification would still be counted by the second call.
        manager.cancelAll();
        Robolectric.buildService(CommunityFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage(Collections.singletonMap("message", "{\"writer\":\"t5-다른사람\"}")));
        return shadowOf(manager).size();
    }
}
