/*
 * Base type for billing steps, each run through its execute method.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

abstract class BillingAction
{

	BillingAction()
	{
	}

	public abstract void execute();
}
