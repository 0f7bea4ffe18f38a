/*
 * Runs A_main.loadInterstitial(); ReloadClickListener posts it 1200 ms after showing one.
 */
package com.elvito.futureweaponsimulator.dataa;

 final class InterstitialRunnable implements Runnable {
	
	InterstitialRunnable(A_r_x activity) {
	}

	public void run() {
		A_main.loadInterstitial();
	}
}
