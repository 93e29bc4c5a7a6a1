package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Starts the dialog's purchase again, which asks once more for a connection if there is none.
 */
final class ReconnectClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	ReconnectClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// buyItem checks the network again and shows dialog 4 once more while offline.
		InAppBilling.buyItem(task.itemId);
	}
}
