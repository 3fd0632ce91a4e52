/*
 * Schedules a single reminder alarm one day ahead and, when that alarm's broadcast arrives, posts
 * a notification that opens the game, unless the game is running. InitGameNotificationsService
 * takes BxActivity.singleton as its context, so that activity must already exist. onReceive runs
 * later on its own, with the receiver's context.
 */
package com.boxit.gameNotifications;

import android.app.*;
import android.content.*;
import android.os.SystemClock;
import com.cytelor.marmalade.bxcustom.BxActivity;

/**
 * Schedules the game's reminder and, as the receiver of its alarm, posts it while the game is not running.
 */
public class GameNotificationsManager extends BroadcastReceiver
{
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, measured on the elapsed-realtime clock.
	 */
	public static final long REMINDER_DELAY_MS = 24 * 60 * 60 * 1000L;

	/** The same PendingIntent each time, so the next call replaces the pending reminder. */
	public static void InitGameNotificationsService()
	{
		Context c = BxActivity.singleton;
		// ELAPSED_REALTIME_WAKEUP counts time since boot, so changing the wall clock does not move
		// the alarm, and it wakes a sleeping device.
		c.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + REMINDER_DELAY_MS,
				PendingIntent.getBroadcast(c, 0, new Intent(c, GameNotificationsManager.class), PendingIntent.FLAG_IMMUTABLE));
	}

	@Override
	public void onReceive(Context c, Intent intent)
	{
		// The alarm fires once, so a reminder skipped here is not posted later.
		if ( BxActivity.isAppRunning() )
			return;
		String name = c.getString(c.getApplicationInfo().labelRes);
		NotificationManager m = c.getSystemService(NotificationManager.class);
		// Creating a channel whose id already exists changes nothing, so repeating this on every
		// alarm is harmless.
		m.createNotificationChannel(new NotificationChannel("reminder", name, NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// The fixed id 1 means a new reminder replaces any earlier one. Auto-cancel removes it
		// once it is tapped.
		m.notify(1, new Notification.Builder(c, "reminder").setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(name)
				.setContentText(c.getString(c.getResources().getIdentifier("notification_text", "string", c.getPackageName())))
				.setContentIntent(PendingIntent.getActivity(c, 0, open, PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true).build());
	}
}
