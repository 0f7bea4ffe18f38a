package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera.Parameters;

 final class FlashOffRunnable implements Runnable {
	private A_r_x activity;
	FlashOffRunnable(A_r_x shootingActivity) {
		activity=shootingActivity;
	}
	/**
	 * Turns the torch off by reusing the parameters that ejectShell set, unless onPause released
	 * the camera meanwhile.
	 */
	public void run() {
		activity.cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
		if (activity.camera != null)
			activity.camera.setParameters(activity.cameraParams);
	}
}
