/*
 * Button handler that resumes the purchase through InAppBilling.restore. That rechecks a pending
 * purchase in state 3, or restarts one for a saved item.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Goes on with the item's purchase (InAppBilling.restore).
 */
final class ItemPurchaseClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	ItemPurchaseClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		InAppBilling.restore();
	}
}
