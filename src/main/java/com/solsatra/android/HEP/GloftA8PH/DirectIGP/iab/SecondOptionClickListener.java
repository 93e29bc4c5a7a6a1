package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

final class SecondOptionClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DialogTask task;

	SecondOptionClickListener(DialogTask dialogtask)
	{
		task = dialogtask;
	}

	/**
	 * Starts a purchase with the second short code for the dialog's item.
	 */
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		task.helper.purchaseWithSecondShortCode(task.itemId);
	}
}
