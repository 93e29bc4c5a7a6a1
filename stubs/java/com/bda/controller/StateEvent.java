package com.bda.controller;

/* Stand-in for the gamepad SDK's state event (see Controller): a state id and its value. */
public class StateEvent
{
	private final int state, action;

	public StateEvent(int state, int action)
	{
		this.state = state;
		this.action = action;
	}

	public int getState()
	{
		return state;
	}

	public int getAction()
	{
		return action;
	}
}
