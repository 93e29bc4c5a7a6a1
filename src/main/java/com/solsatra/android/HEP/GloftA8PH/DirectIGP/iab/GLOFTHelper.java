package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.AModel;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.XPlayer;

/**
 * The billing model behind InAppBilling: its player asks the billing server, its profile says how
 * items are sold, and it shows the billing dialogs (DialogTask) and runs the SMS purchase
 * (PurchaseRetryTask) and the checks of a pending one (PurchasePollTask).
 */
public class GLOFTHelper extends AModel {
	/** Pauses between checks of a pending purchase younger than a day: doubling up to the minute of an ordinary check. */
	static final long[] retryDelays = { 2000L, 4000L, 8000L, 16000L, 32000L, 60000L };
	/**
	 * Static, so the latest GLOFTHelper built sets it for all of them.
	 */
	static XPlayer player;
	static String userId;
	/**
	 * Set before the poll thread starts, so later calls see a check already running. Volatile
	 * because it is read across threads.
	 */
	static volatile boolean isPolling;
	static Context smsContext;
	/**
	 * Both are static and belong to the latest purchase; SMS.send texts to this short code.
	 */
	static String shortCode;
	static String itemId;
	private static BillingProfile profile;

	final BillingProfile billingProfile;
	final String firstBillingType = "SMS1", secondBillingType = "SMS2", thirdBillingType = "OFFER", fourthBillingType = "CONFIRM";
	private String smsResult = "";

	/**
	 * Also resets the shared statics (context, profile, user and player) for every instance.
	 */
	GLOFTHelper(Activity activity) {
		smsContext = activity;
		billingProfile = profile = new BillingProfile(activity);
		userId = Device.getDeviceId();
		player = new XPlayer(new Device(), this);
	}

	/** A billing request has finished: its answer is evaluated. */
	public void runFlow() {
		player.evaluate();
	}

	static String GetItemId() {
		return itemId;
	}

	/**
	 * Null when the profile has no "<item>.name" entry.
	 */
	static String GetItemDescription() {
		return profile.getItemAttribute(itemId, "name");
	}

	static String getStringFormated(int resId, String key, String value) {
		return getStringFormated(SUtils.getContext().getString(resId), key, value);
	}

	/**
	 * Replaces every occurrence, e.g. ("Pay {P}", "{P}", "2") gives "Pay 2".
	 */
	static String getStringFormated(String text, String key, String value) {
		return text.replace(key, value);
	}

	/** Shows billing dialog type (DialogTask) for the item, on the UI thread. */
	void showDialog(int type, String item) {
		((Activity) SUtils.getContext()).runOnUiThread(new DialogTask(this, item, type));
	}

	void purchaseWithFirstShortCode(String item) {
		purchase(item, 1);
	}

	void purchaseWithSecondShortCode(String item) {
		purchase(item, 2);
	}

	/**
	 * itemId and shortCode are set before the thread starts, so PurchaseRetryTask sees them.
	 * Example: n 2 reads shortcode2, and with option SMS1 set, SMS1.shortcode2 comes first.
	 */
	private void purchase(String item, int n) {
		itemId = item;
		shortCode = billingProfile.getShortCode(n);
		player.setParameters("&item=" + item);
		new Thread(new PurchaseRetryTask(this, item)).start();
	}

	// Each billing type starts over with its own dialog.
	void retryFirstBillingType(String item) {
		showDialog(14, item);
	}

	void retrySecondBillingType() {
		// Uses the stored item, since no item is passed in.
		showDialog(15, itemId);
	}

	void retryThirdBillingType(String item) {
		showDialog(16, item);
	}

	void retryFourthBillingType(String item) {
		showDialog(2, item);
	}

	/** Checks the saved pending purchase again. */
	void refreshPurchase(String item) {
		// The saved SMS code identifies the purchase.
		onPurchasePending(InAppBilling.smsCode);
	}

	/** Keeps checking the status of the purchase with this code, unless that runs already. */
	void onPurchasePending(String code) {
		// Only one poll thread runs at a time; a call while one runs does nothing.
		if (!isPolling) {
			isPolling = true;
			new Thread(new PurchasePollTask(this, code)).start();
		}
	}

	String getSMSResult() {
		return smsResult;
	}

	void setSMSResult(String result) {
		smsResult = result;
	}

	void onSmsPurchaseConfirmed() {
		new Thread(new ResultDialogTask(0)).start();
	}

	/**
	 * button is the string resource for the positive button.
	 */
	Dialog createOptionDialog(int title, String text, DialogInterface.OnClickListener listener, boolean cancelable, int button) {
		return build(title, text, button, listener, cancelable, true);
	}

	Dialog createErrorDialog(int title, int message, CloseClickListener listener) {
		return build(title, text(message), android.R.string.ok, listener, false, false);
	}

	Dialog createMessageDialog(int title, int message, DialogInterface.OnClickListener listener, boolean cancelable, boolean withCancel) {
		return build(title, text(message), android.R.string.ok, listener, cancelable, withCancel);
	}

	/**
	 * Back cannot close it, so whoever shows it must dismiss it.
	 */
	Dialog createLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(SUtils.getContext());
		dialog.setCancelable(false);
		return dialog;
	}

	Dialog createPriceDialog(int title, String text) {
		return build(title, text, android.R.string.ok, null, true, false);
	}

	Dialog createPurchaseDialog(int title, int message, DialogInterface.OnClickListener listener, String item) {
		// The item's name from the profile follows the message on a new line.
		return build(title, text(message) + "\n" + billingProfile.getItemAttribute(item, "name"), android.R.string.ok, listener, true, true);
	}

	Dialog createCancelDialog(int title, int message, DialogInterface.OnClickListener listener) {
		return build(title, text(message), android.R.string.ok, listener, false, true);
	}

	Dialog createConfirmDialog(int title, String text, DialogInterface.OnClickListener listener, boolean cancelable) {
		return build(title, text, android.R.string.ok, listener, cancelable, true);
	}

	private static String text(int resId) {
		return SUtils.getContext().getString(resId);
	}

	/**
	 * All dialogs are built on the context from SUtils. withCancel adds a Cancel button that only
	 * closes the dialog.
	 */
	private static Dialog build(int title, String text, int button, DialogInterface.OnClickListener listener, boolean cancelable, boolean withCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getContext()).setTitle(title).setMessage(text)
				.setCancelable(cancelable).setPositiveButton(button, listener);
		if (withCancel)
			builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
