package com.solsatra.android.HEP.GloftA8PH.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The game's analytics hooks. No analytics service is part of this build, so nothing is sent.
 */
public class GoogleAnalyticsTracker
{
	/**
	 * Accepts any context, including null, since the body ignores it.
	 */
	public static void Init(Context context)
	{
	}

	public static void activityStart(Activity activity)
	{
	}

	public static void activityStop(Activity activity)
	{
	}
}
