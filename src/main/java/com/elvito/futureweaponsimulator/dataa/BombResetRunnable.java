package com.elvito.futureweaponsimulator.dataa;

/**
 * Calls afterLimitReached. The activity argument is not kept.
 */
final class BombResetRunnable implements Runnable
{
	BombResetRunnable(Bb3 activity)
	{
		
	}
	
	public void run() 
	{
		A_main.showInterstitial();
	}
}
