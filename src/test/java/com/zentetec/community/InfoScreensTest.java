/*
 * Covers the smaller information screens reached from the main activity. These are the etiquette
 * hours kept in preferences and shown as AM/PM, the user ranking with its row colours and profile
 * card, the terms, privacy, version and contact entries, and the server waiting dialog. Each test
 * launches the main activity, clicks an entry, takes the started activity with follow and inspects
 * its views, waiting with idleUntil where a network load is involved. Intents that would leave the
 * app are not run; the records Robolectric keeps of them are read instead.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zentetec.community.activity.EtiquetteSettingActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.PersonalInfoActivity;
import com.zentetec.community.activity.TermsActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.activity.UserRankingActivity;
import com.zentetec.community.activity.VersionInfoActivity;
import com.zentetec.community.adapter.UserRankingAdapter;
import com.zentetec.community.dialog.CommonDialog;
import com.zentetec.community.network.response.User;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Etiquette, ranking, terms, privacy, version and contact, server waiting info. */
public class InfoScreensTest extends AppTest {

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickTime(EtiquetteSettingActivity screen, int container, int hour, int minute) {
        // Opens the picker by clicking the container, sets the time on the latest dialog and
        // confirms it, then idles so the screen can update its label and preferences.
        click(screen, container);
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void etiquetteToggleAndTimesAreStoredAndShownAsAmPm() {
        MainActivity main = launch();
        signIn(main, "t2-etiquette", "t2에티켓");
        // The etiquette entry is checked only after signing in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.etiquette_setting).getVisibility());
        click(main, R.id.etiquette_setting);
        EtiquetteSettingActivity screen = follow(main, EtiquetteSettingActivity.class);
        View root = screen.getWindow().getDecorView();
        // Before any change the hours run from 22:00 to 07:00, shown in 12-hour form with an AM or
        // PM prefix.
        assertEquals("PM 10:00", text(root, R.id.start_time));
        assertEquals("AM 07:00", text(root, R.id.end_time));
        CheckBox toggle = screen.findViewById(R.id.etiquette_toggle);
        assertFalse(toggle.isChecked());

        // 23:30 shows as PM 11:30 and 6:05 as AM 06:05, with hour and minute zero-padded, while
        // the preference keeps the 24-hour form 23:30.
        toggle.performClick();
        pickTime(screen, R.id.start_time_container, 23, 30);
        pickTime(screen, R.id.end_time_container, 6, 5);
        assertEquals("PM 11:30", text(root, R.id.start_time));
        assertEquals("AM 06:05", text(root, R.id.end_time));
        assertTrue(CommunityPreferences.instance().isEnabledEtiquette(screen));
        assertEquals("23:30", CommunityPreferences.instance().getEtiquetteStartTime(screen));

        // A fresh activity built from the same intent must read the stored values back, so they
        // outlive the first screen.
        EtiquetteSettingActivity again = Robolectric.buildActivity(EtiquetteSettingActivity.class, screen.getIntent()).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.etiquette_toggle)).isChecked());
        assertEquals("PM 11:30", text(again.getWindow().getDecorView(), R.id.start_time));
        assertEquals("AM 06:05", text(again.getWindow().getDecorView(), R.id.end_time));
    }

    @Test
    public void rankingColoursTheTopThreeAndOpensTheProfileCard() {
        for (String id : new String[] {"t2-rank-a", "t2-rank-b"}) {
            // Two posting users ensure the ranking has entries; the expected order and names are
            // taken from the API rather than fixed data.
            api("POST", "boards/3/articles", session(id, id), "{\"title\":\"" + id + "\",\"content\":\"순위\"}");
        }
        JsonArray ranking = api("GET", "users/ranking", null, null).getAsJsonArray();
        MainActivity main = launch();
        click(main, R.id.user_ranking);
        UserRankingActivity screen = follow(main, UserRankingActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until every row is counted and row 3 is laid out, since the loop reads four
        // holders.
        idleUntil(() -> list.getAdapter().getItemCount() == ranking.size() && list.findViewHolderForAdapterPosition(3) != null);
        // The first three ranks each get their own background colour and the fourth a different
        // one; each row also shows its 1-based rank.
        int[] colours = {0xffffe240, 0xffe2ecee, 0xffeaa45c, 0xffffffff};
        for (int i = 0; i < colours.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(String.valueOf(i + 1), text(row, R.id.ranking));
            assertEquals(ranking.get(i).getAsJsonObject().get("name").getAsString(), text(row, R.id.name));
            assertEquals(colours[i], ((ColorDrawable) row.findViewById(R.id.ranking_container).getBackground()).getColor());
        }
        // A row rebound to a user with no level keeps nothing of the level before.
        User unranked = new Gson().fromJson(ranking.get(1), User.class);
        unranked.level = null;
        RecyclerView.Adapter adapter = new UserRankingAdapter(screen, new ArrayList<>(Arrays.asList(new Gson().fromJson(ranking.get(0), User.class), unranked)));
        // Creating and binding a holder by hand uses a separate adapter, so only its bind logic is
        // under test and the on-screen list is untouched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.level_name));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.level_image).getVisibility());

        // Clicking the second row's thumbnail must open the card for that same user.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumb).performClick();
        idleFor(100);
        UserInfoActivity card = follow(screen, UserInfoActivity.class);
        assertEquals(ranking.get(1).getAsJsonObject().get("name").getAsString(), text(card.getWindow().getDecorView(), R.id.user_name));
    }

    @Test
    public void termsPrivacyVersionInfoAndContactUs() {
        MainActivity main = launch();
        click(main, R.id.terms);
        TermsActivity terms = follow(main, TermsActivity.class);
        // The terms text starts with a fixed heading line, and the back button finishes the
        // screen.
        assertTrue(text(terms.getWindow().getDecorView(), R.id.terms).startsWith("커뮤니티 이용약관\n"));
        click(terms, R.id.back);
        assertTrue(terms.isFinishing());
        click(main, R.id.personal_info);
        PersonalInfoActivity privacy = follow(main, PersonalInfoActivity.class);
        assertTrue(text(privacy.getWindow().getDecorView(), R.id.personal_info).startsWith("커뮤니티 개인정보 이용방침\n"));

        click(main, R.id.version_info);
        VersionInfoActivity version = follow(main, VersionInfoActivity.class);
        assertEquals("v1.0", text(version.getWindow().getDecorView(), R.id.current_version));
        // The update button is GONE, but performClick still runs its handler, which is what the
        // clicks below test.
        assertEquals(View.GONE, version.findViewById(R.id.do_update).getVisibility());
        assertEquals(View.VISIBLE, version.findViewById(R.id.do_not_update).getVisibility());
        // Robolectric does not check for a resolving activity yet, so the store-app link is
        // started as is.
        click(version, R.id.do_update);
        String id = "details?id=" + version.getPackageName();
        assertEquals("market://" + id, shadowOf(version).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // With only the store web page resolving and activity checks on, starting the store-app
        // link fails, and the screen falls back to the web page.
        shadowOf(version.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(version, R.id.do_update);
        assertEquals(web.getDataString(), shadowOf(version).getNextStartedActivity().getDataString());
        // Turned off again so later starts are not checked for a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(main, R.id.contact_us);
        // Contact opens a chooser wrapping a mail intent; the address is the mailto part before
        // the query, and the subject begins with the app name in brackets.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.contact_us), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@community.example", mail.getData().getSchemeSpecificPart().split("\\?")[0]);
        assertTrue(mail.getData().getSchemeSpecificPart().contains("subject=[" + main.getString(R.string.app_name) + "] "));
    }

    @Test
    public void serverWaitingInfoShowsTheStatusTextOrASnackbarWhenUnreachable() {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lostark_server_waiting_info).getVisibility());
        click(main, R.id.lostark_server_waiting_info);
        idleUntil(() -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        // The counts change on every call, so the title is matched by pattern: waiting, connected
        // and capacity as whole numbers.
        String status = text(latestDialog().getWindow().getDecorView(), R.id.title);
        assertTrue(status, status.matches("대기 인원 \\d+명 \\(접속 \\d+명 / 정원 \\d+명\\)"));
        click(latestDialog(), R.id.confirm);
        assertFalse(latestDialog().isShowing());

        // With the network down the same click shows only a snackbar and no CommonDialog; finally
        // restores the network even if the wait fails.
        networkDown(true);
        try {
            click(main, R.id.lostark_server_waiting_info);
            idleUntil(() -> main.getString(R.string.failed_to_get_lostark_server_waiting_info).equals(snackbar(main)));
        } finally {
            networkDown(false);
        }
        assertFalse(latestDialog() instanceof CommonDialog && latestDialog().isShowing());
    }
}
