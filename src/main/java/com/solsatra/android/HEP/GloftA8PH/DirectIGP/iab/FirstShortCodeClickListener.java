/*
 * Dialog button handler that starts a purchase with the first short code for the item of the
 * DialogTask that made it; the button index is ignored.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

final class FirstShortCodeClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final DialogTask task;

	FirstShortCodeClickListener(DialogTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		task.helper.purchaseWithFirstShortCode(task.itemId);
	}
}
