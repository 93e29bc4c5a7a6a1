/*
 * Runnable that asks the helper to refresh the purchase for the current global item id.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

final class HelperRefreshTask
	implements Runnable
{

	final GLOFTHelper helper;

	HelperRefreshTask(GLOFTHelper gloftHelper)
	{
		helper = gloftHelper;
	}

	public final void run()
	{
		helper.refreshPurchase(GLOFTHelper.GetItemId());
	}
}
