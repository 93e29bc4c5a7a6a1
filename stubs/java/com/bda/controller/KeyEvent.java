package com.bda.controller;

/* Stand-in for the gamepad SDK's key event (see Controller): an action (0 down, 1 up) and an Android key code. */
public class KeyEvent
{
	private final int action, keyCode;

	public KeyEvent(int action, int keyCode)
	{
		this.action = action;
		this.keyCode = keyCode;
	}

	public int getAction()
	{
		return action;
	}

	public int getKeyCode()
	{
		return keyCode;
	}
}
