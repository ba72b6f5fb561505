package com.zentetec.community.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.zentetec.rhodesisland.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Class to determine the proper rationale text.
 *
 */
class PermissionRationale {

	/**
	 * Determine the description of the permission's group.
	 *
	 * example: <br/>
	 * group: android.permission-group.CONTACTS <br/>
	 * description: Access your contacts
	 */
	private static String getPermissionGroupLabel(Context context,
	                                              String permission) {
		// Throws RuntimeException if the permission or its group is unknown to the package
		// manager.
		try {
			PackageManager pm = context.getPackageManager();
			PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
			PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(
					permissionInfo.group, 0);
			return groupInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Determine the proper text for a list of permissions.
	 */
	public static String getText(Context context, ArrayList<String> permissions) {
		// A set, so a shared group label is counted once: three permissions in two groups give a
		// count of 2, which selects the plural form.
		Set<String> groups = new HashSet<>();
		for (String permission : permissions) {
			groups.add(getPermissionGroupLabel(context, permission));
		}
		// The join order follows HashSet iteration, which is unspecified.
		return context.getResources().getQuantityString(
				R.plurals.permission_rationale, groups.size(),
				TextUtils.join(", ", groups.toArray(new String[0])));
	}

}
