package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holding the fire button fires repeatedly. ACTION_DOWN schedules ShotRepeater after fireDelay ms
 * and ACTION_UP or ACTION_CANCEL cancels it; a non-null handler marks a hold in progress.
 */
final class ShotTouchListener implements View.OnTouchListener {
	Handler handler;
	K_rfbe gunActivity;
	private Runnable repeater;

	ShotTouchListener(K_rfbe gunActivity) {
		this.gunActivity = gunActivity;
		repeater = new ShotRepeater(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// An unclickable button (during a reload) holds back only a new press, never its lift.
		if (gunActivity.fireButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (handler == null) {
					handler = new Handler();
					handler.postDelayed(repeater, gunActivity.fireDelay);
					break;
				} else {
					return true;
				}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (handler != null) {
					handler.removeCallbacks(repeater);
					handler = null;
					break;
				} else {
					return true;
				}
			}
		// Returning false lets the button's click listener run as well.
		return false;
	}
}
