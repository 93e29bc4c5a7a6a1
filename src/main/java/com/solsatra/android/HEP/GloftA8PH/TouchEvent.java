package com.solsatra.android.HEP.GloftA8PH;

/**
 * One slot of GL2JNIView's touch ring, run on the GL thread; it hands the engine the values it
 * holds when it runs.
 */
final class TouchEvent implements Runnable
{
	final GL2JNIView view;
	private int type, x, y, pointerId;

	TouchEvent(GL2JNIView view)
	{
		this.view = view;
	}

	/**
	 * Overwrites the slot; if set runs again before run, the engine gets only the newer values.
	 */
	final void set(int type, int x, int y, int pointerId)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
	}

	@Override
	public final void run()
	{
		GL2JNILib.touchEvent(type, x, y, pointerId);
	}
}
