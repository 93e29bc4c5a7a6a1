package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.StringEncrypter;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

/**
 * The game's in-app billing, started by each activity that sells (init). It keeps the purchase in
 * progress in the preferences, so that a pending one can go on after a restart. The engine calls
 * buyItem to buy an item and restore to go on with an interrupted purchase.
 */
public class InAppBilling {
	static final String PREFS_NAME = "InAppBilling";
	static String itemId, userId, transactionId, transactionData, smsCode;
	/**
	 * 0: nothing in progress. 3: SMS sent and waiting for payment. store() keeps it in the
	 * preferences.
	 */
	static int state;
	static GLOFTHelper helper;

	public static void init(Activity activity) {
		helper = new GLOFTHelper(activity);
		// A stored state that is not a number throws NumberFormatException here.
		state = Integer.parseInt(SUtils.getPreferenceString("state", "0", PREFS_NAME));
		GLOFTHelper.itemId = itemId = SUtils.getPreferenceString("itemId", PREFS_NAME);
		userId = SUtils.getPreferenceString("userId", PREFS_NAME);
		// transactionId is not stored itself; after a restart it starts as the saved SMS code, as
		// save() sets it.
		transactionId = smsCode = SUtils.getPreferenceString("smsCode", PREFS_NAME);
	}

	/** Online, the purchase dialog for the item opens; offline, the one that asks to reconnect. A pending purchase keeps its item. */
	public static void buyItem(String item) {
		// In state 3 the pending item is kept, so asking for another item reopens the pending one.
		GLOFTHelper.itemId = itemId = state == 3 ? itemId : item;
		helper.showDialog(IsInternetAvaliable() ? 9 : 4, itemId);
	}

	/** A pending purchase is checked again; another one starts over the way the billing type says. */
	public static void restore() {
		// The check runs on its own thread. With no pending state and no item, nothing happens.
		if (state == 3)
			new Thread(new HelperRefreshTask(helper)).start();
		else if (itemId != null)
			new RestoreClickListener(helper).onClick(null, 0);
	}

	/** The billing library's hidden strings. Their encoded table is not in this repository, so nothing readable comes back. */
	public static String getString(int table, int index) {
		return "";
	}

	static boolean IsInternetAvaliable() {
		NetworkInfo network = ((ConnectivityManager) SUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network.
		return network != null && network.isConnected();
	}

	/** Keeps the purchase in progress in this state (3: its SMS is sent and it waits, from now on, for payment). */
	static void save(int newState) {
		state = newState;
		// The item and user are taken from GLOFTHelper, not from the values loaded at init.
		itemId = GLOFTHelper.GetItemId();
		userId = GLOFTHelper.userId;
		transactionId = smsCode;
		store();
		// The time in milliseconds is stored only when the wait for payment starts.
		if (newState == 3)
			SUtils.setPreference(StringEncrypter.getString(2131034523), String.valueOf(System.currentTimeMillis()), StringEncrypter.getString(2131034513));
	}

	/** Records how the current item's purchase went: 3 SMS sent, 7 confirmed, 8 failed. */
	static void saveLastItem(int status) {
		// Stored as "<item>|<status>", e.g. "gem10|8".
		SUtils.setPreference("lastItem", GLOFTHelper.GetItemId() + "|" + status, PREFS_NAME);
	}

	/** Forgets the purchase in progress. */
	static void clear() {
		state = 0;
		// transactionData is never persisted, so clearing it only changes memory.
		itemId = userId = transactionId = transactionData = smsCode = null;
		store();
	}

	private static void store() {
		SUtils.setPreference("state", String.valueOf(state), PREFS_NAME);
		SUtils.setPreference("itemId", itemId, PREFS_NAME);
		SUtils.setPreference("userId", userId, PREFS_NAME);
		SUtils.setPreference("smsCode", smsCode, PREFS_NAME);
	}
}
