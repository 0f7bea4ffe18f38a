package com.elvito.futureweaponsimulator.dataa;

final class InterstitialRunnable implements Runnable {
	
	/**
	 * The activity is not kept; the runnable only shows the interstitial A_main prepared.
	 */
	InterstitialRunnable(X_M_8 activity){
		
	}

	@Override
	public void run() {
		A_main.showInterstitial();
	}
}
