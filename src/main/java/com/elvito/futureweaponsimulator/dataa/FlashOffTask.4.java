package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera.Parameters;

/**
 * Turns the torch back off, reusing the Parameters ejectShell just set.
 */
final class FlashOffTask implements Runnable {


	private SCr1 activity;

	FlashOffTask(SCr1 base) {
		activity = base;
	}

	@Override
	public final void run() {

		activity.p.setFlashMode(Parameters.FLASH_MODE_OFF);

		activity.camera.setParameters(activity.p);
}
}
