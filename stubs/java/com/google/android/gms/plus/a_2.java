package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.a.b.u;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google+'s client (obfuscated name the code uses). People are kept in memory: those
 * that PlusShare.createPerson made, and the signed-in player, whose picture is given by its id.
 */
public class a_2 extends PlusClient {
	/** People by id, in the order they became known. */
	static final Map<String, com.google.android.gms.plus.a.b.a_2> PEOPLE = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());

	a_2(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		super(context, callbacks, failed);
	}

	/** The account's name. */
	public String e() {
		return account;
	}

	/** Forgets the account chosen for this client. */
	public void g() {
		account = null;
	}

	/** Loads a person: the player, or one that is known; null for anyone else. */
	public void a(e_2 listener, String personId) {
		checkConnected();
		com.google.android.gms.plus.a.b.a_2 person = personId.equals(playerId())
				? new com.google.android.gms.plus.a.b.a_2(personId, displayName(), "https://www.googleapis.com/plus/v1/people/" + personId + "?fields=image")
				: PEOPLE.get(personId);
		post(() -> listener.a(new ConnectionResult(0, null), person));
	}

	/** Loads the people the player can see. */
	public void a(f_2 listener, int collection) {
		checkConnected();
		// The collection is ignored; all known people are listed.
		u people = new u(new ArrayList<>(PEOPLE.values()));
		post(() -> listener.a(new ConnectionResult(0, null), people));
	}
}
