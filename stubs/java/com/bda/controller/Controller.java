package com.bda.controller;

import android.content.Context;
import android.os.Handler;

/*
 * Stand-in for the gamepad SDK's Controller (the vendor's jar is not served anywhere). There is
 * no pad unless a run sends its events with send(): a StateEvent sets that state (state 1 is the
 * connection, 1 meaning connected), and every event goes to the listener on its Handler, except
 * while the game is paused.
 */
public class Controller
{
	private final int[] states = new int[8];
	private ControllerListener listener;
	private Handler handler;
	private boolean paused;

	private Controller()
	{
	}

	public static Controller getInstance(Context context)
	{
		return new Controller();
	}

	public boolean init()
	{
		return true;
	}

	public void setListener(ControllerListener listener, Handler handler)
	{
		this.listener = listener;
		this.handler = handler;
	}

	public int getState(int state)
	{
		return states[state];
	}

	public void onPause()
	{
		paused = true;
	}

	public void onResume()
	{
		paused = false;
	}

	public void exit()
	{
		listener = null;
	}

	/** What the pad sends: a KeyEvent, MotionEvent or StateEvent. */
	public void send(final Object event)
	{
		if (event instanceof StateEvent)
			states[((StateEvent) event).getState()] = ((StateEvent) event).getAction();
		final ControllerListener l = listener;
		if (l == null || paused)
			return;
		handler.post(new Runnable() {
			public void run()
			{
				if (event instanceof KeyEvent)
					l.onKeyEvent((KeyEvent) event);
				else if (event instanceof MotionEvent)
					l.onMotionEvent((MotionEvent) event);
				else
					l.onStateEvent((StateEvent) event);
			}
		});
	}
}
