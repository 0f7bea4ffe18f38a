package com.elvito.futureweaponsimulator.dataa;

/**
 * Calls afterLimitReached. The activity argument is not kept.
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
