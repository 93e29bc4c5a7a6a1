/*
 * Runnable that has the IABAsyncTask process a result Bundle, then passes the returned integer to
 * deliverResult, in that order.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.os.Bundle;

final class ProcessResultTask
	implements Runnable
{

	final IABAsyncTask task;
	final Bundle bundle;

	ProcessResultTask(IABAsyncTask iabasynctask, Bundle bundle1)
	{
		task = iabasynctask;
		bundle = bundle1;
	}

	public final void run()
	{
		int i = task.process(bundle);
		task.deliverResult(i);
	}
}
