/*
 * Once started, counts down a fixed 5000 ms with a 5000 ms tick interval, whatever arguments are
 * given, then sets Game.gameState to 0; ticks do nothing.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.os.CountDownTimer;

final class ResetCountdownTimer extends CountDownTimer {
	final Game game;

	ResetCountdownTimer(final Game game, final long millisInFuture,
			final long countDownInterval) {
		super(5000, // //// MILLISECONDS BEFORE ENDING
				5000); // //// INTERVAL

		this.game = game;
	}

	public final void onFinish() {
		Game.gameState = 0;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
	}
}
