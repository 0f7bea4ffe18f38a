/*
 * Calls fireShot while ammoCount is non-zero and reposts itself every fireDelay ms until
 * ShotTouchListener removes it.
 */
package com.elvito.futureweaponsimulator.dataa;

final class ShotRepeater implements Runnable {
	private ShotTouchListener listener;

	ShotRepeater(ShotTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		
		if (listener.gunActivity.ammoCount != 0) {
			listener.gunActivity.fireShot();
		}
		listener.handler.postDelayed(this, listener.gunActivity.fireDelay);

	}
}
