/*
 * Shows, if loaded, whatever interstitial A_main holds when this runs, not when it was
 * constructed.
 */
package com.elvito.futureweaponsimulator.dataa;

/**
 * Shows the interstitial through A_main.showInterstitial. The activity argument is not kept.
 */
final class BombInterstitialRunnable implements Runnable
{
	BombInterstitialRunnable(Bb3 activity)
	{
		
	}
	
	public void run() 
	{
		A_main.showInterstitial();
	}
}
