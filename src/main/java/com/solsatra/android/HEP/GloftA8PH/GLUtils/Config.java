package com.solsatra.android.HEP.GloftA8PH.GLUtils;

/**
 * Operator headers that a carrier build would send with each billing request; none is set here.
 */
public interface Config {
	/**
	 * Interface fields are static final, so these stay null.
	 */
	String callingLineId = null;
	String uplink = null;
	String nokiaMsisdn = null;
}
