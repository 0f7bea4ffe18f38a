package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the shot button fires repeatedly. ACTION_DOWN schedules the first shot after holdDelay
 * and ACTION_UP or ACTION_CANCEL cancels it. A non-null holdHandler marks a hold in progress.
 */
final class TouchHoldListener implements View.OnTouchListener {
	Handler holdHandler;
	RA gun;
	private Runnable holdRunnable;
	
	TouchHoldListener(RA ra){
		this.gun=ra;
		holdRunnable=new HoldRepeatRunnable(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// An unclickable button (during a reload) holds back only a new press, never its lift.
		if (gun.shotButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (holdHandler == null) {
					holdHandler = new Handler();
					holdHandler.postDelayed(holdRunnable, gun.holdDelay);
					break;
				} else {
					// A second DOWN during a hold is consumed and schedules nothing.
					return true;
				}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (holdHandler != null) {
					holdHandler.removeCallbacks(holdRunnable);
					holdHandler = null;
					break;
				} else {
					return true;
				}
			}
		}
		// Returning false lets the button's own click handling run as well.
		return false;
	}
}
