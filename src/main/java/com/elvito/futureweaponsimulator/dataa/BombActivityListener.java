/*
 * Turns each shake reported by ShakeDetector into a throwBomb call on the given Bb3, the same as
 * tapping the bomb.
 */
package com.elvito.futureweaponsimulator.dataa;

final class BombActivityListener implements ShakeDetector.OnShakeListener
{
	private Bb3 activity;
	BombActivityListener(Bb3 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onShake()
	{
		this.activity.throwBomb();
	}
}
