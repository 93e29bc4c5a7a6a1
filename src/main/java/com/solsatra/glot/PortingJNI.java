package com.solsatra.glot;

import android.app.Activity;

/**
 * Keeps the activity that the engine's tracking code works with.
 */
public class PortingJNI
{
	static Activity activity;

	/**
	 * Replaces any earlier activity; the reference lives as long as the class does.
	 */
	public static void Init(Activity a)
	{
		activity = a;
	}
}
