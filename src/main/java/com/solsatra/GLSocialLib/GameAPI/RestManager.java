/*
 * Sends a POST with an OAuth header to a URL and passes the reply to native code through this
 * class's onInfo or onError. fetch stores the given token and runs the request on the calling
 * thread in an inner worker whose callback is this manager, so the network wait blocks the caller.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.solsatra.android.HEP.GloftA8PH.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public class RestManager implements LogListener
{
	public static final String SCOPES = "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
	private AccountManager accountManager;
	Activity activity;
	private static final int MAX_TOKEN_RETRIES = 10;
	static final String TAG = RestManager.class.getSimpleName();
	/**
	 * Built once when the class loads, by reading a string resource from the game activity, so
	 * that activity must be available by then.
	 */
	private static final String clientId;
	static {
		clientId = GameAPIAndroidGLSocialLib.getGameActivity().getString(R.string.google_play_client_id_prefix) + "CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com";     
	}

	private static final int BUFFER_SIZE = 4096;
	String accessToken = null;
	
	public RestManager(Activity a)
	{
		activity = a;
	}
	private class restWorker
	{
		LogListener callback;
		public restWorker(LogListener requester)
		{
			callback = requester;
		}
		private void performRequest(String url)
		{
			AndroidHttpClient httpclient = null;
			try 
			{
				// With a null token the loop waits for up to 10 sleeps of 200 ms, about 2 seconds,
				// then reports that no token is available; fetch sets the token just before, so a
				// non-null token skips the wait.
				int tries = MAX_TOKEN_RETRIES;
				while(accessToken == null && tries > 0)
				{
					GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE, "A valid OAuth token is required, waiting and retrying " + tries +" more times...");
					tries--;
					try 
					{
						Thread.sleep(200);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
				
				if(accessToken != null)
				{
					GameAPIAndroidGLSocialLib.DebugLog(Log.VERBOSE, "Access token available");
					httpclient = AndroidHttpClient.newInstance("Android");
					HttpPost httppost = new HttpPost(url);
					httppost.setHeader("Authorization", "OAuth " + accessToken);
					HttpResponse response = httpclient.execute(httppost);
					StatusLine status = response.getStatusLine();
					// A non-200 reply is logged and reported through onError; 401 also invalidates
					// the token. Only a 200 body reaches onInfo.
					if (status.getStatusCode() != 200) 
					{
						android.util.Log.w(TAG, "Error " + status + " when requesting person data from " + httppost.getURI().toString());
						if(status.getStatusCode() == 401)
						{
							GoogleAuthUtil.invalidateToken(activity, accessToken);
						}
						callback.onError("Error " + status + " when requesting person data from " + httppost.getURI().toString());
					}

					// The body is read in 4096-byte chunks and decoded as UTF-8 for every status,
					// so non-200 replies are logged as well.
					InputStream inputStream = response.getEntity().getContent();
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					int readBytes = 0;
					byte[] sBuffer = new byte[BUFFER_SIZE];
					while ((readBytes = inputStream.read(sBuffer)) != -1)
					{
						content.write(sBuffer, 0, readBytes);
					}
			
					httpclient.close();
					String webResponse = new String(content.toByteArray(),"UTF-8");
					GameAPIAndroidGLSocialLib.DebugLog(Log.DEBUG, "Response: " + webResponse);
					if (status.getStatusCode() == 200)
						callback.onInfo(webResponse);
				}
				else
				{
					callback.onError("No auth token available");
				}
			} catch (IOException e) 
			{
				// On an IOException the client is closed if it was created, and the error is
				// reported.
				if (httpclient != null)
					httpclient.close();
				e.printStackTrace();
				callback.onError("Something went wrong");
			}
		}
	}

	@Override
	public final void onInfo(String data)
	{
		// Passes the body on, with false and null as the other two arguments.
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(data, false, null);
	}
	public final void fetch(String url, String token)
	{ 
		accessToken = token;
		restWorker worker = new restWorker(this);
		worker.performRequest(url);
	}
	@Override
	public final void onError(String errorMsg) 
	{
		// Both the log and the native failure message carry the Rest Error: prefix.
		GameAPIAndroidGLSocialLib.DebugLog(Log.ERROR, "Rest Error:" + errorMsg);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + errorMsg);
	}
}
