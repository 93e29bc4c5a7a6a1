package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

final class FirstOptionClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DialogTask task;

	FirstOptionClickListener(DialogTask dialogtask)
	{
		task = dialogtask;
	}

	/**
	 * Starts a purchase with the first short code for the dialog's item.
	 */
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		task.helper.purchaseWithFirstShortCode(task.itemId);
	}
}
