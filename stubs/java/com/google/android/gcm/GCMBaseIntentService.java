package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Stand-in for the GCM client library's base intent service. It dispatches a GCM intent to the
 * app's subclass: a registration id (stored, then onRegistered), a registration error (onError)
 * or a message (onMessage). With no Google service, handleInProcess runs the subclass that the
 * manifest declares right in this process.
 */
public abstract class GCMBaseIntentService extends IntentService
{
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	/**
	 * Sender ids are ignored.
	 */
	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent)
	{
		handle(this, intent);
	}

	private void handle(Context context, Intent intent)
	{
		// No unregistration replies or retries on SERVICE_NOT_AVAILABLE; every error goes straight
		// to onError.
		if (ACTION_REGISTRATION.equals(intent.getAction()))
		{
			String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			if (regId != null)
			{
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			}
			else
				onError(context, intent.getStringExtra(EXTRA_ERROR));
		}
		else if (ACTION_RECEIVE.equals(intent.getAction()))
			onMessage(context, intent);
	}

	static void handleInProcess(Context context, Intent intent)
	{
		GCMBaseIntentService handler = null;
		try
		{
			for (ServiceInfo service : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services)
			{
				Class<?> type = Class.forName(service.name);
				if (handler == null && GCMBaseIntentService.class.isAssignableFrom(type))
					handler = (GCMBaseIntentService) type.getConstructor().newInstance();
			}
		}
		catch (Exception e)
		{
		}
		if (handler == null)
			throw new IllegalStateException("no GCM intent service in the manifest");
		handler.handle(context, intent);
	}
}
