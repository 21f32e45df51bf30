/*
 * Each broadcast compares today's date with lastLoginDate in the push_userId preferences. When
 * they differ, it posts an auto-cancelling notification that opens AppActivity. Because NOTIFY_ID
 * is fixed, repeated broadcasts replace the one notification instead of stacking.
 */
package com.peldevik.dz.majiang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevik.dz.klmj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

//定时提醒：今天没登录过就发通知
public class PushReceiver extends BroadcastReceiver {
	private static final int NOTIFY_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing date reads as an empty string, which never equals today, so a user with no
		// stored login is reminded.
		String lastLoginDate = context.getSharedPreferences("push_userId", Context.MODE_PRIVATE)
				.getString("lastLoginDate", "");
		// Both dates are yyyy-MM-dd in the default time zone, so a login late in the evening stops
		// reminders only until midnight.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				System.currentTimeMillis()));
		if (today.equals(lastLoginDate)) {
			return;
		}

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, AppActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.hello))
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID, notification);
	}
}
