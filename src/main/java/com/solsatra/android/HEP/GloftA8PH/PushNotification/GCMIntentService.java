package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCM hands the app: the registration id (or its failure) and push messages,
 * which it shows as notifications.
 */
public class GCMIntentService extends GCMBaseIntentService
{
	public GCMIntentService()
	{
		// GCM registers this app under this sender id.
		super(C2DMAndroidUtils.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		C2DMAndroidUtils.setTokenReady();
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		// errorId is passed on unchanged.
		C2DMAndroidUtils.setGoogleTokenFail(errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		Bundle data = intent.getExtras();
		// A message without extras is dropped.
		if (data != null)
			LocalPushManager.show(context, data);
	}
}
