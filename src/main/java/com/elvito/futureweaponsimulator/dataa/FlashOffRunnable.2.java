package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera.Parameters;

/**
 * Turns the torch off with the parameters saved by ejectShell; the camera must still be open.
 */
final class FlashOffRunnable implements Runnable {

	private H_GE36 activity;

	FlashOffRunnable(H_GE36 activity) {
		this.activity = activity;
	}

	public final void run() {

		activity.cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);

		activity.camera.setParameters(activity.cameraParams);
	}
}
