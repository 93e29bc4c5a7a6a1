/*
 * Dialog button handler that starts a purchase with the second short code for the item of its
 * DialogTask; the button index is ignored.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

final class SecondShortCodeClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DialogTask task;

	SecondShortCodeClickListener(DialogTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		task.helper.purchaseWithSecondShortCode(task.itemId);
	}
}
