/*
 * Posted by SLD when the closing slide ends; it marks the layout closed (state 0) and hides the
 * panel child.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

final class SlideCloseRunnable implements Runnable
{
	private SLD slide;
	SlideCloseRunnable(SLD s)
	{
		this.slide = s;
	}
	
	public void run()
	{
		this.slide.state = 0;
		this.slide.firstChild.setVisibility(View.GONE);
	}
}
