/*
 * Drives the account flows of MainActivity's drawer end to end against StubServer: sign-in with
 * each provider, the two agreement checkboxes, sign-out and withdrawal, nickname changes and the
 * profile photo upload. Each test launches the app through AppTest.launch and acts through clicks
 * and faked activity results. It then checks both the screen and the server's side, often by
 * signing the same social account in again over plain HTTP and comparing ids or fields. Every test
 * uses its own social ids, so accounts made in one test do not meet those of another while the
 * server keeps running across the class.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.PersonalInfoActivity;
import com.zentetec.community.dialog.CommonDialog;
import com.zentetec.community.dialog.LoadingDialog;
import com.zentetec.community.activity.TermsActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;
import com.werb.pickphotoview.PickPhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.SignInActivity;

public class AccountTest extends AppTest {

    @Test
    public void googleSignInFillsTheDrawerHeaderFromTheServersUser() {
        // The account exists on the server before the app signs in, and under its own name, so the
        // drawer has to show the server's name rather than the name the sign-in screen returns.
        JsonObject me = apiSignIn("GOOGLE", "t1-header", "t1헤더");
        String sender = apiSignIn("GOOGLE", "t1-header-sender", "t1보낸이").get("xsessionId").getAsString();
        // A second account sends the first one a message, which is what should light up the menu
        // and message badges once the first account signs in.
        api("POST", "messages", sender, "{\"receiverId\":" + me.get("id") + ",\"message\":\"안녕\"}");
        MainActivity main = launch();
        // Before sign-in, neither the user header nor the badge is shown.
        assertEquals(View.GONE, main.findViewById(R.id.user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.new_badge_in_menu_button).getVisibility());

        signIn(main, "t1-header", "구글이름");
        assertSnackbar(main, R.string.signed_in);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.signin).getVisibility());
        // The server's stored name wins over the provider's name that signIn passed in.
        assertEquals("t1헤더", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The level name of a new account, as the server assigns it.
        assertEquals("새싹", ((TextView) main.findViewById(R.id.level_name)).getText().toString());
        // The badge shows up asynchronously after sign-in, so the test waits for it instead of
        // asserting it at once.
        idleUntil(() -> main.findViewById(R.id.new_badge_in_menu_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_badge_in_message_button).getVisibility());
        // Both images load in the background, so the test waits until each ImageView holds a
        // drawable.
        idleUntil(() -> ((ImageView) main.findViewById(R.id.user_photo)).getDrawable() != null
                && ((ImageView) main.findViewById(R.id.level_image)).getDrawable() != null);
    }

    @Test
    public void kakaoSignInTakesTheKakaoAccount() {
        MainActivity main = launch();
        // The Kakao SDK's own request code must be the one the app starts its login with, or
        // signInWith fails its request-code check.
        signInWith(main, R.id.kakao_signin, com.kakao.auth.Session.REQUEST_CODE, "710101", "t1카카오");
        assertEquals("t1카카오", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // Signing the same Kakao id in again over HTTP returns the existing account, so equal ids
        // prove that the app registered under KAKAO with that id.
        assertEquals(CommunityPreferences.instance().getUserId(main), apiSignIn("KAKAO", "710101", "").get("id").getAsLong());
    }

    @Test
    public void facebookSignInTakesTheFacebookAccount() {
        MainActivity main = launch();
        signInWith(main, R.id.facebook_signin, com.facebook.login.LoginManager.REQUEST_CODE, "t1-fb", "t1페이스북");
        assertEquals("t1페이스북", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // Same check for Facebook: the id from a fresh HTTP sign-in must match the one the app
        // stored.
        assertEquals(CommunityPreferences.instance().getUserId(main), apiSignIn("FACEBOOK", "t1-fb", "").get("id").getAsLong());
    }

    @Test
    public void signInNeedsBothAgreementsAndItsLinksOpenTheTermsAndThePrivacyScreens() {
        MainActivity main = launch();
        click(main, R.id.signin);
        Dialog dialog = latestDialog();
        // No box is checked yet, so the first complaint is about the terms.
        click(dialog, R.id.google_signin);
        assertSnackbar(main, R.string.please_agree_terms);
        click(dialog, R.id.terms_checkbox);
        // Terms are now checked but the privacy box is not, so the message moves on to personal
        // info.
        click(dialog, R.id.kakao_signin);
        assertSnackbar(main, R.string.please_agree_personal_info);
        click(dialog, R.id.personal_checkbox);
        // The privacy box is checked and terms are unchecked again, which brings back the terms
        // message and shows that terms are tested first.
        click(dialog, R.id.terms_checkbox);
        click(dialog, R.id.facebook_signin);
        assertSnackbar(main, R.string.please_agree_terms);
        // A refused sign-in keeps the agreement dialog open.
        assertTrue(dialog.isShowing());
        // Drains every activity started so far and checks that none was SignInActivity, which also
        // empties the queue before the links below are followed.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        }

        // The links work from the same dialog, which is still open; follow asserts the class of
        // the screen each one starts.
        click(dialog, R.id.terms_viewing);
        follow(main, TermsActivity.class);
        click(dialog, R.id.personal_info_viewing);
        follow(main, PersonalInfoActivity.class);
    }

    @Test
    public void signOutAndWithdrawEachAskFirst() {
        MainActivity main = launch();
        signIn(main, "t1-leaver", "t1떠남");
        String session = CommunityPreferences.instance().getSessionId(main);
        long userId = CommunityPreferences.instance().getUserId(main);
        // Cancelling both confirmations must leave the account signed in; the half-second idle
        // gives any request time to run before the session is compared.
        click(main, R.id.signout);
        click(latestDialog(), R.id.cancel);
        click(main, R.id.withdraw);
        click(latestDialog(), R.id.cancel);
        idleFor(500);
        assertEquals(session, CommunityPreferences.instance().getSessionId(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_info).getVisibility());

        click(main, R.id.signout);
        // The confirm button in the dialog has the same id as the drawer button that opened it.
        click(latestDialog(), R.id.signout);
        assertSnackbar(main, R.string.signed_out);
        // Sign-out stores an empty session id.
        assertEquals("", CommunityPreferences.instance().getSessionId(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin).getVisibility());
        // The server refuses the old session too, so the sign-out reached the server as well as
        // the device; api reads the error body, which carries the code.
        assertEquals(401, api("GET", "messages/exists", session, null).getAsJsonObject().get("code").getAsInt());

        signIn(main, "t1-leaver", "t1떠남");
        // Signing in again after sign-out brings back the same account.
        assertEquals(userId, CommunityPreferences.instance().getUserId(main));
        click(main, R.id.withdraw);
        click(latestDialog(), R.id.withdraw);
        assertSnackbar(main, R.string.now_is_withdraw);
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin).getVisibility());
        // After withdrawal, the same social id signs in as a new account with a different id.
        assertNotEquals(userId, apiSignIn("GOOGLE", "t1-leaver", "").get("id").getAsLong());
    }

    @Test
    public void nicknameChangeRefusesAnEmptyOrTakenName() {
        // Another account takes the name first, so the server can refuse it as already in use.
        apiSignIn("GOOGLE", "t1-taken", "t1사용중");
        MainActivity main = launch();
        signIn(main, "t1-renamer", "t1옛이름");
        click(main, R.id.profile_management);
        Dialog dialog = latestDialog();
        EditText editor = dialog.findViewById(R.id.nick_name_editor);
        // The editor starts out with the current name.
        assertEquals("t1옛이름", editor.getText().toString());
        // A name of only spaces counts as empty and is refused with a snackbar.
        editor.setText("  ");
        click(dialog, R.id.confirm);
        assertSnackbar(main, R.string.please_input_nickname);
        editor.setText("t1사용중");
        click(dialog, R.id.confirm);
        // The server's refusal comes back asynchronously as a CommonDialog whose title names the
        // problem.
        idleUntil(() -> latestDialog() instanceof CommonDialog);
        assertEquals(main.getString(R.string.already_using_nickname), ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        // Closing it returns to the profile dialog, which must still be open for another try.
        click(latestDialog(), R.id.confirm);

        assertTrue(dialog.isShowing());
        editor.setText("t1새이름");
        click(dialog, R.id.confirm);
        assertSnackbar(main, R.string.change_profile_success);
        // A successful change closes the profile dialog and updates both the drawer and the
        // server.
        assertFalse(dialog.isShowing());
        assertEquals("t1새이름", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("t1새이름", apiSignIn("GOOGLE", "t1-renamer", "").get("name").getAsString());
    }

    @Test
    public void profilePhotoIsPickedAfterThePermissionUploadedAndSaved() throws Exception {
        // A real 40 by 30 PNG in the emulated DCIM folder, for the picker's result to point at.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/t1-photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the storage permissions and their group, so the package manager can answer
        // when the app asks about them.
        describeStoragePermissions();
        MainActivity main = launch();
        signIn(main, "t1-photo", "t1사진");
        click(main, R.id.profile_management);
        Dialog dialog = latestDialog();
        click(dialog, R.id.user_photo);
        // The permission is not granted yet, so an AlertDialog comes first; its positive button
        // leads on to the permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ShadowActivity.PermissionsRequest permissions = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions.requestedPermissions[0]);
        // The permission request is also queued as an activity started for result with the same
        // code; reading it here takes it off the queue, so the next entry is the picker.
        assertEquals(permissions.requestCode, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission and then reports the result, as the platform would after the user
        // agrees.
        main.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickPhotoView.PICK_PHOTO_REQUEST_CODE, picker.requestCode);
        // Hands back the picker's result with the one chosen path.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, new ArrayList<>(Arrays.asList(photo.getPath()))));
        click(dialog, R.id.confirm);
        // The upload goes through TransferService, which Robolectric records as started but does
        // not run, so the test builds and starts the service itself.
        Intent upload = shadowOf(main.getApplication()).getNextStartedService();
        Robolectric.buildService(TransferService.class, upload).create().startCommand(0, 1);
        assertSnackbar(main, R.string.change_profile_success);

        String url = CommunityPreferences.instance().getUserPhotoUrl(main);
        // The stored URL ends in the fixed name profile.png even though the picked file was
        // t1-photo.png.
        assertTrue(url, url.endsWith("/profile.png"));
        assertEquals(url, apiSignIn("GOOGLE", "t1-photo", "").get("socialPhotoUrl").getAsString());
        // The URL answers 200, so the upload actually reached the storage behind it.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void aProfilePhotoThatIsNoPictureEndsInTheFailedDialog() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/t1-broken.jpg");
        broken.getParentFile().mkdirs();
        // Text bytes under a .jpg name, which cannot be decoded as an image.
        Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // Makes decoding such bytes fail; otherwise Robolectric would hand back a bitmap for them.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The permission is granted up front, so clicking the photo opens the picker straight
        // away, with no dialog first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launch();
        signIn(main, "t1-broken", "t1깨진사진");
        click(main, R.id.profile_management);
        Dialog dialog = latestDialog();
        click(dialog, R.id.user_photo);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, new ArrayList<>(Arrays.asList(broken.getPath()))));
        click(dialog, R.id.confirm);
        // Keeps the last LoadingDialog shown, so the test can check below that it was closed too.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).reduce((a, b) -> b).get();
        idleUntil(() -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        assertEquals(main.getString(R.string.change_profile_failed), ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        // On failure, both the profile dialog and the loading dialog are gone.
        assertFalse(dialog.isShowing() || loading.isShowing());
        // The picked file is left in place.
        assertTrue(broken.exists());
    }

    /** Signs in from the drawer's dialog with the given provider, answering its sign-in screen. */
    private static void signInWith(MainActivity main, int button, int requestCode, String id, String name) {
        click(main, R.id.signin);
        Dialog dialog = latestDialog();
        click(dialog, R.id.terms_checkbox);
        click(dialog, R.id.personal_checkbox);
        click(dialog, button);
        // Pressing a provider button with both boxes checked closes the agreement dialog before
        // the provider's screen starts.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Each provider is told apart by the request code its own SDK uses.
        assertEquals(requestCode, request.requestCode);
        // The result carries SignInActivity's extras: the id, the name and a token made from the
        // id.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(SignInActivity.EXTRA_ID, id).putExtra(SignInActivity.EXTRA_NAME, name)
                .putExtra(SignInActivity.EXTRA_TOKEN, "token-" + id));
        assertSnackbar(main, R.string.signed_in);
    }

    /** Waits until the newest snackbar shows the text. */
    private static void assertSnackbar(Activity activity, int text) {
        // Bounded by the 20-second limit of idleUntil, so a snackbar that never shows the text
        // ends in a failure.
        idleUntil(() -> text(activity).equals(activity.getString(text)));
    }

    private static String text(Activity activity) {
        // Searches the content view's direct children from the last one to the first, since a view
        // added later sits later, and returns an empty string when none holds a snackbar, so the
        // comparison just keeps waiting.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView view = content.getChildAt(i).findViewById(android.support.design.R.id.snackbar_text);
            if (view != null) return view.getText().toString();
        }
        return "";
    }
}
