/*
 * Handles a new Firebase push token: it is logged and saved to preferences every time. A
 * REFRESH_PUSH_TOKEN event carrying it is posted on the RxBus only when a session id is stored.
 */
package com.zentetec.community.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zentetec.community.CommunityApplication;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;

import timber.log.Timber;

public class CommunityFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String pushToken = FirebaseInstanceId.getInstance().getToken();
		Timber.d("onTokenRefresh - pushToken : " + pushToken);

		CommunityPreferences.instance().setPushToken(CommunityApplication.getCommunityApplicationContext(), pushToken);

		// TextUtils.isEmpty treats null and empty alike, so a missing session id sends no event
		// and the token is only kept in preferences.
		if (!TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(CommunityApplication.getCommunityApplicationContext()))) {
			RxBus.getInstance().send(new Event(EventType.REFRESH_PUSH_TOKEN, pushToken));
		}
	}
}
