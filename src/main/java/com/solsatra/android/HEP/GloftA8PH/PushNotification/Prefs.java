/*
 * Keeps push settings in one private preferences file, opened through get. Pushes count as enabled
 * unless turned off.
 */
package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push settings, credentials and ids, in one preferences file of the app's.
 */
final class Prefs
{
	static final String NAME = "pn_prefs";
	static final String ENABLED_KEY = "pn_enabled";

	static void init(Context context)
	{
		SharedPreferences prefs = get(context);
		// Only a missing value is written, so a user's false survives later init calls.
		if (!prefs.contains(ENABLED_KEY))
			prefs.edit().putBoolean(ENABLED_KEY, true).commit();
	}

	static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	static void setEnabled(Context context, boolean isEnable)
	{
		get(context).edit().putBoolean(ENABLED_KEY, isEnable).commit();
	}

	static boolean isEnabled(Context context)
	{
		return get(context).getBoolean(ENABLED_KEY, true);
	}
}
