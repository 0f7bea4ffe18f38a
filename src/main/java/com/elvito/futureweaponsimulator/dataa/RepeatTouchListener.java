package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fires repeatedly while the fire button is held, with the first shot after fireRepeatDelay.
 * Touches are ignored while the button is unclickable. A lift or a cancelled touch stops the
 * repeat.
 */
final class RepeatTouchListener implements View.OnTouchListener {

	Gs_gs activity;

	RepeatTouchListener(Gs_gs activity) {

		this.activity = activity;
		repeatTask = new RepeatTask(this);
	}

	private Runnable repeatTask;

	Handler repeatHandler;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		if (activity.fireButton.isClickable()) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// A non-null handler means a repeat is already scheduled, so a second down is
				// consumed.
				if (repeatHandler == null) {
					repeatHandler = new Handler();
					repeatHandler.postDelayed(repeatTask,
							activity.fireRepeatDelay);
					// Falls through to return false so the Button still gets its pressed state and
					// click.
					break;
				}

				return true;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (repeatHandler != null) {
					repeatHandler.removeCallbacks(repeatTask);
					repeatHandler = null;
					break;
				}
				return true;
			}
		}

		return false;
	}

}
