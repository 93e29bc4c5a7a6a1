/*
 * Button handler for error dialogs: it only dismisses the dialog and leaves the purchase state and
 * preferences unchanged.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

/**
 * Closes an error dialog.
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
	final DialogTask task;

	CloseClickListener(DialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
