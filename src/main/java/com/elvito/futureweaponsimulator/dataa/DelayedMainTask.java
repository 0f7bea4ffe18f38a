package com.elvito.futureweaponsimulator.dataa;

/**
 * Runs A_main.showInterstitial once. The activity argument is not kept.
 */
final class DelayedMainTask implements Runnable {

	DelayedMainTask(Gs_gs activity) {

	}

	@Override
	public final void run() {
		A_main.showInterstitial();

	}
}
