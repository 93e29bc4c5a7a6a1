/*
 * Feeds each accelerometer event to GL2JNILib.accelerometerEvent, swapping or sign-flipping the
 * first two axes to suit the current display rotation and multiplying every axis by -SENSITIVITY.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;
import android.view.WindowManager;

final class AccelerometerListener implements SensorEventListener {
	final Game game;
	/**
	 * About 1/9.81, so a reading of 9.81 on the first axis at ROTATION_0 goes out as about -1.0.
	 */
	final static float SENSITIVITY = 0.101936795F;

	AccelerometerListener(final Game game) {
		this.game = game;
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onSensorChanged(final SensorEvent event) {
		// Rotation is read on every event, so turning the screen takes effect at the next event; a
		// value outside the four cases sends nothing.
		switch (((WindowManager) this.game
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation()) {
		case Surface.ROTATION_0:
			GL2JNILib.accelerometerEvent(-SENSITIVITY * event.values[0],
					-SENSITIVITY * event.values[1],
					-SENSITIVITY * event.values[2]);
			break;
		case Surface.ROTATION_90:
			GL2JNILib.accelerometerEvent(-SENSITIVITY * (-event.values[1]),
					-SENSITIVITY * (-event.values[0]),
					-SENSITIVITY * event.values[2]);
			break;
		case Surface.ROTATION_180:
			GL2JNILib.accelerometerEvent(-SENSITIVITY * (-event.values[0]),
					-SENSITIVITY * (-event.values[1]),
					-SENSITIVITY * event.values[2]);
			break;
		case Surface.ROTATION_270:
			GL2JNILib.accelerometerEvent(
					-SENSITIVITY * (+event.values[1]),
					-SENSITIVITY * (+event.values[0]),
					-SENSITIVITY * event.values[2]);
			break;
		}
	}
}
