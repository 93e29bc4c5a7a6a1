/*
 * Performs one GET request at a time on a background thread and reports the outcome to an AModel
 * listener. startRequest waits until the object is not busy, builds the final URL from base, query
 * and XPlayer's response format, and then starts a thread whose run method does the work. run
 * opens a plain or TLS connection, going through the carrier proxy when one is required, and adds
 * device and account headers. It then reads the body into responseBody, or sets failed on any
 * error. The busy and failed flags, the connection fields and ConnectionTimer are shared between
 * the caller and the request thread; closeConnection resets them and notifyFinished ends each
 * request.
 */
package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.os.Build;

import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.AModel;
import com.solsatra.android.HEP.GloftA8PH.installer.utils.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpConnection;

/**
 * Implements Runnable so that the instance itself is the body of its request thread; the optional
 * line-id, uplink and MSISDN header values are read from Config.
 */
public final class HTTP implements Config, Runnable {

	// vars
	private String requestUrl, pendingUrl; // string containing request URL
	/**
	 * Assigned only after the whole stream has been read, so a failed request leaves the previous
	 * body in place; reset sets it back to null.
	 */
	public String responseBody; // string containing response body
	private AModel listener = null; // AModel listener object
	/**
	 * Chunk size for each read in run; the loop repeats until read returns -1, so this only
	 * changes the number of calls, e.g. a 100-byte body takes at least seven reads plus the final
	 * one.
	 */
	private final int bufferSize = 16; // buffer size for response data
	private Thread requestThread = null; // request thread

	private HttpConnection httpConnection = null; // http connection
	private HttpURLConnection httpUrlConnection = null; // http url connection
	private HttpsURLConnection httpsUrlConnection = null; // https url connection
	private InputStream inputStream = null; // http connection input stream
	private OutputStream outputStream = null; // http connection output stream
	/**
	 * Set by startRequest before the thread starts, and cleared by closeConnection and on every
	 * exit path of run; a second startRequest call polls this flag until it clears.
	 */
	boolean busy = false; // whether HTTP object is busy
	public boolean failed = false; // whether HTTP request has failed

	/**
	 * Static, so every instance shares one value; when it is non-null it is sent as the x-up-subno
	 * header.
	 */
	public static String subscriberNo = null;

	// cstr
	public HTTP() {
	}

	private boolean hasFailed() {
		return failed;
	}

	private boolean isHttps() {
		// Selects the branch in run; the prefix test is case-sensitive, so only a lowercase scheme
		// picks the HttpsURLConnection path.
		return requestUrl.startsWith("https");
	}

	// get listener object
	private AModel getListener() {
		return listener;
	}

	// notify finished
	private void notifyFinished() {
		// Stops the 60000 ms timer that startRequest started; the listener is skipped while
		// Tracker.suppressCallbacks is set or when no listener was given.
		ConnectionTimer.stop();

		if (!Tracker.suppressCallbacks) {
			if (listener != null)
				getListener().onRequestFinished(); // notify listener
		}
	}

	public final void setListener(AModel listener) {
		this.listener = listener;
	}

	// start request
	public final void startRequest(String url, String query) {
		// Polls every 50 ms while a request is running; once more than 60000 ms have passed since
		// XPlayer.requestStartTime, closeConnection clears busy and the loop ends. Exceptions,
		// including interruption, are swallowed and the loop just repeats.
		while (busy) {
			try {
				if (System.currentTimeMillis() - XPlayer.requestStartTime > 60000)
					closeConnection();
				synchronized (this) {
					wait(50);
				}
			} catch (Exception exception) {
			}
		}

		busy = true;
		requestUrl = url + (url.indexOf("?") > 0 ? "&" : "?") + query;

		// Only the three listed spellings of each format add a flag; any other responseFormat
		// leaves the URL unchanged.
		if (XPlayer.responseFormat.equals("TextHtml") || XPlayer.responseFormat.equals("texthtml") || XPlayer.responseFormat.equals("TEXTHTML")) {
			requestUrl += "&texthtml=1";

		} else if (XPlayer.responseFormat.equals("TextPlain") || XPlayer.responseFormat.equals("textplain") || XPlayer.responseFormat.equals("TEXTPLAIN")) {
			requestUrl += "&textplain=1";

		}

		// Waits for a previous thread that is still recorded; closeConnection sets this field to
		// null, so the join is skipped after a request has finished its cleanup.
		if (requestThread != null) {
			try {
				requestThread.join();
			} catch (Exception _ex) {
			}
		}

		// Uses the same 60000 ms window as the busy-wait above; notifyFinished stops the timer at
		// the end of run.
		ConnectionTimer.start(60000);
		// Cleared here so a caller checking failed after this point does not see the previous
		// request's result before the new thread runs.
		failed = false;
		requestThread = new Thread(this); // create a new thread executed by
											// run method
		requestThread.start();
	}

	// is busy
	public final boolean isBusy() {
		return busy;
	}

	// close connection
	public final void closeConnection() {
		// Each resource is released in its own guard, so a null stream or a failing close does not
		// stop the remaining steps.
		try {
			inputStream.close();
		} catch (Exception _ex) {
		}
		// Only the plain connection is disconnected here; the TLS branch of run disconnects its
		// own connection before it calls this method.
		if (httpUrlConnection != null)
			httpUrlConnection.disconnect();
		if (httpConnection != null) {
			try {
				synchronized (httpConnection) {
					httpConnection.close();
				}
			} catch (Exception _ex) {
			}
		}

		inputStream = null;
		httpConnection = null;
		requestThread = null;
		System.gc();
		// busy is cleared after the fields are reset, so a waiting startRequest continues only
		// once cleanup has finished.
		busy = false;
	}

	/**
	 * Same as closeConnection but also drops the last body, so responseBody reads null afterwards.
	 */
	public final void reset() {
		closeConnection();

		responseBody = null;
	}

	/**
	 * Both branches follow the same steps: open the connection, through the proxy if needed, set
	 * headers, treat any status other than 200 as failure, and copy the body into responseBody.
	 * Every outcome passes through closeConnection and notifyFinished exactly once, so the
	 * listener hears back whether the request failed or not.
	 */
	@Override
	public final void run() {

		// HTTP request is executed in a thread by this method

		if (!isHttps()) {
			try {

				failed = false;

				Carrier carrier = XPlayer.getCarrier();

				// Turns off connection reuse for the whole process, in line with the Connection:
				// close header set below.
				System.setProperty("http.keepAlive", "false");

				URL url = new URL(requestUrl);

				// The proxy host is resolved by a blocking lookup on this thread; if it fails,
				// UnknownHostException is caught below and records error -2.
				if (carrier.useProxy()) {
					// carrier needs a proxy
					InetAddress proxyInet = InetAddress.getByName(carrier.getProxyHost());
					InetSocketAddress proxyAddress = new InetSocketAddress(proxyInet, carrier.getProxyPort());

					Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
					httpUrlConnection = (HttpURLConnection) url.openConnection(proxy);
				} else {
					httpUrlConnection = (HttpURLConnection) url.openConnection();
				}

				// Prepare the request that we send
				httpUrlConnection.setRequestMethod("GET");

				httpUrlConnection.setRequestProperty("Connection", "close");

				// The return value of getDevice is discarded and Device is then used through
				// static calls.
				XPlayer.getDevice();
				httpUrlConnection.setRequestProperty("User-Agent", Device.getUserAgent()); // set
																							// user
																							// agent

				if (subscriberNo != null) {
					httpUrlConnection.setRequestProperty("x-up-subno", subscriberNo); // set
																						// subscriber
				}

				httpUrlConnection.setRequestProperty("x-gl-d", SUtils.GetSerialKey());

				String encodedModel = null;

				try {
					encodedModel = android.os.Build.MODEL;
				} catch (Exception e) {
				}
				if (encodedModel == null)
					encodedModel = "default-model";
				else {
					encodedModel = URLEncoder.encode(encodedModel.trim(), "UTF-8");
				}

				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					httpUrlConnection.setRequestProperty("x-android-os-build-model", encodedModel);

				} else {
					httpUrlConnection.setRequestProperty("x-android-os-build-model",
							android.os.Build.MODEL);

				}

				String encodedLineNum = null;

				try {
					XPlayer.getDevice();
					encodedLineNum = Device.getLineNumber();
				} catch (Exception e) {
				}

				if (encodedLineNum == null)
					encodedLineNum = "00";
				else {
					encodedLineNum = URLEncoder.encode(encodedLineNum.trim(), "UTF-8");
				}

				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					httpUrlConnection.setRequestProperty("x-up-gl-subno", encodedLineNum);

				} else {
					XPlayer.getDevice();
					httpUrlConnection.setRequestProperty("x-up-gl-subno", Device.getLineNumber());

				}

				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					String encodedImei = null;

					try {
						XPlayer.getDevice();
						encodedImei = Device.getDeviceId();
					} catch (Exception e) {
					}

					if (encodedImei == null)
						encodedImei = "00000000000000";

					httpUrlConnection.setRequestProperty("x-up-gl-imei", encodedImei);

				} else {
					XPlayer.getDevice();
					httpUrlConnection.setRequestProperty("x-up-gl-imei", Device.getIMEI());

				}

				httpUrlConnection.setRequestProperty("x-up-gl-ggi", "YOUR_GAME_ID");
				XPlayer.getDevice();
				httpUrlConnection.setRequestProperty("x-up-gl-gamecode", Device.getDemoCode());

				// Account and federation headers are sent only when their values are set; the
				// client id goes out together with the credentials.
				if (XPlayer.accountNumber != null) {
					httpUrlConnection.setRequestProperty("x-up-gl-acnum", XPlayer.accountNumber);
				}
				if (XPlayer.fedCredentials != null) {
					httpUrlConnection.setRequestProperty("x-up-gl-fed-credentials", XPlayer.fedCredentials);

					httpUrlConnection.setRequestProperty("x-up-gl-fed-client-id",
							"YOUR_FED_CLIENT_ID");
				}
				if (XPlayer.purchaseId != "") {
					httpUrlConnection.setRequestProperty("x-up-gl-purchaseid", XPlayer.purchaseId);
				}

				// A URL that contains gettimestamprequest=1 also gets a time header with the value
				// 1.
				if (requestUrl.contains("gettimestamprequest=1"))
					httpUrlConnection.setRequestProperty("time", "1");

				if (Config.callingLineId != null) {
					httpUrlConnection.setRequestProperty("x-up-calling-line-id", Config.callingLineId);
				}

				if (Config.uplink != null) {
					httpUrlConnection.setRequestProperty("x-up-uplink", Config.uplink);
				}

				if (Config.nokiaMsisdn != null) {
					httpUrlConnection.setRequestProperty("x-Nokia-MSISDN", Config.nokiaMsisdn);
				}

				// check if response is other than OK
				int responseCode = httpUrlConnection.getResponseCode();
				// Any status other than 200, such as 204, counts as failure; the method cleans up,
				// notifies the listener and returns early.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					// failed
					closeConnection();
					failed = true;
					busy = false;
					notifyFinished(); // notify that HTTP finished/failed
					return; // exit method
				}

				// get input stream

				synchronized (httpUrlConnection) {
					// Kept in the field so that closeConnection, which can also be called from
					// startRequest's timeout, is able to close it.
					inputStream = httpUrlConnection.getInputStream();
				}

				// open output stream for response data
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesRead = 0;
				byte[] buffer = new byte[bufferSize];
				// Copies the body chunk by chunk until end of stream; toString then decodes the
				// bytes with the platform default charset.
				while (bytesRead != -1) // read from input stream
				{
					bytesRead = inputStream.read(buffer, 0, bufferSize); // read into
																	// buffer
					if (bytesRead != -1)
						baos.write(buffer, 0, bytesRead); // write to output stream
				}

				// convert to string
				responseBody = baos.toString();

			} catch (SocketException sc) {
				// Socket errors and failed name lookups both record error -2 through XPlayer;
				// other exceptions only set failed.
				failed = true;
				busy = false;
				XPlayer.setLastErrorMessage(-2);
			} catch (UnknownHostException h) {
				failed = true;
				busy = false;
				XPlayer.setLastErrorMessage(-2);
			} catch (Exception _ex) // connection failed
			{
				failed = true;
				busy = false;
			}
			// close connection after data retrieved or failed
			closeConnection();

			busy = false;

			notifyFinished(); // notify that HTTP finished/failed

		}

		else {

			// Disables keep-alive for both schemes before connecting.
			System.setProperty("https.keepAlive", "false");
			System.setProperty("http.keepAlive", "false");

			try {

				failed = false;

				Carrier carrier = XPlayer.getCarrier();

				URL url = new URL(requestUrl);

				if (carrier.useProxy()) {
					// carrier needs a proxy
					InetAddress proxyInet = InetAddress.getByName(carrier.getProxyHost());
					InetSocketAddress proxyAddress = new InetSocketAddress(proxyInet, carrier.getProxyPort());

					Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
					httpsUrlConnection = (HttpsURLConnection) url.openConnection(proxy);
				} else {
					httpsUrlConnection = (HttpsURLConnection) url.openConnection();
				}

				httpsUrlConnection.setRequestMethod("GET");

				// The SDK string is parsed to an int; on API level 8 (FROYO) the Connection: close
				// header is left off, and on every other level it is sent.
				if (Integer.parseInt(Build.VERSION.SDK) != Build.VERSION_CODES.FROYO)
					httpsUrlConnection.setRequestProperty("Connection", "close");

				XPlayer.getDevice();
				httpsUrlConnection.setRequestProperty("User-Agent", Device.getUserAgent());

				if (subscriberNo != null) {

					httpsUrlConnection.setRequestProperty("x-up-subno", subscriberNo);
				}

				httpsUrlConnection.setRequestProperty("x-gl-d", SUtils.GetSerialKey());

				String encodedModel = null;

				try {
					encodedModel = android.os.Build.MODEL;
				} catch (Exception e) {
				}
				if (encodedModel == null)
					encodedModel = "default-model";
				else {
					// The trimmed model is URL-encoded, so "Nexus One" becomes "Nexus+One"; only
					// the update-check URL gets this encoded form, and other URLs get the raw
					// Build.MODEL.
					encodedModel = URLEncoder.encode(encodedModel.trim(), "UTF-8");
				}

				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					httpsUrlConnection.setRequestProperty("x-android-os-build-model", encodedModel);

				} else {
					httpsUrlConnection.setRequestProperty("x-android-os-build-model",
							android.os.Build.MODEL);

				}

				String encodedLineNum = null;

				try {
					XPlayer.getDevice();
					encodedLineNum = Device.getLineNumber();
				} catch (Exception e) {
				}

				// A null line number becomes "00" and the result is encoded for the update-check
				// URL only; other URLs send Device.getLineNumber() as is, fetched a second time.
				if (encodedLineNum == null)
					encodedLineNum = "00";
				else {
					encodedLineNum = URLEncoder.encode(encodedLineNum.trim(), "UTF-8");
				}

				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					httpsUrlConnection.setRequestProperty("x-up-gl-subno", encodedLineNum);

				} else {
					XPlayer.getDevice();
					httpsUrlConnection.setRequestProperty("x-up-gl-subno", Device.getLineNumber());

				}

				// For the update-check URL the id comes from getDeviceId, with a fixed fallback
				// when it is null; every other URL uses Device.getIMEI().
				if (requestUrl
						.startsWith("https://secure.publisher.example/partners/android/update_check_hep.php")) {
					String encodedImei = null;

					try {
						XPlayer.getDevice();
						encodedImei = Device.getDeviceId();
					} catch (Exception e) {
					}

					if (encodedImei == null)
						encodedImei = "00000000000000";

					httpsUrlConnection.setRequestProperty("x-up-gl-imei", encodedImei);

				} else {
					XPlayer.getDevice();
					httpsUrlConnection.setRequestProperty("x-up-gl-imei", Device.getIMEI());

				}

				httpsUrlConnection.setRequestProperty("x-up-gl-ggi", "YOUR_GAME_ID");
				XPlayer.getDevice();
				httpsUrlConnection.setRequestProperty("x-up-gl-gamecode", Device.getDemoCode());

				if (XPlayer.accountNumber != null) {
					httpsUrlConnection.setRequestProperty("x-up-gl-acnum", XPlayer.accountNumber);
				}
				if (XPlayer.fedCredentials != null) {
					httpsUrlConnection.setRequestProperty("x-up-gl-fed-credentials", XPlayer.fedCredentials);

					httpsUrlConnection.setRequestProperty("x-up-gl-fed-client-id",
							"YOUR_FED_CLIENT_ID");
				}
				if (XPlayer.purchaseId != "") {
					httpsUrlConnection.setRequestProperty("x-up-gl-purchaseid", XPlayer.purchaseId);
				}

				if (requestUrl.contains("gettimestamprequest=1"))
					httpsUrlConnection.setRequestProperty("time", "1");

				if (Config.callingLineId != null) {
					httpsUrlConnection.setRequestProperty("x-up-calling-line-id", Config.callingLineId);
				}

				if (Config.uplink != null) {
					httpsUrlConnection.setRequestProperty("x-up-uplink", Config.uplink);
				}

				if (Config.nokiaMsisdn != null) {
					httpsUrlConnection.setRequestProperty("x-Nokia-MSISDN", Config.nokiaMsisdn);
				}

				// check if response is other than OK
				int responseCode = httpsUrlConnection.getResponseCode();
				if (responseCode != HttpsURLConnection.HTTP_OK) {
					// failed
					closeConnection();
					failed = true;
					busy = false;
					notifyFinished(); // notify that HTTP finished/failed
					return; // exit method
				}

				// get input stream

				synchronized (httpsUrlConnection) {
					inputStream = httpsUrlConnection.getInputStream();
				}

				// open output stream for response data
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int bytesRead = 0;
				byte[] buffer = new byte[bufferSize];
				while (bytesRead != -1) // read from input stream
				{
					bytesRead = inputStream.read(buffer, 0, bufferSize); // read into
																	// buffer
					if (bytesRead != -1)
						baos.write(buffer, 0, bytesRead); // write to output stream
				}

				// convert to string
				responseBody = baos.toString();

			} catch (SocketException sc) {
				failed = true;
				busy = false;
				XPlayer.setLastErrorMessage(-2);
			} catch (UnknownHostException h) {
				failed = true;
				busy = false;
				XPlayer.setLastErrorMessage(-2);
			} catch (Exception _ex) // connection failed
			{
				failed = true;
				busy = false;
			}

			// close connection after data retrieved or failed
			if (httpsUrlConnection != null)
				httpsUrlConnection.disconnect();
			
			// The TLS connection is disconnected just above because closeConnection only handles
			// the plain HttpURLConnection.
			closeConnection();

			busy = false;

			notifyFinished(); // notify that HTTP finished/failed

		}

	}
}
