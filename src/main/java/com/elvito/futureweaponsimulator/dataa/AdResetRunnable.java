package com.elvito.futureweaponsimulator.dataa;

/**
 * Calls A_main.loadInterstitial. The activity argument is not kept.
 */
final class AdResetRunnable implements Runnable {
	
	AdResetRunnable(H_GE36 activity)
	{
		
	}
	
	@Override
	public void run() {
		A_main.loadInterstitial();
	}
}
