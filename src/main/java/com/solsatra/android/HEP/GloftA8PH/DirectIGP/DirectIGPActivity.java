/*
 * Hosts a full-screen WebView offer page and connects it to native purchase code and a
 * download-link server. onCreate stores the activity in the static instance, starts the native and
 * billing services, creates the views and calls buildLayout. buildLayout fills the URL template
 * and lays out a background, the WebView and a close button, all scaled from an 800x480 reference.
 * Worker-thread tasks reach the UI only through static helpers that post Runnables with
 * runOnUiThread. Every static helper dereferences instance, so none of them may run before
 * onCreate.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.HEP.GloftA8PH.R;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab.InAppBilling;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/*
 * Activity that shows the DirectIGP offer page in a WebView.
 */
public class DirectIGPActivity extends Activity {
	/**
	 * SharedPreferences file shared with BuyResultTask and RetryDownloadTask, which keep the
	 * pending item under itemBuyInformation and a yes/no flag under downloadFailed.
	 */
	public static final String PREFS_FILE_NAME 		= "IGPPrefsFile";
	/**
	 * The width is read once in onCreate; buildLayout reads the height again on every call but
	 * reuses this width.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * The views are static and built once in onCreate; buildLayout detaches them and adds them
	 * again on every call.
	 */
	private static RelativeLayout rootLayout 	= null;
	private static RelativeLayout backgroundLayout 	= null;
	private static WebView webView 				= null;
	private static ImageButton closeButton			= null;
	/**
	 * Index into every per-language array below and into languageCodes; it comes from the
	 * launching intent's language extra.
	 */
	static int languageIndex				= 0;
	/**
	 * buildLayout replaces the capitalized placeholders with String.replace, so both VERSION
	 * occurrences get the same value.
	 */
	static public String urlTemplate 			= "https://ads.publisher.example/redir/freemium/hddirectigp.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&game_ver=VERSION";
	/**
	 * Holds the last URL built by buildLayout and is rewritten each time the layout is rebuilt.
	 */
	public static String currentUrl 			= "";
	/**
	 * Set in onCreate and read by every static helper and task; it stays null until the first
	 * onCreate.
	 */
	static DirectIGPActivity instance 		= null;
	
	static ProgressDialog progressDialog 	= null;
	static ProgressDialog secondaryProgressDialog = null;
	/**
	 * Cleared by DialogOkListener when the purchase result dialog is confirmed.
	 */
	boolean purchasePending = false;
	
	/* The 11 languages supported codes */
	private static String[] languageCodes = {"EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU", "ZT" };
	
	static {
		// Loads the native library behind init, buyItem and getItemList, and must run before any
		// of those native methods is called.
		System.loadLibrary("DirectIGP_A8PH");
	}
	
	/*
	 * Class constructor
	 */
	public DirectIGPActivity() {
		super();
		// Hands the activity to SUtils at construction, before onCreate, so the SUtils calls in
		// buildLayout and getDownloadLink come after it.
		SUtils.setContext(this);
	}
	
	/**
	 * Retries a previously failed download on a background thread
	 */
	static void RetryDownload() {
		// Uses a new thread because RetryDownloadTask makes a blocking HTTP request through
		// getDownloadLink.
		new Thread(new RetryDownloadTask()).start();
	}
	
	/*
	 * Init the native and in-app billing services
	 */
    private void initServices() {
		// Init native services
		init(DirectIGPActivity.this);
		// Init InAppBilling services
		InAppBilling.init(DirectIGPActivity.this);
	}
	
    /*
	 * Open URL to download redirect
	 */
	private void openUrl(String url) {
		// Open direct link
		try {
			// A null or empty link is ignored, and any exception from startActivity, such as no
			// app able to view the URI, is swallowed.
			if (url != null && url.length() > 0)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception ex) { }
	}
	
	// Lets the background tasks show the progress dialog
	static void callShowDialog(String message) {
		showDialog(message);
	}
	
	// Lets the background tasks request a download link
	static String callGetDownloadLink(DirectIGPActivity activity, String itemId, String platform, int responseIndex) {
		return getDownloadLink(itemId, platform, responseIndex);
	}
	
	// Lets the background tasks and dialogs open a download link
	static void callOpenUrl(DirectIGPActivity activity, String url) {
		activity.openUrl(url);
	}
	
	/**
	 * Has only 10 entries, one fewer than the string arrays, which is why onCreate caps
	 * languageIndex at 9.
	 */
	static public int[] backgroundIds = {
		  R.drawable.directigp_background_en
		, R.drawable.directigp_background_fr
		, R.drawable.directigp_background_de
		, R.drawable.directigp_background_it
		, R.drawable.directigp_background_sp
		, R.drawable.directigp_background_ja
		, R.drawable.directigp_background_ko
		, R.drawable.directigp_background_zh
		, R.drawable.directigp_background_pt
		, R.drawable.directigp_background_ru
	};
	
	/**
	 * Each per-language array is indexed by languageIndex in the same order as languageCodes.
	 */
	static int[] successMessageIds = {
		R.string.directigp_success_message_en
	  , R.string.directigp_success_message_fr
	  , R.string.directigp_success_message_de
	  , R.string.directigp_success_message_it
	  , R.string.directigp_success_message_sp
	  , R.string.directigp_success_message_ja
	  , R.string.directigp_success_message_ko
	  , R.string.directigp_success_message_zh
	  , R.string.directigp_success_message_pt
	  , R.string.directigp_success_message_ru
	  , R.string.directigp_success_message_ti
	};
	
	private static int[] buttonLabelIds = {
		  R.string.directigp_button_label_en
		, R.string.directigp_button_label_fr
		, R.string.directigp_button_label_de
		, R.string.directigp_button_label_it
		, R.string.directigp_button_label_sp
		, R.string.directigp_button_label_ja
		, R.string.directigp_button_label_ko
		, R.string.directigp_button_label_zh
		, R.string.directigp_button_label_pt
		, R.string.directigp_button_label_ru
		, R.string.directigp_button_label_ti
	};
	
	private static int[] titleIds = {
		  R.string.directigp_title_label_en
		, R.string.directigp_title_label_fr
		, R.string.directigp_title_label_de
		, R.string.directigp_title_label_it
		, R.string.directigp_title_label_sp
		, R.string.directigp_title_label_ja
		, R.string.directigp_title_label_ko
		, R.string.directigp_title_label_zh
		, R.string.directigp_title_label_pt
		, R.string.directigp_title_label_ru
		, R.string.directigp_title_label_ti
	};
	private static int[] cancelLabelIds = {
		  R.string.directigp_cancel_label_en
		, R.string.directigp_cancel_label_fr
		, R.string.directigp_cancel_label_de
		, R.string.directigp_cancel_label_it
		, R.string.directigp_cancel_label_sp
		, R.string.directigp_cancel_label_ja
		, R.string.directigp_cancel_label_ko
		, R.string.directigp_cancel_label_zh
		, R.string.directigp_cancel_label_pt
		, R.string.directigp_cancel_label_ru
		, R.string.directigp_cancel_label_ti
	};
	
	static int[] errorMessageIds = {
		  R.string.directigp_error_message_en
		, R.string.directigp_error_message_fr
		, R.string.directigp_error_message_de
		, R.string.directigp_error_message_it
		, R.string.directigp_error_message_sp
		, R.string.directigp_error_message_ja
		, R.string.directigp_error_message_ko
		, R.string.directigp_error_message_zh
		, R.string.directigp_error_message_pt
		, R.string.directigp_error_message_ru
		, R.string.directigp_error_message_ti
	};
	
	static int[] failMessageIds = {
		  R.string.directigp_fail_message_en
	  , R.string.directigp_fail_message_fr
	  , R.string.directigp_fail_message_de
	  , R.string.directigp_fail_message_it
	  , R.string.directigp_fail_message_sp
	  , R.string.directigp_fail_message_ja
	  , R.string.directigp_fail_message_ko
	  , R.string.directigp_fail_message_zh
	  , R.string.directigp_fail_message_pt
	  , R.string.directigp_fail_message_ru
	  , R.string.directigp_fail_message_ti
	};
	
	static int[] okLabelIds = {
		  R.string.directigp_ok_label_en
		, R.string.directigp_ok_label_fr
		, R.string.directigp_ok_label_de
		, R.string.directigp_ok_label_it
		, R.string.directigp_ok_label_sp
		, R.string.directigp_ok_label_ja
		, R.string.directigp_ok_label_ko
		, R.string.directigp_ok_label_zh
		, R.string.directigp_ok_label_pt
		, R.string.directigp_ok_label_ru
		, R.string.directigp_ok_label_ti
	};
	
	private static int[] hintIds = {
		  R.string.directigp_hint_label_en
		, R.string.directigp_hint_label_fr
		, R.string.directigp_hint_label_de
		, R.string.directigp_hint_label_it
		, R.string.directigp_hint_label_sp
		, R.string.directigp_hint_label_ja
		, R.string.directigp_hint_label_ko
		, R.string.directigp_hint_label_zh
		, R.string.directigp_hint_label_pt
		, R.string.directigp_hint_label_ru
		, R.string.directigp_hint_label_ti
	};
	
	private static int[] noticeIds = {
		  R.string.directigp_notice_label_en
		, R.string.directigp_notice_label_fr
		, R.string.directigp_notice_label_de
		, R.string.directigp_notice_label_it
		, R.string.directigp_notice_label_sp
		, R.string.directigp_notice_label_ja
		, R.string.directigp_notice_label_ko
		, R.string.directigp_notice_label_zh
		, R.string.directigp_notice_label_pt
		, R.string.directigp_notice_label_ru
		, R.string.directigp_notice_label_ti
	};
	
	private static int[] warningIds = {
		  R.string.directigp_warning_label_en
		, R.string.directigp_warning_label_fr
		, R.string.directigp_warning_label_de
		, R.string.directigp_warning_label_it
		, R.string.directigp_warning_label_sp
		, R.string.directigp_warning_label_ja
		, R.string.directigp_warning_label_ko
		, R.string.directigp_warning_label_zh
		, R.string.directigp_warning_label_pt
		, R.string.directigp_warning_label_ru
		, R.string.directigp_warning_label_ti
	};
	
	static int[] messageIds = {
		  R.string.directigp_message_en
		, R.string.directigp_message_fr
		, R.string.directigp_message_de
		, R.string.directigp_message_it
		, R.string.directigp_message_sp
		, R.string.directigp_message_ja
		, R.string.directigp_message_ko
		, R.string.directigp_message_zh
		, R.string.directigp_message_pt
		, R.string.directigp_message_ru
		, R.string.directigp_message_ti
	};
	
	private static int[] retryLabelIds = {
		  R.string.directigp_retry_label_en
		, R.string.directigp_retry_label_fr
		, R.string.directigp_retry_label_de
		, R.string.directigp_retry_label_it
		, R.string.directigp_retry_label_sp
		, R.string.directigp_retry_label_ja
		, R.string.directigp_retry_label_ko
		, R.string.directigp_retry_label_zh
		, R.string.directigp_retry_label_pt
		, R.string.directigp_retry_label_ru
		, R.string.directigp_retry_label_ti
	};
	
	private static int[] closeLabelIds = {
		  R.string.directigp_close_label_en
		, R.string.directigp_close_label_fr
		, R.string.directigp_close_label_de
		, R.string.directigp_close_label_it
		, R.string.directigp_close_label_sp
		, R.string.directigp_close_label_ja
		, R.string.directigp_close_label_ko
		, R.string.directigp_close_label_zh
		, R.string.directigp_close_label_pt
		, R.string.directigp_close_label_ru
		, R.string.directigp_close_label_ti
	};
	
	final void buildLayout() {
        
		// buildLayout runs again from onStart and from DialogOkListener, so the views are removed
		// first; addView throws if a view still has a parent.
		rootLayout.removeAllViews();

        // The device id is parsed as a number. A value of zero is replaced by ANDROID_ID, while a
        // non-numeric id makes parseLong throw and is kept as it is.
        String udidDevice = Device.getDeviceId();
        try {
        	if(Long.parseLong(udidDevice) == 0){
        		udidDevice = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        	}
        } catch (Exception e) {
      		
      	}
        
        final String countryCode = Locale.getDefault().getCountry();
        final String deviceModel = android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
        final String firmwareVersion = android.os.Build.VERSION.RELEASE;
        
        // Each replace works on the string built so far, so a substituted value that contains a
        // later placeholder word, such as a model name containing VERSION, is rewritten too.
        currentUrl = urlTemplate;
        currentUrl = currentUrl.replace("LANG", languageCodes[languageIndex]);
        currentUrl = currentUrl.replace("GAME_CODE", SUtils.getIGPInfo()[0]);
        currentUrl = currentUrl.replace("COUNTRY_DETECTED", countryCode);
        currentUrl = currentUrl.replace("UDIDPHONE", udidDevice);
        currentUrl = currentUrl.replace("DEVICE", deviceModel);
        currentUrl = currentUrl.replace("FIRMWARE", firmwareVersion);
        currentUrl = currentUrl.replace("VERSION", "1.0.5");
        // Spaces are dropped rather than encoded, so a model "Maker_Phone X" becomes
        // "Maker_PhoneX"; no other character is escaped.
        currentUrl = currentUrl.replaceAll(" ", "");
        
        
        // Leave room for the system bar on Honeycomb and on Kindle devices
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Honeycomb releases lose 48 pixels of usable height, and the second branch takes 20
        // pixels off based on the lowercased MANUFACTURER_MODEL string.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1) {
        	screenHeight = screenHeight - 48;	
        }
        else if (deviceModel.toLowerCase().contains("kindle")) {
        	screenHeight = screenHeight - 20;
        }
        
        // Calculate display ratio
        final float ratioW;
        final float ratioH;
        // The sizes below are given for an 800x480 reference and scaled per axis; a 1280x800
        // Honeycomb screen becomes 1280x752, giving ratioW 1.6 and ratioH about 1.567.
        ratioW = (float)screenWidth / 800;
        ratioH = (float)screenHeight / 480;

        
        backgroundLayout.setBackgroundResource(backgroundIds[languageIndex]);
        // The background is inset by 40 reference pixels per axis; at 1280x752 that gives 1216 by
        // 690, since (int)(40*1.567) is 62.
        RelativeLayout.LayoutParams backgroundLayoutDesc = new RelativeLayout.LayoutParams(screenWidth - (int)(40 * ratioW), screenHeight - (int)(40 * ratioH));
        backgroundLayoutDesc.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(backgroundLayout, backgroundLayoutDesc);
        
        // Set webview position and size
        RelativeLayout.LayoutParams webViewDesc = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // The WebView is requested at full screen size and then narrowed by these margins, and the
        // same four values are also applied as its padding.
        webViewDesc.setMargins((int)(48 * ratioW), (int)(90 * ratioH), (int)(28 * ratioW), (int)(35 * ratioH));
        webView.setPadding((int)(48 * ratioW), (int)(90 * ratioH), (int)(28 * ratioW), (int)(35 * ratioH));
        
        webViewDesc.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(webView, webViewDesc);

        // Set close button position and size
		closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(R.drawable.alert_close_btn);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnTouchListener(new DirectIgpCloseTouchListener(this));
        // The button is 65x58 reference pixels, placed 25 below the top and 30 from the right
        // edge; at ratios 1.6 and about 1.567 it becomes 104x90.
        RelativeLayout.LayoutParams closeButtonDesc = new RelativeLayout.LayoutParams((int)(65 * ratioW), (int)(58 * ratioH));
        closeButtonDesc.setMargins((int)(0 * ratioW), (int)(25 * ratioH), (int)(30 * ratioW), (int)(0 * ratioH));
        closeButtonDesc.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonDesc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Added last, so it is drawn above the WebView and the background.
        rootLayout.addView(closeButton, closeButtonDesc);
        
        // Load URL in the webView
        webView.loadUrl(currentUrl);
	}
	
	/*
	 * Starts the purchase of the given item in native code
	 * param sItemID - The ID of the item to buy
	 */
	static native void buyItem(String sItemID);
	private static native void getItemList(String arg1);
	
	// Returns instance
	public static Activity getActivityContext() {
		return instance;
	}
	
	/*
	 * getDownloadLink - Request the download link of a bought item
	 */
	private static String getDownloadLink(final String itemId, final String platform, final int responseIndex) {
		
		String downloadLink = null;
		// The nonce falls in 1111..9998, since nextInt(8888) yields 0..8887; it goes out in the
		// request and must come back transformed in the response.
		int random = new Random().nextInt(8888) + 1111;
		String formedString = "";
		// Index 0 asks for a first download, while 1 and 2 select the other two request words; any
		// other value leaves the payload empty. Example: item "sku1", platform "7" and nonce 4321
		// give "getdownloadlinkdigp|sku1|7|4321".
		switch (responseIndex) {
			case 0:
				formedString = "getdownloadlinkdigp|" + itemId + "|" + platform + "|" + String.valueOf(random);
				break;
			case 1:
				formedString = "getredownloadlinkdigp|" + itemId + "|" + platform + "|" + String.valueOf(random);
				break;
			case 2:
				formedString = "getfreedownloadlinkdigp|" + itemId + "|" + platform + "|" + String.valueOf(random);
				break;
		}
			
		// The payload is URL-encoded, so each | is sent as %7C; URLEncoder.encode without a
		// charset uses the platform default encoding.
		String getDownloadUrl = "https://iap.publisher.example/freemium/game/?"
							  + "b=" + URLEncoder.encode(formedString)
							  + "&digp_origin=RA30"
							  + "&digp_download=" + SUtils.GetSerialKey()
							  + "&digp_screen=1";
		
		String response = getHttpResponse(getDownloadUrl);
			
		String[] responseArray = null;
		if (response != null) {
			// An accepted response has exactly four fields, SUCCESS|10003|<number>|<link>; any
			// other shape, or a null response, yields null.
			responseArray = response.split("[|]");
			if (responseArray[0].equals("SUCCESS")) {
				if (responseArray[1].equals("10003")) {
					if (responseArray.length == 4) {
						// The server answers with the request nonce XOR 0xd0a4
						if ((random ^ 0xd0a4) == Integer.valueOf(responseArray[2])) {
							// trim removes the newline that getHttpResponse appends after the last
							// line.
							downloadLink = responseArray[3].trim();
						}
					}
				}
			}
		}
			
		return downloadLink;
	}
	
	// Performs an HTTP GET and returns the response body, or null on failure
	static String getHttpResponse(String url) {
		
		BufferedReader reader = null;
		String response = null;
		try {

			// A new client is created for every call, and an https scheme on port 443 is
			// registered only when the URL contains "https".
			HttpClient httpClient = new DefaultHttpClient();
			if (url.contains("https")) {
			    // Platform socket factory: the server certificate is checked against the system store
			    SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
				sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				Scheme httpsScheme = new Scheme("https", sslFactory, 443);
				httpClient.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			}

			HttpGet httpGet = new HttpGet(url);
			// Requests to the purchase host also carry the device id and the WebView's user agent,
			// so webView must already exist when this runs.
			if (url.contains("iap.publisher.example")) {
				httpGet.addHeader("x-up-gl-imei", Device.getDeviceId());
				httpGet.addHeader("User-Agent",webView.getSettings().getUserAgentString());
			}
			HttpResponse executed = httpClient.execute(httpGet);
			
			reader = new BufferedReader(new InputStreamReader(executed.getEntity().getContent()));
			String line = "";
			StringBuffer stringBuffer = new StringBuffer("");
			// readLine strips the original line endings and each line gets a "\n" appended, so a
			// non-empty body always ends with a newline.
			while ((line = reader.readLine()) != null) {
				stringBuffer.append(line + "\n");
			}
			reader.close();
			response = stringBuffer.toString();
			
		} catch (Exception e) {
			
		} finally {
		    
			if (reader != null) {
		        try {
		            reader.close();
		        } catch (Exception ex) {}
		    }
		}
		
		// The result is null when the request or the read threw, and an empty string for an empty
		// body.
		return response;
	}
	
	static void hideDialog() {
		// Posts to the UI thread, so BuyResultTask and RetryDownloadTask can call it from worker
		// threads.
		instance.runOnUiThread(new HideProgressDialogTask());
	}
	
	static void hideProcessingDialog() {
		instance.runOnUiThread(new HideProcessingDialogTask());
	}
	
	/*
	 * init - Initialise the native service
	 */
	private static native void init(Object activity);

	// Show download result
	private static void showBuyResult(int resultCode) {
		// Code 0 first shows the success text in the progress dialog. The link lookup then runs on
		// a new thread because it does network I/O, and BuyResultTask later hides both dialogs.
		if (resultCode == 0) {
			showDialog(instance.getString(successMessageIds[languageIndex]));
		}
		
		new Thread(new BuyResultTask(resultCode)).start();
	}
	
	static void showBuyResult_final(int resultCode, String url) {
		// Called from the worker thread in BuyResultTask, because the alert has to be built on the
		// UI thread.
		instance.runOnUiThread(new BuyResultDialogTask(resultCode, url));
	}

	private static void showDialog(String message) {
		instance.runOnUiThread(new ShowProgressDialogTask(message));
	}
	
	static void showProcessingDialog() {
		instance.runOnUiThread(new ShowProcessingDialogTask());
	}
	
	// Capture Back button press
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and leaves the activity only when there is no page
		// to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * onStop sets it and onStart consumes it, so returning to the activity, for example from the
	 * browser opened by openUrl, rebuilds the layout and reloads the page.
	 */
	private boolean reloadOnStart = false;
	//Init
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first, so that from here on the static helpers can dereference instance.
		instance = this;

		// Init native services
		init(DirectIGPActivity.this);
		// Init InAppBilling services
		InAppBilling.init(DirectIGPActivity.this);
		
		getItemList("");
		
		rootLayout = new RelativeLayout(DirectIGPActivity.this);
		
		backgroundLayout = new RelativeLayout(this);
		
		closeButton = new ImageButton(this);
		
		// Prepare the WebView
		webView = new WebView(DirectIGPActivity.this);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    webView.setHorizontalScrollBarEnabled(false);
	    // JavaScript is enabled because the page calls the JSInterface bridge added below.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setAppCacheEnabled(false);
	    webView.getSettings().setSupportZoom(false);
	    webView.getSettings().setDefaultTextEncodingName("utf-8");
	    webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new IgpWebViewClient(this));
        // Exposes IGPInterface to the page as window.JSInterface; only methods annotated with
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new IGPInterface(this), "JSInterface");
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
        setContentView(rootLayout);
        
        // Detect current language; only the first 10 have a background image
        languageIndex = getIntent().getIntExtra("language", 0);
        if (languageIndex > 9) {
        	languageIndex = 0;
        }
        
        // Get screen resolution
        WindowManager wMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wMgr.getDefaultDisplay();
        // Read before buildLayout, which needs screenWidth and replaces the height with its own
        // adjusted reading.
        screenHeight = display.getHeight();
        screenWidth  = display.getWidth();
        
        // Launch actual layout rendering
        buildLayout();
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		if(reloadOnStart) {
			buildLayout();
			reloadOnStart = false;
		}
	}

	/**
	 * Rebuild the layout the next time the activity starts
	 */
	@Override
	protected void onStop() {
		reloadOnStart = true;
		super.onStop();
	}

	/**
	 * Bridge object exposed to the page; it keeps the activity so it can query its PackageManager.
	 */
	static class IGPInterface {
		final DirectIGPActivity activity;

		private IGPInterface(DirectIGPActivity activity) {
			this.activity = activity;
		}

		/**
		 * Function to be called from WebView, check which of the given apps are installed
		 * @param apps JSON array of package names
		 * @return JSON array of the packages that can be launched, "[]" on error
		 */
		@JavascriptInterface
		public String getInstalledApps(String apps) {
			
			String installed = "[]";
			
			try {
				// Example: ["a.pkg","b.pkg"] with only a.pkg launchable returns ["a.pkg"];
				// malformed JSON leaves the result at "[]".
				JSONArray appsList = new JSONArray(apps);
				JSONArray result = new JSONArray();
				Intent intent;
				for (int i = 0; i < appsList.length(); i++) {
					String appVal = appsList.getString(i);
					intent = activity.getPackageManager().getLaunchIntentForPackage(appVal);
					// A package counts as installed only if it has a launch intent, so installed
					// apps without a launcher entry are left out.
					if (intent != null) {
						result.put(appVal);
					}
				}
				installed = result.toString();
			} catch (Exception ex) { }
			
			return installed;
		}
	}
}
