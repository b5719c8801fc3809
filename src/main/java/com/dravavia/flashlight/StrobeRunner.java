/*
 * Holds the strobe loop and its controls. The UI thread writes delay, delayoff and requestStop
 * while the loop thread reads them, which is why they are volatile. controller must be set before
 * run starts, because every run ends by posting controller's mShowToastRunnable.
 */
package com.dravavia.flashlight;

import android.hardware.Camera;

/**
 * The strobe: one shared instance, run on a thread of its own by StrobeLightConfig. It opens the
 * camera and flashes the LED, delay ms on and delayoff ms off, until requestStop is set.
 */
public class StrobeRunner implements Runnable {

	private static StrobeRunner instance;

	public static synchronized StrobeRunner getInstance() {
		if (instance == null)
			instance = new StrobeRunner();
		return instance;
	}

	StrobeLightConfig controller;
	volatile boolean isRunning = false;
	volatile boolean requestStop = false;
	// 250 ms, as the wheel gives at its start position
	volatile int delay = 250;
	volatile int delayoff = 250;
	// "" means no error; showMessage clears it once shown
	volatile String errorMessage = "";

	public void run() {
		// Cleared on entry so that a stop left over from the previous run does not end this one at
		// once.
		requestStop = false;
		isRunning = true;
		Camera cam = null;

		try {
			cam = Camera.open();
			Camera.Parameters p = cam.getParameters();
			cam.startPreview();

			// The stop flag is read only once per cycle, so a stop can take up to delay + delayoff
			// ms to act: 500 ms at the 250 + 250 start values.
			while (!requestStop) {
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				cam.setParameters(p);
				Thread.sleep(delay);
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cam.setParameters(p);
				Thread.sleep(delayoff);
			}

			cam.stopPreview();
		} catch (Exception e) {
			// Any failure in open, getParameters, setParameters or an interrupted sleep ends the
			// run here and skips stopPreview. The release below still runs.
			errorMessage = "Camera error: " + e.getMessage();
		}

		if (cam != null)
			cam.release();

		isRunning = false;
		// showMessage runs on the main thread: it shows any error and unchecks the toggle
		controller.mHandler.post(controller.mShowToastRunnable);
	}

}
