package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * From the offer of the item and its price on to the SMS that buys it.
 */
final class ContinueClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	ContinueClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 14 is the same dialog the first billing type restarts with.
		task.helper.showDialog(14, task.itemId);
	}
}
