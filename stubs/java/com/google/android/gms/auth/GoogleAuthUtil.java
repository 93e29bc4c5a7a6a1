package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Google's OAuth token service: it issues random tokens for an account and forgets invalidated ones. */
public final class GoogleAuthUtil {
	/** Live tokens and their accounts; the REST stand-in reads them. */
	public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

	private GoogleAuthUtil() {
	}

	/**
	 * The scope is ignored; any non-null account succeeds.
	 */
	public static String getToken(Context context, String account, String scope) throws IOException {
		if (account == null)
			throw new IOException("No account");
		String token = UUID.randomUUID().toString();
		TOKENS.put(token, account);
		return token;
	}

	public static void invalidateToken(Context context, String token) {
		TOKENS.remove(token);
	}
}
