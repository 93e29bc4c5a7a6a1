package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's receiver: hands each GCM intent (registration or
 * message) to the app's GCM intent service.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// The library starts the intent service instead.
		GCMBaseIntentService.handleInProcess(context, intent);
	}
}
