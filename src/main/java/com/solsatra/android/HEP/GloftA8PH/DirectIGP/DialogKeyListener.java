package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final BuyResultDialogTask task;

	DialogKeyListener(BuyResultDialogTask task) {
		this.task = task;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume the first press of the Search key (84) while the dialog is shown
		boolean result;
		// Repeats of the key and every other key return false, so the dialog handles them as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}
}
