/*
 * Click handler for a view that dismisses, on every click, the IABDialog it was built with.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.view.View;

final class DismissClickListener
	implements android.view.View.OnClickListener
{

	final IABDialog dialog;

	DismissClickListener(IABDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
