package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

/**
 * The screen a billing model runs for: it gives the parameters that the model's requests carry.
 */
public interface AModelActivity {
	String getParameters();
}
