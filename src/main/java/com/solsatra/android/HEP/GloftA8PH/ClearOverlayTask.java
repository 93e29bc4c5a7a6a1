/*
 * Runnable that removes every child of the shared Game.splashLayout and hides it, swallowing any
 * exception, including one from a null layout.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.view.View;

final class ClearOverlayTask implements Runnable {
	final Game game;

	ClearOverlayTask(final Game game) {
		this.game = game;
	}

	public final void run() {
		try {
			Game.splashLayout.removeAllViews();
			Game.splashLayout.setVisibility(View.GONE);
		} catch (final Exception e) {
		}
	}
}
