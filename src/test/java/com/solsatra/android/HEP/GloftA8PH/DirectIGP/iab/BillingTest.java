package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.telephony.SmsManager;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.DirectIGPActivity;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.StringEncrypter;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftA8PH.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import publisher.DirectIgpEndpoints;

/** In-app billing (InAppBilling, GLOFTHelper and their tasks) against the billing server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private GLOFTHelper helper;

	@Before
	public void start() throws Exception {
		Launcher.device();
		// The endpoints' state is static and shared across tests, so each test starts with nothing
		// paid, no failures queued and no recorded requests.
		DirectIgpEndpoints.paid.clear();
		DirectIgpEndpoints.busy = 0;
		// Server threads append to this list, so it is changed only under its own lock.
		synchronized (DirectIgpEndpoints.billingRequests) {
			DirectIgpEndpoints.billingRequests.clear();
		}
		// Plain-text answers by default; one test switches to HTML.
		XPlayer.responseFormat = "TextPlain";
		// Building the activity sets InAppBilling.helper, read on the next line.
		Robolectric.buildActivity(DirectIGPActivity.class).setup();
		helper = InAppBilling.helper;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Deadline of 30 s, measured with nanoTime, which wall-clock changes do not affect.
		for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.nanoTime() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits for the dialog with this title and checks its text and button. */
	private static AlertDialog dialog(String title, String message, String button) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		return dialog;
	}

	private static void click(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handler posts to the main looper; idling runs it.
		ShadowLooper.idleMainLooper();
	}

	private static String pref(String key) {
		return SUtils.getPreferenceString(key, InAppBilling.PREFS_NAME);
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	private static List<Map<String, String>> requests(String op) {
		List<Map<String, String>> list = new ArrayList<>();
		// The matching requests are copied under the lock, so callers iterate a list no server
		// thread changes.
		synchronized (DirectIgpEndpoints.billingRequests) {
			for (Map<String, String> r : DirectIgpEndpoints.billingRequests)
				if (op.equals(r.get("op")))
					list.add(r);
		}
		return list;
	}

	/** Buys the item by SMS from the purchase dialogs on, as the engine starts it. */
	private static void buyBySms(String item, String name) throws InterruptedException {
		InAppBilling.buyItem(item);
		click(dialog("Purchase", "Do you want to buy this item?\n" + name, "OK"));
		click(dialog("Buy by SMS", "Item: " + name + "\nPrice: 0.99 (taxes included)\nAn SMS will be sent to 84011.", "Send SMS"));
	}

	/** The test's own call pays the purchase under way: the transaction code it got, saved once its SMS is sent. */
	private static void pay() throws InterruptedException {
		// smsCode is saved only once the SMS is sent; waiting avoids marking a null code as paid.
		waitFor(() -> pref("smsCode") != null);
		DirectIgpEndpoints.paid.add(pref("smsCode"));
	}

	/** Waits until the purchase has ended as status says (7 confirmed, 8 failed) and the purchase in progress is forgotten. */
	private static void ended(String item, int status) throws InterruptedException {
		// lastItem holds item|status, and a state of "0" means no purchase is in progress.
		waitFor(() -> (item + "|" + status).equals(pref("lastItem")) && "0".equals(pref("state")));
		assertEquals(0, InAppBilling.state);
		// A confirmed purchase also sets userPaymentType back to "0", possibly a little later.
		if (status == 7)
			waitFor(() -> "0".equals(SUtils.getPreferenceString("userPaymentType", "LManager")));
	}

	@Test
	public void everyDialogTypeShowsItsTextsAndButtonsAndEachButtonDoesItsStep() throws Exception {
		String[][] dialogs = { { "1", "Connection failed", "The connection failed. Try again?", "OK" },
				{ "2", "Confirm purchase", "Buy Nitro pack for 0.99?", "OK" },
				{ "4", "No connection", "Please check your connection and try again.", "OK" },
				{ "5", "Error", "The purchase could not be started. Please try again later.", "OK" },
				{ "6", "Cancel purchase", "Do you want to cancel this purchase?", "OK" },
				{ "7", "Confirm purchase", "Buy Nitro pack for 0.99 again?", "OK" },
				{ "9", "Purchase", "Do you want to buy this item?\nNitro pack", "OK" }, { "10", "Price", "0.99 EUR", "OK" },
				{ "12", "Purchase", "Your purchase is being processed. You will be told when it is done.", "OK" },
				{ "13", "Error", "The purchase failed.", "OK" },
				{ "14", "Buy by SMS", "Item: Nitro pack\nPrice: 0.99 (taxes included)\nAn SMS will be sent to 84011.", "Send SMS" },
				{ "15", "Confirm SMS", "A second SMS will be sent to 84012.\nItem: Nitro pack\nPrice: 0.99 (taxes included)\n", "Confirm SMS" },
				{ "16", "Purchase", "You are about to buy:\nNitro pack for 0.99 (taxes included)\n", "Continue" },
				{ "17", "Error", "The item could not be delivered.", "OK" } };
		// The dialog texts take the item's name from this static.
		GLOFTHelper.itemId = "nitro";
		for (String[] d : dialogs) {
			helper.showDialog(Integer.parseInt(d[0]), "nitro");
			dialog(d[1], d[2], d[3]).dismiss();
		}
		helper.showDialog(11, "nitro");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// Type 3 shows nothing and closes the progress dialog.
		helper.showDialog(3, "nitro");
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Close, Cancel, Reconnect, ItemPurchase (the restore), Continue
		helper.showDialog(13, "nitro");
		AlertDialog error = dialog("Error", "The purchase failed.", "OK");
		click(error);
		assertFalse(error.isShowing());
		helper.showDialog(6, "nitro");
		click(dialog("Cancel purchase", "Do you want to cancel this purchase?", "OK"));
		// Cancelling records the item as failed (8).
		assertEquals("nitro|8", pref("lastItem"));
		helper.showDialog(4, "car");
		click(dialog("No connection", "Please check your connection and try again.", "OK"));
		click(dialog("Purchase", "Do you want to buy this item?\nSports car", "OK"));
		dialog("Buy by SMS", "Item: Sports car\nPrice: 0.99 (taxes included)\nAn SMS will be sent to 84011.", "Send SMS").dismiss();
		helper.showDialog(16, "car");
		click(dialog("Purchase", "You are about to buy:\nSports car for 0.99 (taxes included)\n", "Continue"));
		dialog("Buy by SMS", "Item: Sports car\nPrice: 0.99 (taxes included)\nAn SMS will be sent to 84011.", "Send SMS");

		// Send SMS, Confirm SMS and Retry each buy the item by SMS, to the short code of their option
		String[][] buying = { { "14", "Buy by SMS", "84011" }, { "15", "Confirm SMS", "84012" }, { "1", "Connection failed", "84011" } };
		for (String[] b : buying) {
			helper.showDialog(Integer.parseInt(b[0]), "car");
			waitFor(() -> b[1].equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			click(ShadowAlertDialog.getLatestAlertDialog());
			pay();
			ended("car", 7);
			// Each option sends its SMS to its own short code, and the server records the SMS text
			// as the car's transaction.
			assertEquals(b[2], sms().getLastSentTextMessageParams().getDestinationAddress());
			assertEquals("car", DirectIgpEndpoints.transactions.get(sms().getLastSentTextMessageParams().getText())[1]);
			// Cleared so that the next round's ended() waits for a new result.
			SUtils.setPreference("lastItem", null, InAppBilling.PREFS_NAME);
		}
		assertEquals("0", SUtils.getPreferenceString("userPaymentType", "LManager"));
	}

	private static long time(List<Map<String, String>> requests, int i) {
		return Long.parseLong(requests.get(i).get("time"));
	}

	@Test
	public void billingRequestsGoThroughHttpWithTheDeviceHeadersAndTheirAnswerIsEvaluated() throws Exception {
		XPlayer player = GLOFTHelper.player;
		player.requestTransactionCode(GLOFTHelper.userId);
		waitFor(player::isTransactionCodeReady);
		assertEquals(0, XPlayer.getLastErrorCode());
		String code = XPlayer.getLastErrorCodeString();
		assertEquals(GLOFTHelper.userId, DirectIgpEndpoints.transactions.get(code)[0]);
		Map<String, String> request = requests("code").get(0);
		assertEquals("1", request.get("textplain"));
		assertEquals(SUtils.GetSerialKey(), request.get("header:x-gl-d"));
		assertEquals("A8PH", request.get("header:x-up-gl-gamecode"));
		assertEquals(android.os.Build.MODEL, request.get("header:x-android-os-build-model"));
		assertEquals(com.solsatra.android.HEP.GloftA8PH.GLUtils.Device.getUserAgent(), request.get("header:user-agent"));
		assertEquals("close", request.get("header:connection"));

		XPlayer.responseFormat = "TextHtml";
		player.checkPurchaseStatus(GLOFTHelper.userId, code);
		waitFor(player::isPurchaseStatusReady);
		// The HTML answer is parsed to the same result value as plain text.
		assertEquals(XPlayer.GetResultValue(2), XPlayer.getLastErrorCodeString());
		assertEquals("1", requests("status").get(0).get("texthtml"));
		assertEquals(code, requests("status").get(0).get("code"));

		// a request that fails (503) is finished but not evaluated
		DirectIgpEndpoints.busy = 1;
		player.checkPurchaseStatus(GLOFTHelper.userId, code);
		waitFor(player::isPurchaseStatusReady);
		assertEquals(-100, XPlayer.getLastErrorCode());
	}

	@Test
	public void eachAnswerToTheSmsPurchaseEndsItsOwnWay() throws Exception {
		// paid, and the operator's reply to the SMS confirms it too: confirmed, with the result dialog
		helper.setSMSResult(XPlayer.GetResultValue(0));
		buyBySms("nitro", "Nitro pack");
		pay();
		ended("nitro", 7);
		dialog("Purchase result", "Your purchase is complete.", "OK");
		// The SMS result is consumed when the purchase ends.
		assertEquals("", helper.getSMSResult());

		// unpaid: pending; no answer (-100) asks again at once; an unknown transaction fails it
		int n = requests("status").size(); // one or two to the paid purchase, as it was paid after its first or before
		buyBySms("car", "Sports car");
		waitFor(() -> requests("status").size() == n + 1);
		assertEquals("3", pref("state"));
		assertEquals(sms().getLastSentTextMessageParams().getText(), pref("smsCode"));
		DirectIgpEndpoints.busy = 1;
		// One 503 answer, then an immediate retry.
		waitFor(() -> requests("status").size() == n + 3);
		// The transaction becomes unknown to the server, so the next check fails the purchase.
		DirectIgpEndpoints.transactions.clear();
		List<Map<String, String>> status = requests("status");
		// Normal checks are at least 3 s apart; a check after a 503 follows in under a second.
		assertTrue(time(status, n + 1) - time(status, n) >= 3000);
		assertTrue(time(status, n + 2) - time(status, n + 1) < 1000);
		ended("car", 8);
		dialog("Error", "The purchase failed.", "OK");
		// Exactly one more check follows the one that found the transaction unknown.
		assertEquals(n + 4, requests("status").size());

		// no transaction code after three tries: dialog 5, and no SMS
		String lastSms = sms().getLastSentTextMessageParams().getText();
		// Three 503s in a row use up all three tries for a transaction code.
		DirectIgpEndpoints.busy = 3;
		buyBySms("nitro", "Nitro pack");
		dialog("Error", "The purchase could not be started. Please try again later.", "OK");
		// Five code requests: one each for the first two purchases and three for this one.
		assertEquals(5, requests("code").size());
		assertEquals(lastSms, sms().getLastSentTextMessageParams().getText());
	}

	@Test
	public void anUnpaidSmsPurchaseEndsPendingAndIsPolledWithGrowingDelaysUntilADayHasPassed() throws Exception {
		buyBySms("nitro", "Nitro pack");
		AlertDialog pending = dialog("Purchase", "Your purchase is being processed. You will be told when it is done.", "OK");
		assertTrue(GLOFTHelper.isPolling);
		// Checking again joins the poll that is already running; no second poll starts.
		click(pending); // checks the pending purchase again: the poll that runs already
		InAppBilling.buyItem("car"); // another item meanwhile: the pending one's dialog, and its outcome stays its own
		click(dialog("Purchase", "Do you want to buy this item?\nNitro pack", "OK"));
		waitFor(() -> requests("status").size() == 6);
		Thread.sleep(1000); // the answer is taken; the poll waits its next delay
		// the purchase started a day ago
		SUtils.setPreference(StringEncrypter.getString(2131034523), String.valueOf(System.currentTimeMillis() - 86400001L),
				StringEncrypter.getString(2131034513));
		ended("nitro", 8);
		dialog("Error", "The purchase failed.", "OK");
		List<Map<String, String>> status = requests("status");
		assertEquals(7, status.size()); // four to the SMS purchase, three to the poll
		// The gaps between polls grow: the first is at least retryDelays[0] but under
		// retryDelays[1], the next at least retryDelays[1].
		assertTrue(time(status, 5) - time(status, 4) >= GLOFTHelper.retryDelays[0]);
		assertTrue(time(status, 5) - time(status, 4) < GLOFTHelper.retryDelays[1]);
		assertTrue(time(status, 6) - time(status, 5) >= GLOFTHelper.retryDelays[1]);
		assertFalse(GLOFTHelper.isPolling);
	}

	@Test
	public void aPolledPendingPurchaseIsConfirmedOnceItIsPaid() throws Exception {
		buyBySms("car", "Sports car");
		dialog("Purchase", "Your purchase is being processed. You will be told when it is done.", "OK");
		pay();
		ended("car", 7);
		assertFalse(GLOFTHelper.isPolling);

		// the same item bought again is a new purchase: the first one's payment does not confirm it
		int asked = requests("status").size();
		buyBySms("car", "Sports car");
		// Two checks find the new purchase unpaid, although the earlier purchase of the same item
		// was paid.
		waitFor(() -> requests("status").size() == asked + 2);
		DirectIgpEndpoints.transactions.clear(); // then unknown: it fails
		ended("car", 8);
	}
}
