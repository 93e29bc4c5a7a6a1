package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.view.View;

final class DialogDismissListener1
	implements android.view.View.OnClickListener
{

	final IABDialog dialog;

	DialogDismissListener1(IABDialog iabdialog)
	{
		dialog = iabdialog;
	}

	/**
	 * Dismisses the dialog on any click of the attached view.
	 */
	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
