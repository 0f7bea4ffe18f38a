/*
 * Fires one shot of held-trigger fire and schedules the next. When ammo remains and reloadText is
 * hidden, it plays the shot effects through the shared H_GE36 fields. Unless ammoRefill is on, it
 * also removes the last bullet view and decrements ammoCount. It then reposts itself on the
 * listener's handler after autoFireDelay ms, until the touch listener removes it.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.widget.ImageView;

final class AutoFireRunnable implements Runnable {

	private AutoFireTouchListener touchListener;
	AutoFireRunnable(AutoFireTouchListener touchListener)
	{
		this.touchListener=touchListener;
	}
	@Override
	public final void run() {
		H_GE36 activity = touchListener.activity;
		if (activity.ammoCount != 0) {
			if (activity.ammoLayout.getChildCount() >= 0) {

				if (activity.reloadText.getVisibility() == ImageView.INVISIBLE) {

					int ammoIndex = activity.ammoCount - 1;

					/************************** Gun animation ****************************/

					activity.wobbleOkImage();

					/************************** Gun sound ***********************/
					if (activity.ammoRefill) {
						activity.animateRecoil();
						activity.shotSoundPool.play(activity.shotSoundId, 1, 1, 0,
								0, 1);
						activity.showShotFlash();
						activity.ejectShell();

					} else {
						// With 30 bullets the first shot removes view 29. At ammoCount 1 it
						// removes view 0, fires and leaves 0, so reloadText appears and the empty
						// click plays.
						if (activity.ammoCount >= 0)
							activity.ammoLayout.removeViewAt(ammoIndex);
						if (activity.ammoCount > 0) {
							activity.ejectShell();
							activity.animateRecoil();
							activity.showShotFlash();
							activity.shotSoundPool.play(activity.shotSoundId, 1, 1, 0,
									0, 1);
						} else {
							activity.emptySoundPool.play(activity.emptySoundId, 1, 1,
									0, 0, 1);

						}
						activity.ammoCount--;

					}

				}

				if (activity.ammoCount == 0) {
					activity.reloadText.setVisibility(ImageView.VISIBLE);
				}

				if (activity.reloadText.getVisibility() == ImageView.VISIBLE
						&& activity.ammoCount == 0) {
					activity.wobbleOkImage();
					activity.emptySoundPool.play(activity.emptySoundId, 1, 1, 0, 0,
							1);
				}

			}
		}

		touchListener.handler.postDelayed(this,
				touchListener.activity.autoFireDelay);

	}

}
