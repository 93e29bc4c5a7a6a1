package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Dialog;
import android.content.Context;

/**
 * A billing dialog, which DismissClickListener closes.
 */
final class IABDialog extends Dialog {

	IABDialog(Context context) {
		super(context);
	}
}
