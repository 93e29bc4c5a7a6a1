package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Gives up the purchase in progress, as a failed one is given up.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	CancelClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 8 records the item's purchase as failed (see saveLastItem).
		InAppBilling.saveLastItem(8);
		InAppBilling.state = 0;
		InAppBilling.clear();
	}
}
