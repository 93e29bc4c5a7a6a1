package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services: the connection that the games, plus and app-state clients
 * share. Connecting signs in with the device's first Google account (AccountManager); without one
 * the connection fails with code 4 (sign-in required), resolved by the system's account chooser.
 * Results arrive on the main thread through the callbacks the builder was given.
 */
public class Client {
	protected final Context context;
	private final b_2 callbacks;
	private final c_2 failed;
	private boolean connected;
	protected String account;

	protected Client(Context context, b_2 callbacks, c_2 failed) {
		this.context = context;
		this.callbacks = callbacks;
		this.failed = failed;
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Connects; a connected client stays as it is. */
	public void a() {
		if (connected)
			return;
		post(() -> {
			if (connected)
				return;
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length == 0) {
				failed.a(new ConnectionResult(4, AccountManager.newChooseAccountIntent(null, null,
						new String[] { "com.google" }, null, null, null, null)));
				return;
			}
			account = accounts[0].name;
			connected = true;
			callbacks.a(null);
		});
	}

	public boolean b() {
		return connected;
	}

	public void d() {
		connected = false;
	}

	/** Data calls need a connection, as the service's do. */
	protected void checkConnected() {
		if (!connected)
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
	}

	/** The signed-in player: an id made from the account, and the account's name before the '@'. */
	protected String playerId() {
		return String.valueOf(account.hashCode() & 0x7fffffff);
	}

	protected String displayName() {
		return account.substring(0, account.indexOf('@') < 0 ? account.length() : account.indexOf('@'));
	}
}
