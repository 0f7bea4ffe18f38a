package com.elvito.futureweaponsimulator.dataa;

/**
 * Fires while rounds remain, then reschedules itself every fireDelay ms until cancelled.
 */
final class ShotRepeater implements Runnable {
	private ShotTouchListener stl;

	ShotRepeater(ShotTouchListener stl) {
		this.stl = stl;
	}

	@Override
	public final void run() {
		
		if (stl.gunActivity.ammoCount != 0) {
			stl.gunActivity.fireShot();
		}
		stl.handler.postDelayed(this, stl.gunActivity.fireDelay);

	}
}
