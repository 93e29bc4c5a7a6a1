package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.solsatra.android.HEP.GloftA8PH.R;

/**
 * The look of push notifications: their small icon and the channel they are posted in.
 */
final class PushTheme
{
	static final String CHANNEL_ID = "push";
	static final int ICON = R.drawable.pn_icon;

	// creating an existing channel again changes nothing, so this may run before every notification
	static void init(Context context)
	{
		// Channels exist only from Android O; earlier versions post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The name shows in system settings; once made, the channel keeps its importance.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.pn_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}
}
