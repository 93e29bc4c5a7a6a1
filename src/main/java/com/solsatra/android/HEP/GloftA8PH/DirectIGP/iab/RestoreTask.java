/*
 * Retries a purchase by comparing the profile's billing type with the helper's four billing-type
 * fields in order and calling the matching retry method. The first match wins, and no match does
 * nothing.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

final class RestoreTask
	implements Runnable
{

	final RestoreClickListener listener;

	RestoreTask(RestoreClickListener listener)
	{
		this.listener = listener;
	}

	public final void run()
	{
		if(listener.helper.billingProfile.getBillingType().equals(listener.helper.firstBillingType))
			listener.helper.retryFirstBillingType(InAppBilling.itemId);
		else
		if(listener.helper.billingProfile.getBillingType().equals(listener.helper.secondBillingType))
		{
			// The second type's retry takes no item id, unlike the other three, which pass
			// InAppBilling.itemId.
			listener.helper.retrySecondBillingType();
		} else
		if(listener.helper.billingProfile.getBillingType().equals(listener.helper.thirdBillingType))
			listener.helper.retryThirdBillingType(InAppBilling.itemId);
		else
		if(listener.helper.billingProfile.getBillingType().equals(listener.helper.fourthBillingType))
			listener.helper.retryFourthBillingType(InAppBilling.itemId);
	}
}
