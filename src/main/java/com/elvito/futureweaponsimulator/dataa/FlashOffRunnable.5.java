package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

final class FlashOffRunnable implements Runnable {
	
	private X_M_8 activity;

	FlashOffRunnable(X_M_8 activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Reuses the parameters set in ejectShell. This needs camera still open, and onPause
		// releases it.
		activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		activity.camera.setParameters(activity.cameraParams);

	}

}
