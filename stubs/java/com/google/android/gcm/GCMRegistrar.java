package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging, retired). There is
 * no Google service here: register makes a registration id itself and hands it, as GCM would,
 * to the app's intent service, on the main thread after the call returns.
 */
public final class GCMRegistrar
{
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar()
	{
	}

	public static void checkDevice(Context context)
	{
		// The library also requires the Google services framework package.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/** Throws unless the app declares its C2D_MESSAGE permission and a receiver guarded by GCM's SEND permission. */
	public static void checkManifest(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try
		{
			pm.getPermissionInfo(pkg + ".permission.C2D_MESSAGE", 0);
			// The library also checks these receivers' intent filters; this stub does not.
			for (ActivityInfo receiver : pm.getPackageInfo(pkg, PackageManager.GET_RECEIVERS).receivers)
				if ("com.google.android.c2dm.permission.SEND".equals(receiver.permission))
					return;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException("Application does not define permission " + e.getMessage());
		}
		throw new IllegalStateException("No receiver allowed to receive com.google.android.c2dm.permission.SEND");
	}

	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId)
	{
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static void register(final Context context, String... senderIds)
	{
		final Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, senderIds[0] + "-" + UUID.randomUUID());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				GCMBaseIntentService.handleInProcess(context, intent);
			}
		});
	}
}
