package com.solsatra.android.HEP.GloftA8PH.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds a push notification in PushTheme's channel and icon, titled with the app's name.
 */
final class PushBuilder
{
	private final Notification.Builder builder;

	private PushBuilder(Notification.Builder builder)
	{
		this.builder = builder;
	}

	static PushBuilder getBuilder(Context context)
	{
		// From Android O a channel is required; PushTheme.init must have made CHANNEL_ID or
		// nothing is shown.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, PushTheme.CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(PushTheme.ICON);
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		return new PushBuilder(builder);
	}

	void setBody(String body)
	{
		builder.setContentText(body);
	}

	// each line of the text is a line of the expanded (inbox style) notification
	void setInboxStyle(String inboxStyle)
	{
		// Null or empty text keeps the default style.
		if (inboxStyle == null || inboxStyle.length() == 0)
			return;
		Notification.InboxStyle style = new Notification.InboxStyle();
		// "a\nb" gives two lines; empty lines inside are kept, trailing ones are dropped by split.
		for (String line : inboxStyle.split("\n"))
			style.addLine(line);
		builder.setStyle(style);
	}

	void setWhen(long when)
	{
		builder.setWhen(when);
	}

	void setContentIntent(PendingIntent intent)
	{
		builder.setContentIntent(intent);
	}

	void setAutoCancel(boolean autoCancel)
	{
		builder.setAutoCancel(autoCancel);
	}

	Notification build()
	{
		return builder.build();
	}
}
