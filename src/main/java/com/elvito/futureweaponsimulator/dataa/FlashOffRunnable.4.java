package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

/**
 * Turns the torch off with the params ejectShell stored. The camera must still be open.
 */
final class FlashOffRunnable implements Runnable {
	private RA owner;
	
	FlashOffRunnable(RA _owner){
		this.owner=_owner;
	}

	@Override
	public void run() {
		owner.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		owner.camera.setParameters(owner.cameraParams);
	}
}
