package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The do-not-disturb window, in hours of the day (start included, end excluded; a start after
 * the end runs past midnight), kept in Prefs. While it is enabled and the hour falls in it, no
 * push is shown.
 */
final class DontDisturbPolicy
{
	static final String ENABLE_KEY = "pn_dnd_enable";
	static final String START_KEY = "pn_dnd_start";
	static final String END_KEY = "pn_dnd_end";

	static boolean isDontDisturbeTime(Context context)
	{
		SharedPreferences prefs = Prefs.get(context);
		if (!prefs.getBoolean(ENABLE_KEY, false))
			return false;
		// Both default to 0, so an enabled window without times never matches.
		int start = prefs.getInt(START_KEY, 0);
		int end = prefs.getInt(END_KEY, 0);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// E.g. start 22, end 7: hours 22-23 and 0-6 are quiet; start equal to end gives an empty
		// window.
		return start <= end ? (hour >= start && hour < end) : (hour >= start || hour < end);
	}

	static void setDontDisturbTime(Context context, int startTime, int endTime)
	{
		// Hours are stored as given, without a range check.
		Prefs.get(context).edit().putInt(START_KEY, startTime).putInt(END_KEY, endTime).commit();
	}

	static void setDontDisturbEnable(Context context, boolean isEnable)
	{
		Prefs.get(context).edit().putBoolean(ENABLE_KEY, isEnable).commit();
	}

	static boolean isDontDisturbEnable(Context context)
	{
		return Prefs.get(context).getBoolean(ENABLE_KEY, false);
	}
}
