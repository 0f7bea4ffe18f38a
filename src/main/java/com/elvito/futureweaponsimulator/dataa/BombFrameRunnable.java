/*
 * Posted by Bb3 after the explosion frames' total length; hides the frame view, shows the bomb,
 * and re-enables both clicks and throwing.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

final class BombFrameRunnable implements Runnable
{
	private Bb3 activity;
	BombFrameRunnable(Bb3 activity)
	{
		this.activity = activity;
	}
	
	public void run() 
	{
		this.activity.frameImage.setVisibility(View.INVISIBLE);		
		this.activity.bombImage.setVisibility(View.VISIBLE);
		this.activity.bombImage.setClickable(true);
		this.activity.canThrow = true;
	}
}
