package org.apache.http.impl.conn;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/*
 * Stand-in for httpclient's default scheme registry, as the platform's own HTTP library has it. On
 * this host the platform's SSLSocketFactory (from android-all) takes the place of httpclient's,
 * and it implements only the old socket factory type, so https is registered through that type.
 * Compiled into target/classes ahead of httpclient; DefaultHttpClient then serves https itself.
 */
public final class SchemeRegistryFactory {

	private SchemeRegistryFactory() {
	}

	public static SchemeRegistry createDefault() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return registry;
	}
}
