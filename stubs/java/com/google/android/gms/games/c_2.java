package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.leaderboard.g_2;
import com.google.android.gms.games.leaderboard.h_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play games' client (obfuscated name the code uses). Achievements and scores
 * are kept in memory as the calls set them; the screens are intents that carry what they show.
 */
public class c_2 extends GamesClient {
	/** Per account: achievement id to the steps taken, -1 once unlocked. The reset endpoint clears an account's entry. */
	public static final Map<String, Map<String, Integer>> ACHIEVEMENTS = new ConcurrentHashMap<>();
	/** Best score per leaderboard id. */
	public static final Map<String, Long> SCORES = new ConcurrentHashMap<>();

	c_2(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		super(context, callbacks, failed);
	}

	private Map<String, Integer> achievements() {
		checkConnected();
		return ACHIEVEMENTS.computeIfAbsent(account, k -> new ConcurrentHashMap<>());
	}

	/** Reconnects. */
	public void e() {
		d();
		a();
	}

	/** Signs out; the listener hears when it is done. */
	public void a(i_2 listener) {
		post(listener::i);
	}

	public String f() {
		checkConnected();
		return playerId();
	}

	public Player g() {
		checkConnected();
		return new Player(displayName());
	}

	public Intent i() {
		Bundle shown = new Bundle();
		achievements().forEach(shown::putInt);
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putExtra("achievements", shown);
	}

	public Intent h() {
		checkConnected();
		Bundle shown = new Bundle();
		SCORES.forEach(shown::putLong);
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS").putExtra("scores", shown);
	}

	public Intent a(String leaderboardId) {
		checkConnected();
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId)
				.putExtra("score", SCORES.get(leaderboardId));
	}

	/** Unlocks. */
	public void b(com.google.android.gms.games.a.c_2 listener, String id) {
		achievements().put(id, -1);
		post(() -> listener.a(0));
	}

	/** Increments. */
	public void a(com.google.android.gms.games.a.c_2 listener, String id, int steps) {
		// Steps never unlock it here; Play games unlocks once they reach the total.
		achievements().merge(id, steps, (had, add) -> had < 0 ? had : had + add);
		post(() -> listener.a(0));
	}

	/** Reveals. */
	public void a(com.google.android.gms.games.a.c_2 listener, String id) {
		achievements().putIfAbsent(id, 0);
		post(() -> listener.a(0));
	}

	/** Submits a score. */
	public void a(g_2 listener, String leaderboardId, long score) {
		checkConnected();
		SCORES.merge(leaderboardId, score, Math::max);
		post(listener::b);
	}

	/** Loads the top scores. */
	public void a(h_2 listener, String leaderboardId, int span, int collection, int maxResults) {
		checkConnected();
		// No scores load: the listener only hears that it finished.
		post(listener::c);
	}
}
