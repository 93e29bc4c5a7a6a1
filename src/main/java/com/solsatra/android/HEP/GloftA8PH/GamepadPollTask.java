/*
 * Recomputes the shared Game.controllerMode on each timer run, starting from 0, and calls
 * GL2JNILib.nativeSetPowerAConnected only when the result differs from the previous value. Every
 * check sits behind a non-null game.controller, and an Archos GAMEPAD2 build overrides any earlier
 * result with 6.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.os.Build;
import android.view.InputDevice;

import java.util.TimerTask;

final class GamepadPollTask extends TimerTask {
	final Game game;

	GamepadPollTask(final Game game) {
		super();
		this.game = game;
	}

	public final void run() {
		int oldController;
		oldController = Game.controllerMode;
		Game.controllerMode = 0;
		if (this.game.controller != null) {
			if (this.game.controller.getState(1) == 1) {
				// Reached only while state 1 is 1: state 4 of 0 gives mode 1, 1 gives 2, anything
				// else leaves 0.
				switch (this.game.controller.getState(4)) {
				case 0:
					Game.controllerMode = 1;
					break;
				case 1:
					Game.controllerMode = 2;
					break;
				}
			} else {
				final int[] devicesList = InputDevice.getDeviceIds();
				String name;
				for (int i = 0; i < devicesList.length; i++) {
					final InputDevice device = InputDevice
							.getDevice(devicesList[i]);
					if (device != null) {
						name = device.getName();
						// Each listed exact name contains HID, so the contains test alone decides;
						// a hit gives 3 and stops the scan.
						if (name.compareTo("Moga Pro HID") == 0
								|| name.compareTo("Broadcom Bluetooth HID") == 0
								|| name.compareTo("Samsung Bluetooth HID") == 0
								|| name.compareTo("BT HID") == 0
								|| name.contains("HID")) {
							Game.controllerMode = 3;
							break;
						}

						// No break follows, so a later device may replace 5 or 7, or end the scan
						// with 3.
						if (name.compareTo("nvidia_Corporation nvidia_joypad") == 0
								|| name.compareTo("NVidia Virtual Mouse") == 0) {
							Game.controllerMode = 5;
						} else if (device.getName().compareTo(
								"Sony PLAYSTATION(R)3 Controller") == 0
								|| device.getName().compareTo(
										"Generic X-Box pad") == 0) {
							Game.controllerMode = 7;
						}
					}
				}
			}

			final String manufacturer = android.os.Build.MANUFACTURER;
			final String model = android.os.Build.MODEL;

			if (manufacturer.contains("Archos")
					&& model.contains("GAMEPAD2")) {
				Game.controllerMode = 6;
			}

			if (oldController != Game.controllerMode)
				GL2JNILib.nativeSetPowerAConnected(Game.controllerMode);

		}
	}
}
