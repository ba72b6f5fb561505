/*
 * Runs a callback once a set of Android runtime permissions is granted, asking the user when
 * needed. checkAndRequest grants at once below Marshmallow or when all are held. Otherwise it
 * shows a rationale dialog, and on confirm requestPermissions asks the system and subscribes to
 * resultSubject. The owning activity must forward its onRequestPermissionsResult here, which emits
 * granted or failed to that subscription and records that a result arrived.
 */
package com.zentetec.community.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * It will take care of permission checking and
 * rationale explaining dialogs.
 */
public class PermissionGuard {

	/**
	 * Only permission results carrying this code are handled in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 128;
	private static final int RESULT_GRANTED = 0;
	private static final int RESULT_FAIL = -1;

	private FragmentActivity activity;
	/**
	 * A PublishSubject only delivers to current subscribers, so a result emitted when no request
	 * is pending is lost.
	 */
	private PublishSubject<Integer> resultSubject;
	private Disposable subscription;
	/**
	 * Set on any permission result, whatever its code, and cleared only by resetPermissionsResult.
	 */
	private boolean resultReceived = false;

	public PermissionGuard(FragmentActivity activity) {
		this.activity = activity;
		resultSubject = PublishSubject.create();
	}

	/**
	 * Passes no cancel callback, so a denial or a cancelled rationale dialog runs nothing.
	 */
	void request(final Runnable onGrant, String... permissions) {
		checkAndRequest(onGrant, null, permissions);
	}

	private static void runCancelCallback(Runnable onCancel,
	                                      DialogInterface dialogInterface, int i) {
		if (onCancel != null) {
			onCancel.run();
		}
	}

	/**
	 * Called when the user confirms the rationale dialog.
	 */
	private void retryRequest(final String[] permissions, final Runnable onGrant,
	                          final Runnable onCancel, DialogInterface dialogInterface, int i) {
		requestPermissions(permissions, onGrant, onCancel);
	}

	/**
	 * Ask the permissions at runtime.
	 */
	private void checkAndRequest(final Runnable onGrant,
	                             final Runnable onCancel, final String... permissions) {


		// An empty permissions array also counts as all granted, so onGrant runs synchronously.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(permissions)) {
			// No runtime request needed below Marshmallow or when everything is granted.
			onGrant.run();

		} else {
			final ArrayList<String> deniedPermissions = getDeniedPermissions(permissions);

			// The dialog lists only the permission groups still denied and cannot be dismissed by
			// back or an outside touch; confirm asks the system, and cancel runs onCancel.
			if (deniedPermissions.size() > 0) {
				// We need to explain it why we want that.
				new AlertDialog.Builder(activity)
						.setMessage(PermissionRationale.getText(activity, deniedPermissions))
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, (dialogInterface, i) -> retryRequest(permissions, onGrant, onCancel, dialogInterface, i))
						.setNegativeButton(R.string.cancel, (dialogInterface, i) -> runCancelCallback(onCancel, dialogInterface, i))
						.show();

			} else {
				requestPermissions(permissions, onGrant, onCancel);
			}
		}
	}

	/**
	 * Actually call the runtime permissions.
	 */
	private void requestPermissions(String[] permissions, Runnable onGrant,
	                                Runnable onCancel) {
		ActivityCompat.requestPermissions(activity,
				permissions, REQUEST_CODE_PERMISSIONS);
		// Only the latest request keeps a listener: disposing the old subscription drops its
		// onGrant and onCancel.
		if (subscription != null) {
			subscription.dispose();
		}
		// Subscribing after the system call works because the result arrives later through
		// onRequestPermissionsResult.
		subscription = resultSubject.subscribe(result -> onPermissionResult(onGrant, onCancel, result));
	}

	private static void onPermissionResult(Runnable onGrant, Runnable onCancel,
	                                       Integer permissionResult) throws Exception {
		if (permissionResult == RESULT_GRANTED) {
			onGrant.run();
		} else {
			if (onCancel != null) {
				onCancel.run();
			}
		}
	}

	// Util methods

	private boolean hasAllPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission)
					== PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	boolean isResultReceived() {
		return resultReceived;
	}

	private ArrayList<String> getDeniedPermissions(String[] permissions) {
		ArrayList<String> result = new ArrayList<>();
		// Only the permissions still denied are explained.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission)
					== PackageManager.PERMISSION_DENIED) {
				result.add(permission);
			}
		}
		return result;
	}

	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		resultReceived = true;

		switch (requestCode) {
			case REQUEST_CODE_PERMISSIONS:
				boolean isGranted = true;
				// Permissions denied with "Never ask again" checked.
				ArrayList<String> neverAskAgain = new ArrayList<>();
				// Stops at the first denied permission, so neverAskAgain holds at most one entry;
				// for example, results {GRANTED, DENIED} give isGranted false and emit
				// RESULT_FAIL.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						// A denial that no longer allows a rationale leads to the settings
						// snackbar.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
							neverAskAgain.add(permissions[i]);
						}
						isGranted = false;
						break;
					}
				}
				if (neverAskAgain.size() > 0) {
					SnackbarUtils.showSnackbarForSettings(activity);
				}
				resultSubject.onNext(isGranted ? RESULT_GRANTED : RESULT_FAIL);
				// subscription is assigned only in requestPermissions, so a guard that never asked
				// has none.
				if (subscription != null) {
					// Disposing after the emit means each request receives at most one result.
					subscription.dispose();
				}
				break;
		}
	}

	public void resetPermissionsResult() {
		resultReceived = false;
	}
}
