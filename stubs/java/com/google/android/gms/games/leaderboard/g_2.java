package com.google.android.gms.games.leaderboard;

/** Stand-in for Google Play games' score-submitted listener. */
public interface g_2 {
	void b();
}
