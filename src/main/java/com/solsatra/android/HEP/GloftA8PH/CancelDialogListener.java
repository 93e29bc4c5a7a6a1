/*
 * Dialog button handler that cancels the clicked dialog, whatever button id it receives.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final Game game;

	CancelDialogListener(final Game game) {
		this.game = game;
	}

	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
