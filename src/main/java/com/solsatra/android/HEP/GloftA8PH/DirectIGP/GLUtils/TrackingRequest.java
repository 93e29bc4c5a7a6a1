/*
 * Sends one GET request to a tracking URL made of the Tracking base URL, a stored suffix and some
 * fixed query parameters. run holds Tracking.requestLock, so requests on several threads go out
 * one at a time. The URL is first rebuilt through URI so characters get escaped. The connection is
 * then opened, its status read and the connection closed. Network and escaping failures are
 * swallowed without notice.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.GLUtils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;

final class TrackingRequest implements Runnable
{
    final String url;
    final int mode;

    TrackingRequest(String url, int mode)
    {
        this.url = url;
        this.mode = mode;
    }

    @Override
    public final void run()
    {
        Tracking.requestLock.lock();
        try
        {
            // The base URL depends on Tracking.urlMode as it is when run executes, not when this
            // request was created.
            String requestUrl = Tracking.buildURL(Tracking.urlMode) + this.url;
            switch (this.mode)
            {
                // Modes 1 and 3 both add check=1 and mode 2 adds check=2. Any other mode adds no
                // check parameter.
                case 1:
                    requestUrl = requestUrl + "&check=1";
                    break;
                case 2:
                    requestUrl = requestUrl + "&check=2";
                    break;
                case 3:
                    requestUrl = requestUrl + "&check=1";
            }
            requestUrl = requestUrl + "&enc=1";
            try
            {
                // Rebuild through URI so that illegal characters get escaped
                URL localURL = new URL(requestUrl);
                // The multi-argument URI constructor quotes characters that are illegal in each
                // component, so a space in the query becomes %20. If parsing fails, the unescaped
                // string is used as it is.
                URI escapedUri = new URI(localURL.getProtocol(),
                    localURL.getUserInfo(), localURL.getHost(),
                    localURL.getPort(),
                    localURL.getPath(),
                    localURL.getQuery(), localURL.getRef());
                requestUrl = escapedUri.toURL().toString();
            }
            catch (Exception localException1)
            {
            }
            HttpURLConnection localHttpURLConnection =
                (HttpURLConnection)new URL(requestUrl).openConnection();
            localHttpURLConnection.setConnectTimeout(Tracking.connectTimeout);
            localHttpURLConnection.setRequestMethod("GET");
            localHttpURLConnection.setRequestProperty("Connection", "close");
            // getResponseCode sends the request and waits for the status. The response body is
            // never read.
            localHttpURLConnection.getResponseCode();
            localHttpURLConnection.disconnect();
        }
        catch (UnknownHostException localUnknownHostException)
        {
        }
        catch (Exception localException2)
        {
        }
        // This is reached after any caught exception too, so later requests can still take the
        // lock.
        Tracking.requestLock.unlock();
    }
}
