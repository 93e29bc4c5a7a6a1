/*
 * Shows a promotional web page in a borderless dialog whose WebView sits in a centered box sized
 * from the phone height, and routes the page's custom link schemes to app launches, browser
 * intents, game callbacks or quitting. Load state lives in static fields (loading, pageLoaded,
 * webView) that the nested client updates, so every instance shares them. Construction needs
 * Game.instance; without it the dialog quits at once. quit() reports "quit" to the game and sets
 * GL2JNILib.splashScreenState to -1, which turns off the back-key handling in dispatchKeyEvent.
 * Helpers fetch a URL body as a string and choose a device identifier through a fallback chain.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashScreenDialog extends Dialog {
	/**
	 * Errors are handled late: onReceivedError only raises a flag, and the quit happens in
	 * onPageFinished, so a failed load closes the dialog once the WebView has finished that load.
	 */
	final class glWebViewClient extends WebViewClient {
		// set when loading failed; the dialog quits once the page finishes
		boolean pendingError = false;

		glWebViewClient() {
		}

		private void OpenBrowser(String openUrl) {
			if ((openUrl == null) || (openUrl.length() <= 0)) {
				return;
			}
			try {
				Intent controlIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(openUrl));
				SUtils.getContext().startActivity(controlIntent);
			} catch (Exception ignored) {
			}
		}

		public final void onPageFinished(WebView webview, String url) {
			loading = false;
			pageLoaded = true;
			if (pendingError) {
				quit();
			}
			// Cleared after the check so that a later successful load does not quit.
			pendingError = false;
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			pendingError = true;
		}

		/**
		 * Returns true for every URL, so the WebView never navigates by itself; pages that should
		 * stay in the dialog are loaded explicitly with loadUrl. Prefixes are stripped with
		 * replace, which removes every occurrence of the text, not just the leading one.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("play:")) {
				LaunchPackage(url.replace("play:", ""));
				SplashScreenDialog.this.dismiss();
			} else if (url.startsWith("link:")) {
				OpenBrowser(url.replace("link:", ""));
				SplashScreenDialog.this.dismiss();
			} else if (url.startsWith("exit:")) {
				quit();
			} else if (url.startsWith("goto:")) {
				try {
					Game.getActivityContext();
					Game.splashScreenFunc(url.replace("goto:", ""));
				} catch (Exception ignored) {
				}
				SplashScreenDialog.this.dismiss();
			} else if (url
					.startsWith("http://ads.studio.example/redir/ads/splashscreen_click.php")) {
				view.loadUrl(url);
			} else if (url
					.startsWith("http://ads.studio.example/redir/?from")
					&& url.indexOf("ctg=PLAY") == -1) {
				// rebuild the link, replacing the op= parameter with the IGP operator
				String rebuiltUrl = "";
				// Example: "...?from=X&op=OLD&lg=EN" splits into "...?from=X", "op=OLD" and
				// "lg=EN"; the first piece is kept, the op piece becomes "&op=" plus
				// SUtils.getIGPInfo()[1], and the rest is re-joined with "&". If no op= piece
				// exists, none is added.
				String[] parts = url.split("&");
				for (int i = 0; i < parts.length; i++) {
					if (i == 0) {
						rebuiltUrl = parts[i];
					} else if (parts[i].startsWith("op=")) {
						rebuiltUrl = (new StringBuilder()).append(rebuiltUrl).append("&op=")
								.append(SUtils.getIGPInfo()[1]).toString();
					} else {
						rebuiltUrl = new StringBuilder().append(rebuiltUrl).append("&")
								.append(parts[i]).toString();
					}
				}
				OpenBrowser(rebuiltUrl);
				dismiss();
			} else if (url.startsWith("vnd.youtube:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				PackageManager mPackageManager = Game.instance
						.getPackageManager();
				List activities = mPackageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				// When no installed activity handles the vnd.youtube: intent, the video id is
				// moved into a web watch-page URL instead.
				if (activities.size() == 0) {
					intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse((new StringBuilder())
									.append("http://www.youtube.com/watch?v=")
									.append(url.replace("vnd.youtube:", ""))
									.toString()));
				}
				SUtils.getContext().startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher activity; the
	 * exception from addCategory is then swallowed, so an unknown package does nothing.
	 */
	public static void LaunchPackage(String packageName) {
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			PackageManager manager = Game.instance.getPackageManager();
			mainIntent = manager.getLaunchIntentForPackage(packageName);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			SUtils.getContext().startActivity(mainIntent);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Compares against lower-cased codes, so lang must already be lower case: "fr" gives 2, while
	 * "FR" or an unknown code gives 0. A null lang throws NullPointerException.
	 */
	public static int ToLangIndex(String lang) {
		for (int i = 0; i < langCodes.length; i++) {
			if (lang.equals(langCodes[i].toLowerCase()))
				return i;
		}
		return 0;
	}

	public static int currentLangIndex = 0;

	
	public static boolean quitting = false;
	public static boolean loading = false;
	public static boolean pageLoaded = false;
	public static WebView webView;
	public static String splashScreenUrl = "https://ads.studio.example/redir/ads/splashscreen_view.php?from=FROM&country=COUNTRY&lg=LANG&udid=UDIDPHONE&d=DEVICE&f=FIRMWARE&game_ver=VERSION&igp_rev=1004&os=android";
	public static String pageUrl = "";
	/**
	 * Parallel to langCodes by index; for example, index 5 is "ES" in langCodes and "SP" here, and
	 * index 0 ("--") maps to "EN".
	 */
	public static String storeLangCodes[] = { "EN", "EN", "FR", "DE",
			"IT", "SP", "JP", "BR", "BR", "KR", "CN", "RU", "TR", "EN" };
	public static String langCodes[] = { "--", "EN", "FR", "DE", "IT",
			"ES", "JA", "PT", "BR", "KO", "ZH", "RU", "TR", "AR" };
	static int dialogWidth;
	static int dialogHeight;

	public SplashScreenDialog(Context context, int langIndex) {
		super(context);
		currentLangIndex = langIndex;
		if (currentLangIndex < 0 || currentLangIndex > storeLangCodes.length)
			currentLangIndex = 0;

		// Must precede initWebView, which builds the WebView from SUtils.getContext().
		SUtils.setContext(context);
		if (Game.instance == null) {
			quit();
			return;
		}
		initWebView();

	}

	private void initWebView() {
		if (Game.instance == null) {
			quit();
			return;
		}
		pageLoaded = false;
		// Android requires this before any content is added, so it runs ahead of addContentView at
		// the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(SUtils.getContext());

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setInitialScale(100);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		DisplayMetrics metrics = new DisplayMetrics();
		Game.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Low-density screens get CLOSE, high-density FAR, and any other density MEDIUM.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			break;

		case DisplayMetrics.DENSITY_HIGH:
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			break;

		default:
			webView.getSettings()
					.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		webView.setWebViewClient(new glWebViewClient());

		// Example: a phone height of 720 gives dialogHeight 576 and dialogWidth 864, a 3:2 box.
		dialogHeight = (int) (0.8 * GL2JNILib.GetPhoneHeight());
		dialogWidth = (int) (1.5 * dialogHeight);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addContentView(webView, lp);
	}

	private static String getAndroidID() {
		String id = Settings.Secure.getString(Game.instance.getApplicationContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() <= 0)
			return null;
		return id;
	}

	/**
	 * Lines are joined with no separator, so line breaks in the body are lost. Any failure returns
	 * null. A new client is made per call and its connection manager is shut down in finally; the
	 * second close of the reader there has no further effect.
	 */
	public static String getHttpResponse(String url) {
		BufferedReader in = null;
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			result = sb.toString();
		} catch (Exception ignored) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {

				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * A null id throws inside the try and, like an empty id, yields null.
	 */
	private static String getIMEI() {
		try {
			String id = ((TelephonyManager) Game.instance
					.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			if (id.length() > 0)
				return id;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Colons are stripped, so a six-pair address becomes twelve hex characters; no Wi-Fi info or
	 * an empty address yields null.
	 */
	private static String getMac() {
		try {
			WifiManager wifiMan = (WifiManager) Game.instance
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			String macAddr = wifiInf.getMacAddress();
			if (macAddr != null && macAddr.length() > 0) {
				return macAddr.replaceAll(":", "");
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Build.SERIAL is read only on API 9 and up; a Build.UNKNOWN value is treated as absent.
	 */
	private static String getSerial() {
		String s = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			s = Build.SERIAL;
		}
		if (Build.UNKNOWN.equals(s))
			s = null;
		return s;
	}

	/**
	 * Calls the static SystemProperties.get through reflection, so the invoke target is ignored;
	 * an empty or Build.UNKNOWN result, or any reflection failure, gives null.
	 */
	private static String getSerialNo() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class });
			String serial = (String) get.invoke(c,
					new Object[] { "ro.serialno" });
			if (serial.length() > 0)
				if (!Build.UNKNOWN.equals(serial))
					return serial;
		} catch (Exception ex) {
		}
		return null;
	}

	private static void startYoutube(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager mPackageManager = Game.instance.getPackageManager();
		List activities = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() == 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.youtube.com/watch?v="
							+ url.replace("vnd.youtube:", "")));
		}
		SUtils.getContext().startActivity(intent);
	}

	/**
	 * Any exception is swallowed, so if splashScreenFunc throws, dismiss is skipped and the dialog
	 * stays open.
	 */
	final void quit() {
		try {
			quitting = false;
			GL2JNILib.splashScreenState = -1;
			Game.getActivityContext();
			Game.splashScreenFunc("quit");
			dismiss();
		} catch (Exception e) {

		}
	}

	/** Called off the UI thread when the server declines the splash or cannot be reached. */
	final void onCheckFailed() {
		// quit() touches the dialog, so it is posted to the UI thread rather than run on the
		// caller's thread.
		Game.instance.runOnUiThread(this::quit);
	}

	public final void startThread(int lang) {
		new Thread(new SplashRequestTask(this, lang)).start();
	}

	/**
	 * Tries IMEI, then Build.SERIAL, then ro.serialno, then the Wi-Fi MAC, then ANDROID_ID,
	 * stopping at the first non-null; returns null only when every source is absent.
	 */
	public final String getDeviceId() {
		String id = getIMEI();
		if (id == null) {
			id = getSerial();
			if (id == null) {
				id = getSerialNo();
				if (id == null) {
					id = getMac();
					if (id == null)
						id = getAndroidID();
				}
			}
		}
		return id;
	}

	/**
	 * Back and gamepad B quit only while splashScreenState is 1; otherwise the event is reported
	 * as unhandled. The key action is not checked, so a press and its release each reach quit().
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (GL2JNILib.splashScreenState == 1) {
				quit();
			} else {
				handled = false;
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			if (GL2JNILib.splashScreenState == 1) {
				quit();
			} else {
				handled = false;
			}
			break;
		default:
			handled = false;
		}
		return handled;
	}

	/**
	 * Quits whatever splashScreenState holds, unlike the key handling above.
	 */
	public void onBackPressed() {
		quit();
	}

}
