/*
 * Turns a held shot button into repeated fire. A press creates a Handler and posts
 * AutoFireRunnable after autoFireDelay ms, and that runnable keeps reposting itself. A lift or
 * cancel removes it and drops the handler.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class AutoFireTouchListener implements View.OnTouchListener {

	Handler handler;
	private Runnable repeatTask;
	H_GE36 activity;

	AutoFireTouchListener(H_GE36 activity) {
		this.activity = activity;
		repeatTask = new AutoFireRunnable(this);
	}

	public final boolean onTouch(View view, MotionEvent event) {
		
		// A press is ignored while the trigger is not clickable, such as during reload; a lift
		// still stops the fire.
		if(!activity.shotButton.isClickable() && event.getAction() == MotionEvent.ACTION_DOWN)
			return false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A non-null handler means fire is already running, so a second press is consumed
			// without starting another chain.
			if (handler == null) {
				handler = new Handler();
				handler.postDelayed(repeatTask, activity.autoFireDelay);
			} else {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (handler != null) {
				handler.removeCallbacks(repeatTask);
				handler = null;

			} else {
				return true;
			}
			break;
		}

		return false;
	}

}
