package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.AModel;

/**
 * The billing client: asks the publisher's billing server, through HTTP, for a transaction code or
 * for a purchase's status, and keeps the answer "<error code>|<value>" as the last result. Until
 * an answer is evaluated the error code is -100; HTTP sets -2 when the network fails.
 */
public class XPlayer {

	static final String BILLING_URL = "http://iap.publisher.example/billing/";
	private static final String[] RESULT_VALUES = { "OK", "BILLED", "PENDING" };

	public static long requestStartTime;
	public static String responseFormat = "TextPlain";
	public static String accountNumber, fedCredentials, purchaseId = "";
	private static Device device;
	private static final Carrier carrier = new Carrier();
	/**
	 * -100 means not yet evaluated; volatile so a write on one thread is seen on the others.
	 */
	private static volatile int lastErrorCode = -100;
	private static volatile String lastErrorCodeString = "";

	private final HTTP http = new HTTP();
	private String parameters = "";
	private volatile boolean ready;

	public XPlayer(Device device, AModel model) {
		XPlayer.device = device;
		http.setListener(model);
	}

	public static Carrier getCarrier() {
		return carrier;
	}

	public static Device getDevice() {
		return device;
	}

	public static void setLastErrorMessage(int code) {
		lastErrorCode = code;
	}

	public static int getLastErrorCode() {
		return lastErrorCode;
	}

	public static String getLastErrorCodeString() {
		return lastErrorCodeString;
	}

	/** The status values: 0 and 1 a confirmed purchase, 2 a pending one. */
	public static String GetResultValue(int n) {
		// n outside 0..2 throws ArrayIndexOutOfBoundsException.
		return RESULT_VALUES[n];
	}

	/** Parameters sent with every request after this, e.g. "&item=<id>". */
	public void setParameters(String parameters) {
		// Appended unchanged to each query, so it must begin with '&'.
		this.parameters = parameters;
	}

	public void startRequest(int phase) {
		send("phase=" + phase);
	}

	public void requestTransactionCode(String userId) {
		send("op=code&user=" + userId);
	}

	/**
	 * Shares its flag with isPurchaseStatusReady: it tells only that the latest request was
	 * evaluated, not which one.
	 */
	public boolean isTransactionCodeReady() {
		return ready;
	}

	public void checkPurchaseStatus(String userId, String code) {
		send("op=status&user=" + userId + "&code=" + code);
	}

	public boolean isPurchaseStatusReady() {
		return ready;
	}

	private void send(String query) {
		// Reset before sending so an earlier request's result is not read as this one's.
		ready = false;
		lastErrorCode = -100;
		lastErrorCodeString = "";
		http.startRequest(BILLING_URL, query + parameters);
	}

	/** Takes the finished request's answer, if it has one, as the last result. */
	public void evaluate() {
		try {
			// Splits at the first '|' only: "0|OK|x" gives code 0 and value "OK|x"; no '|' or a
			// null body leaves -100 and "".
			String[] answer = http.responseBody.trim().split("[|]", 2);
			// When failed, the code HTTP set, such as -2, stays.
			if (!http.failed) {
				int code = Integer.parseInt(answer[0]);
				lastErrorCodeString = answer[1];
				lastErrorCode = code;
			}
		} catch (Exception noAnswer) {
		}
		// Set even when nothing was parsed, so callers must check the error code too.
		ready = true;
	}
}
