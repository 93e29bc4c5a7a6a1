/*
 * Shows a one-button info dialog for a purchase result code on the thread that runs it. The thread
 * prepares a Looper first so the dialog can be built there. Code 0 picks one text and saves
 * payment type 0, code 2 picks another text, and any other code leaves the message null.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.LManager;

final class ResultDialogTask
	implements Runnable
{

	final int resultCode;

	ResultDialogTask(int code)
	{
		resultCode = code;
	}

	public final void run()
	{
		Looper.prepare();
		String message = null;
		if(resultCode == 0)
		{
			message = SUtils.getContext().getString(2131034465);
			SUtils.getLManager();
			LManager.SaveUserPaymentType(0);
		} else
		if(resultCode == 2)
			message = SUtils.getContext().getString(2131034466);
		AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getContext());
		builder.setTitle(2131034580).setIcon(android.R.drawable.ic_dialog_info).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, null);
		Dialog dialog = builder.create();
		if(dialog != null)
		{
			dialog.setOwnerActivity((Activity)SUtils.getContext());
			dialog.show();
		}
		// loop() blocks this thread for as long as the looper runs.
		Looper.loop();
	}
}
