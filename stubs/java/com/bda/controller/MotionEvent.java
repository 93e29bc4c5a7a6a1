package com.bda.controller;

/* Stand-in for the gamepad SDK's motion event (see Controller): the two sticks, on Android's axis ids X, Y, Z and RZ. */
public class MotionEvent
{
	private final float x, y, z, rz;

	public MotionEvent(float x, float y, float z, float rz)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.rz = rz;
	}

	public float getAxisValue(int axis)
	{
		switch (axis) {
		case android.view.MotionEvent.AXIS_X:
			return x;
		case android.view.MotionEvent.AXIS_Y:
			return y;
		case android.view.MotionEvent.AXIS_Z:
			return z;
		case android.view.MotionEvent.AXIS_RZ:
			return rz;
		default:
			return 0;
		}
	}
}
