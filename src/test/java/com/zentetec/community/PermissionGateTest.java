/*
 * Checks that three storage-gated actions run only with the permission: opening the photo picker
 * from the profile dialog, opening it from the article writer, and downloading from the image
 * viewer. gate drives each action twice, first with the permission granted, then denied through
 * the rationale dialog and a denied result. A caller-given probe is checked after each run. The
 * test ends by sending a recorded request's result to a newly built viewer, which must show no
 * download dialog.
 */
package com.zentetec.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.werb.pickphotoview.PickPhotoActivity;
import com.zentetec.community.activity.ArticleWriteActivity;
import com.zentetec.community.activity.ImageViewActivity;
import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.activity.UserInfoActivity;
import com.zentetec.community.dialog.ImageDownloadDialog;
import com.zentetec.rhodesisland.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** The hand-woven @Permission methods run their body only once the storage permission is granted. */
public class PermissionGateTest extends AppTest {

    @Test
    public void pickerAndDownloadRunOnlyWithTheStoragePermission() throws Exception {
        MainActivity main = launch();
        signIn(main, "t5-gate", "t5게이트");
        click(main, R.id.profile_management);
        Dialog profile = latestDialog();
        // The profile dialog comes from the profile management click, and its photo tap is the
        // gated picker.
        gate(main, Manifest.permission.READ_EXTERNAL_STORAGE, () -> click(profile, R.id.user_photo), () -> pickerStarted(main));

        click(main, R.id.write);
        ArticleWriteActivity write = follow(main, ArticleWriteActivity.class);
        gate(write, Manifest.permission.READ_EXTERNAL_STORAGE, () -> click(write, R.id.gallery), () -> pickerStarted(write));

        click(main, R.id.user_photo);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        click(info, R.id.user_photo);
        ImageViewActivity viewer = follow(info, ImageViewActivity.class);
        // The probe also cancels any dialog it finds, so each true needs a new dialog from a new
        // tap.
        Callable<Boolean> downloadDialogShown = () -> {
            Dialog dialog = latestDialog();
            boolean shown = dialog instanceof ImageDownloadDialog && dialog.isShowing();
            if (shown) click(dialog, R.id.cancel);
            return shown;
        };
        ShadowActivity.PermissionsRequest asked = gate(viewer, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> click(viewer, R.id.download), downloadDialogShown);

        // The screen made anew while the system asked takes the answer to a request it never made.
        ImageViewActivity remade = open(ImageViewActivity.class, viewer.getIntent()).setup().get();
        // Uses the request code recorded on the old viewer.
        remade.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idleFor(100);
        assertFalse(downloadDialogShown.call());
    }

    private static boolean pickerStarted(Activity activity) {
        boolean picker = false;
        // Drains every recorded start-for-result, so a later call sees only newer ones; true if
        // any of them targeted PickPhotoActivity.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            picker |= s.intent.getComponent() != null && s.intent.getComponent().getClassName().equals(PickPhotoActivity.class.getName());
        }
        return picker;
    }

    /** Granted: the body runs at once. Denied: the rationale, the request, a denial, and no body. Returns the request. */
    private static ShadowActivity.PermissionsRequest gate(Activity activity, String permission, Runnable tap, Callable<Boolean> bodyRan) throws Exception {
        describeStoragePermissions();
        // With the permission granted, the tap must run the body at once, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        tap.run();
        assertTrue(bodyRan.call());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        tap.run();
        // When denied, the tap shows the rationale AlertDialog; its positive button makes the real
        // request, which is answered here with a denial.
        Dialog rationale = latestDialog();
        assertTrue(rationale instanceof AlertDialog && rationale.isShowing());
        assertEquals("이 기능을 사용하려면 저장공간 권한이 필요합니다.", shadowOf((AlertDialog) rationale).getMessage().toString());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        idleFor(100);
        // After the denial the body must not have run.
        assertFalse(bodyRan.call());
        return request;
    }
}
