/*
 * Opens DirectIGPActivity with language extra 1 on a chosen device model, then checks the page it
 * loads, the dialogs and intents its link handling produces, and the preferences it keeps. Views
 * are read by position: the root's child 0 is the background frame, child 1 the WebView and child
 * 2 the close button. Links are followed by calling the WebViewClient's shouldOverrideUrlLoading
 * directly, and link targets are found by fetching the loaded URL, as links() does. Purchases
 * finish off the main thread, so waitFor idles the main looper until a condition holds; the
 * engine.paid property decides whether a buy ends in the success or the failure dialog.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.solsatra.EngineLog;
import com.solsatra.android.HEP.GloftA8PH.Launcher;
import com.solsatra.android.HEP.GloftA8PH.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import publisher.DirectIgpEndpoints;
import publisher.PublisherServer;

/** The offer page (DirectIGPActivity) against the engine and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DirectIGPActivityTest {

	/**
	 * Kept so the restart test can drive the activity through pause, stop, start and resume.
	 */
	private ActivityController<DirectIGPActivity> controller;
	private DirectIGPActivity activity;

	@Before
	public void open() throws Exception {
		Launcher.device();
		EngineLog.clear();
		// engine.paid is cleared so buys fail unless a test sets it; the model set here appears,
		// without its space, in the d parameter that the first test checks.
		System.clearProperty("engine.paid");
		ShadowBuild.setModel("Kindle Fire");
		// Language extra 1 selects the FR resources: the lg=FR parameter, the _fr background and
		// the _fr dialog strings.
		controller = Robolectric.buildActivity(DirectIGPActivity.class, new Intent().putExtra("language", 1)).setup();
		activity = controller.get();
	}

	private ViewGroup root() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private ShadowWebView web() {
		return shadowOf((WebView) root().getChildAt(1));
	}

	/** What the WebView would do: fetches the page it was told to load and lists its links. */
	private List<String> links() throws Exception {
		// Reads the page body as UTF-8 and collects each double-quoted href value in document
		// order.
		try (InputStream in = new URL(web().getLastLoadedUrl()).openStream()) {
			Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			List<String> links = new ArrayList<>();
			while (m.find())
				links.add(m.group(1));
			return links;
		}
	}

	/**
	 * Returns the first link with the given prefix, failing with the prefix as the message if none
	 * matches.
	 */
	private String link(String kind) throws Exception {
		for (String link : links())
			if (link.startsWith(kind))
				return link;
		throw new AssertionError(kind);
	}

	private void follow(String url) {
		WebView view = (WebView) root().getChildAt(1);
		// Asserts that the client claims the URL, meaning the activity handles it instead of the
		// WebView loading it.
		assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, url));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Fails after 15 s; each round idles the main looper so posted dialog and progress work
		// can run.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	private static AlertDialog dialogSaying(String message) throws InterruptedException {
		// Passes only when the newest dialog is showing with exactly this message, so an earlier
		// dialog cannot satisfy the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String opened() throws InterruptedException {
		// Waits for a started activity, consumes it, and requires ACTION_VIEW before returning its
		// data URI.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private String pref(String key) {
		return activity.getSharedPreferences(DirectIGPActivity.PREFS_FILE_NAME, 0).getString(key, "");
	}

	@Test
	public void opensTheOfferPageInItsLanguageAndTheCloseButtonFinishes() throws Exception {
		assertTrue(EngineLog.text().contains("engine: DirectIGPActivity.init("));
		assertTrue(EngineLog.text().contains("engine: DirectIGPActivity.getItemList()"));
		String url = web().getLastLoadedUrl();
		// The loaded URL is also kept in the static currentUrl.
		assertEquals(DirectIGPActivity.currentUrl, url);
		assertTrue(url, url.startsWith("https://ads.publisher.example/redir/freemium/hddirectigp.php?from=A8PH&country=US&lg=FR&udid=9f3c2b7a1d4e6058&"));
		assertTrue(url, url.endsWith("&ver=1.0.5&d=robolectric_KindleFire&f=15&game_ver=1.0.5"));
		assertEquals(R.drawable.directigp_background_fr, shadowOf(root().getChildAt(0).getBackground()).getCreatedFromResId());
		ImageButton close = (ImageButton) root().getChildAt(2);
		assertEquals(R.drawable.alert_close_btn, shadowOf(close.getDrawable()).getCreatedFromResId());
		assertTrue(links().containsAll(List.of("buy:A8PH_NITRO|1001|2", "download:1002|2", "downloadfree:1003|2")));

		// The button is laid out so a touch at 10,10 falls inside it; DOWN alone does not finish
		// the activity, UP does.
		close.layout(0, 0, 65, 58);
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(activity.isFinishing());
		close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backGoesThroughThePageHistoryFirstAndARestartRebuildsTheSameFrame() throws Exception {
		int height = root().getChildAt(0).getLayoutParams().height;
		controller.pause().stop();
		String before = DirectIGPActivity.currentUrl;
		// currentUrl is blanked while the activity is stopped, yet the restart loads the earlier
		// URL again and restores currentUrl.
		DirectIGPActivity.currentUrl = "";
		controller.start().resume();
		assertEquals(before, web().getLastLoadedUrl());
		assertEquals(before, DirectIGPActivity.currentUrl);
		// Kindle: the frame leaves 20 px once, not once more per rebuild
		assertEquals(height, root().getChildAt(0).getLayoutParams().height);

		// Back moves through the page history while it can, without finishing, and finishes once
		// there is none.
		web().setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, web().getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web().setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUnpaidBuyShowsTheFailureAndNoProcessingDialogStays() throws Exception {
		// An unpaid buy shows the failure dialog with the OK label, the processing dialog goes
		// back to null, and the product and platform from the link are saved in
		// itemBuyInformation.
		follow(link("buy:"));
		assertTrue(EngineLog.text().contains("engine: DirectIGPActivity.buyItem(A8PH_NITRO)"));
		AlertDialog result = dialogSaying(activity.getString(R.string.directigp_fail_message_fr));
		assertEquals(activity.getString(R.string.directigp_ok_label_fr), result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		waitFor(() -> DirectIGPActivity.secondaryProgressDialog == null);
		assertEquals("product_id:1001|platform_id:2", pref("itemBuyInformation"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(result.isShowing());

		// a buy link without product and platform: no result to show, and the processing dialog goes
		follow("buy:A8PH_NITRO");
		assertTrue(DirectIGPActivity.secondaryProgressDialog.isShowing());
		waitFor(() -> DirectIGPActivity.secondaryProgressDialog == null);
	}

	@Test
	public void aPaidBuyOpensTheDownloadLinkFromTheSuccessDialog() throws Exception {
		// With the product paid, the success dialog's positive button opens the download link,
		// itemBuyInformation is emptied and downloadFailed is no.
		System.setProperty("engine.paid", "A8PH_CAR,A8PH_NITRO");
		follow(link("buy:"));
		AlertDialog result = dialogSaying(activity.getString(R.string.directigp_error_message_fr));
		assertEquals("", pref("itemBuyInformation"));
		assertEquals("no", pref("downloadFailed"));
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("http://ads.publisher.example/download/A8PH_NITRO?op=getdownloadlinkdigp", opened());
	}

	@Test
	public void downloadLinksOpenOrShowTheError() throws Exception {
		follow(link("download:"));
		assertEquals("http://ads.publisher.example/download/A8PH_CAR?op=getredownloadlinkdigp", opened());
		follow(link("downloadfree:"));
		assertEquals("http://ads.publisher.example/download/A8PH_TRACK?op=getfreedownloadlinkdigp", opened());
		// Unknown id 9999 shows the download error for both link kinds; the second wait counts
		// matching dialogs because both messages are the same.
		follow("download:9999|2");
		dialogSaying("Error: Cannot download");
		follow("downloadfree:9999|2");
		waitFor(() -> ShadowAlertDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "Error: Cannot download".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count() == 2);
	}

	@Test
	public void aLinkWithTheWrongNonceFailsAndIsRetriedWhenTheNextPageFinishes() throws Exception {
		// This handler answers SUCCESS with a third field computed from the request's fourth
		// field, which the activity does not accept, so the buy ends with downloadFailed yes and
		// no link opened.
		PublisherServer.handle("/freemium/game/", ex -> {
			String[] b = PublisherServer.query(ex).get("b").split("[|]");
			PublisherServer.send(ex, 200, "SUCCESS|10003|" + (Integer.parseInt(b[3]) ^ 0xD0A5) + "|http://ads.publisher.example/download/x\n");
		});
		try {
			System.setProperty("engine.paid", "A8PH_NITRO");
			follow(link("buy:"));
			dialogSaying(activity.getString(R.string.directigp_error_message_fr)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("yes", pref("downloadFailed"));
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			// Restored in finally so a failing assertion cannot leave the altered handler in place
			// for later tests.
			PublisherServer.handle("/freemium/game/", DirectIgpEndpoints::downloadLink);
		}
		WebView view = (WebView) root().getChildAt(1);
		// A finished page load retries the saved purchase, which now opens the link and resets
		// both preferences.
		web().getWebViewClient().onPageFinished(view, web().getLastLoadedUrl());
		assertEquals("http://ads.publisher.example/download/A8PH_NITRO?op=getdownloadlinkdigp", opened());
		assertEquals("", pref("itemBuyInformation"));
		assertEquals("no", pref("downloadFailed"));
	}

	@Test
	public void playLaunchesAnInstalledGameAndThePageLearnsWhichAreInstalled() throws Exception {
		// play: starts the installed game's launcher activity.
		follow(link("play:"));
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.solsatra.android.HEP.GloftA8PH.Game", launch.getComponent().getClassName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

		DirectIGPActivity.IGPInterface js = (DirectIGPActivity.IGPInterface) web().getJavascriptInterface("JSInterface");
		// getInstalledApps keeps only the installed names from a JSON array of package names, and
		// input that is not JSON gives an empty array.
		assertEquals("[\"com.solsatra.android.HEP.GloftA8PH\"]", js.getInstalledApps("[\"com.example.absent\",\"com.solsatra.android.HEP.GloftA8PH\"]"));
		assertEquals("[]", js.getInstalledApps("not json"));
	}
}
