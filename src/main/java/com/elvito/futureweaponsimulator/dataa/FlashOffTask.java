package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

/**
 * Turns the torch off with the parameters ejectShell last fetched, unless onPause released
 * activity.camera meanwhile.
 */
final class FlashOffTask implements Runnable {

	private Gs_gs activity;

	FlashOffTask(Gs_gs activity) {

		this.activity = activity;

	}

	@Override
	public final void run() {

		activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		if (activity.camera != null)
			activity.camera.setParameters(activity.cameraParams);

	}
}
