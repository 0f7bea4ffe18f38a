/*
 * Posted by SLD when the opening slide ends; it marks the layout open (state 2) and keeps the
 * panel child visible.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

final class SlideOpenRunnable implements Runnable
{
	private SLD slide;
	SlideOpenRunnable(SLD s)
	{
		this.slide = s;
	}
	
	public void run()
	{
		this.slide.state = 2;
		this.slide.firstChild.setVisibility(View.VISIBLE);
	}
}
