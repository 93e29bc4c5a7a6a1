/*
 * Dialog button handler that starts a new thread running RestoreTask, so the retry work runs off
 * the thread that delivered the click.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.content.DialogInterface;

final class RestoreClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final GLOFTHelper helper;

	RestoreClickListener(GLOFTHelper gloftHelper)
	{
		helper = gloftHelper;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		(new Thread(new RestoreTask(this))).start();
	}
}
