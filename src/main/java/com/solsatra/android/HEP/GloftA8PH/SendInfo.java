package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;

/**
 * Keeps the context through which the engine's reports are sent.
 */
public class SendInfo
{
	static Context context;

	/**
	 * Replaces any earlier context, so the last call wins.
	 */
	public static void setContext(Context c)
	{
		context = c;
	}
}
