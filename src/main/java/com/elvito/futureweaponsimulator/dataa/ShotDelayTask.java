package com.elvito.futureweaponsimulator.dataa;

/**
 * Runs A_main.showInterstitial once, 1200 ms after being posted.
 */
final class ShotDelayTask implements Runnable {

	
	ShotDelayTask(SCr1 base) {
	}

	@Override
	public final void run() {
		A_main.showInterstitial();
		
		
	}}
