package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;

// Класс слушателя сенсорных событий.

final class ReloadTouchListener implements View.OnTouchListener {

	private final RotateAnimation releaseAnim;
	private final RotateAnimation pressAnim;
	private Runnable repeatRunnable;

	X_M_8 activity;
	/**
	 * Non-null exactly while the fire button is held down. It doubles as the flag that a repeat
	 * loop is already running.
	 */
	Handler repeatHandler;

	ReloadTouchListener(X_M_8 activity, RotateAnimation releaseAnim,
			RotateAnimation pressAnim) {
		this.activity = activity;
		this.releaseAnim = releaseAnim;
		this.pressAnim = pressAnim;

		repeatRunnable = new RepeatFireRunnable(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Presses are ignored while the button is unclickable, during reload or before the first
		// bullet layout; a lift or a cancel still stops the repeat loop.
		if (activity.fireButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {

			// если действие - нажатие кнопки
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				if (repeatHandler == null) {

					repeatHandler = new Handler();

					// перезапускать, пока кнопка не отпущена
					repeatHandler.postDelayed(repeatRunnable,
							activity.triggerDelay);

					activity.okImage.postDelayed(new OkWobbleRunnable(this,
							pressAnim), 50);

					// Динамичный стиль, тряска ОК
				} else {
					// A second ACTION_DOWN while firing is consumed, so no second loop starts.
					return true;
				}
				// при отпускании кнопки
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (repeatHandler != null) {

					// стоп, чувак
					repeatHandler.removeCallbacks(repeatRunnable);
					repeatHandler = null;

					activity.okImage.startAnimation(releaseAnim);

				} else {
					return true;
				}
			}

		}

		return false;
	}
}
