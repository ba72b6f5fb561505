/*
 * Turns incoming Firebase data messages into a local notification. onMessageReceived drops the
 * message when notifications are disabled in preferences, or when etiquette mode is on and
 * CommonUtils reports etiquette time. Otherwise it reads the writer from the JSON in the "message"
 * data entry and skips messages whose writer equals the stored user name. showNotification then
 * builds a notification that opens IntroActivity when tapped.
 */
package com.zentetec.community.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentetec.community.activity.IntroActivity;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

import timber.log.Timber;

import org.json.JSONObject;

public class CommunityFirebaseMessagingService extends FirebaseMessagingService {

	private void showNotification(String writer) {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from Android O on; the builder below posts to this same
		// app_id channel, so it is created first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		Intent intent = new Intent(this, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_id))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(String.format(getString(R.string.new_post_added), writer))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
				.setColor(getResources().getColor(R.color.primary));
		notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));


		// The fixed id 0 makes each new notification replace the one already shown instead of
		// stacking.
		notificationManager.notify(0, notificationBuilder.build());
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Timber.d("onMessageReceived - remoteMessage : " + remoteMessage);

		if (!CommunityPreferences.instance().isEnabledNotification(this)) {
			Timber.d("onMessageReceived - Notification is disable - return");
			return;
		}

		if (CommunityPreferences.instance().isEnabledEtiquette(this) && CommonUtils.isEtiquetteTime(this)) {
			Timber.d("onMessageReceived - Now is etiquette time - return");
			return;
		}

		// Messages with an empty data map are ignored.
		if (remoteMessage.getData().size() > 0) {
			Timber.d("onMessageReceived - data : " + remoteMessage.getData());

			try {
				// A missing "message" entry or "writer" field throws, and the catch below only
				// logs it, so no notification appears.
				JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("message"));
				String writer = jsonObject.getString("writer");

				String userName = CommunityPreferences.instance().getUserName(this);

				// A null stored user name makes this call throw, which the catch turns into a log
				// line and no notification.
				if (userName.equals(writer)) {
					return;
				}

				showNotification(writer);
			} catch (Exception exception) {
				Timber.e("getData - writer or count Exception : " + exception.getMessage());
			}
		}
	}
}
