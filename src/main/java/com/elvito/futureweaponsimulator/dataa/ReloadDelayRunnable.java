package com.elvito.futureweaponsimulator.dataa;

/**
 * Posted 1200 ms after the reload-click limit is reached. It then calls
 * A_main.showInterstitial.
 */
final class ReloadDelayRunnable implements Runnable {
	ReloadDelayRunnable(RA ra) {
	}

	@Override
	public final void run() {
		A_main.showInterstitial();
	}
}
