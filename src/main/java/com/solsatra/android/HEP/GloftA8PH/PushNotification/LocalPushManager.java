/*
 * Schedules local pushes through AlarmManager and shows them when the alarm broadcasts back to
 * this receiver. SetAlarm numbers each push from a counter in Prefs, uses that number as the
 * PendingIntent request code and records the id in a set in Prefs. CancelAlarm rebuilds a matching
 * PendingIntent from the id's number, and onReceive drops the fired id before showing it. Init
 * must run before SetAlarm, CancelAlarm or CancelAll, because they use the static context it sets.
 */
package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Local pushes: SetAlarm keeps a push's bundle in an alarm that fires this receiver, which shows
 * it as a notification. Pending ids ("PN_LID_<n>") are kept in Prefs until fired or cancelled.
 */
public class LocalPushManager extends BroadcastReceiver
{
	static final String ID_PREFIX = "PN_LID_";
	static final String IDS_KEY = "pn_local_ids";
	static final String NEXT_ID_KEY = "pn_local_next";
	static final String EXTRA_DATA = "pn_local_data";

	static Context context;

	static void Init()
	{
		context = C2DMAndroidUtils.activityRef.get().getApplicationContext();
	}

	// delay in seconds
	static String SetAlarm(Bundle data, int delay)
	{
		SharedPreferences prefs = Prefs.get(context);
		// The counter starts at 0 and rises by one for each alarm, giving ids "PN_LID_0",
		// "PN_LID_1" and so on.
		int number = prefs.getInt(NEXT_ID_KEY, 0);
		String id = ID_PREFIX + number;
		data.putString(C2DMAndroidUtils.KEY_LID, id);

		Intent intent = new Intent(context, LocalPushManager.class).putExtra(EXTRA_DATA, data);
		// A distinct request code per number keeps one alarm's PendingIntent from replacing
		// another's.
		PendingIntent operation = PendingIntent.getBroadcast(context, number, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarms().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000L, operation);

		// The set from getStringSet must not be modified, so a copy is edited and stored.
		Set<String> ids = new HashSet<String>(prefs.getStringSet(IDS_KEY, new HashSet<String>()));
		ids.add(id);
		prefs.edit().putInt(NEXT_ID_KEY, number + 1).putStringSet(IDS_KEY, ids).commit();
		return id;
	}

	static void CancelAlarm(String id)
	{
		try
		{
			// "PN_LID_7" gives 7. An id with no number skips the alarm but is still forgotten
			// below.
			int number = Integer.parseInt(id.substring(ID_PREFIX.length()));
			Intent intent = new Intent(context, LocalPushManager.class);
			// PendingIntent matching ignores extras, so this intent without data and with the same
			// request code finds the one SetAlarm made.
			PendingIntent operation = PendingIntent.getBroadcast(context, number, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarms().cancel(operation);
			operation.cancel();
		}
		catch (NumberFormatException e)
		{
		}
		forget(context, id);
	}

	static void CancelAll()
	{
		for (String id : Prefs.get(context).getStringSet(IDS_KEY, new HashSet<String>()))
			CancelAlarm(id);
	}

	private static AlarmManager alarms()
	{
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static void forget(Context context, String id)
	{
		SharedPreferences prefs = Prefs.get(context);
		Set<String> ids = new HashSet<String>(prefs.getStringSet(IDS_KEY, new HashSet<String>()));
		ids.remove(id);
		prefs.edit().putStringSet(IDS_KEY, ids).commit();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle data = intent.getBundleExtra(EXTRA_DATA);
		if (data == null)
			return;
		// The fired id leaves the pending set, so CancelAll will not try it again.
		forget(context, data.getString(C2DMAndroidUtils.KEY_LID));
		show(context, data);
	}

	/** Shows a push (local or from GCM) unless pushes are off, it is do-not-disturb time or the installer blocks its type. */
	static void show(Context context, Bundle data)
	{
		// A push without a type is treated as TYPE_INFO.
		String type = data.getString(C2DMAndroidUtils.KEY_TYPE, C2DMAndroidUtils.TYPE_INFO);
		if (!Prefs.isEnabled(context) || DontDisturbPolicy.isDontDisturbeTime(context) || C2DMAndroidUtils.isTypeBlock(type))
			return;
		Intent launch = C2DMAndroidUtils.getLaunchIntent(context, null, type, data.getString(C2DMAndroidUtils.KEY_URL), data);
		C2DMAndroidUtils.generateNotification(context, data.getString(C2DMAndroidUtils.KEY_SUBJECT),
				data.getString(C2DMAndroidUtils.KEY_BODY_TEXT), launch);
	}
}
