package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Buys the dialog's item by SMS to the first short code (confirm and try-again dialogs).
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	RetryClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Always the first short code, whichever one the earlier try used.
		task.helper.purchaseWithFirstShortCode(task.itemId);
	}
}
