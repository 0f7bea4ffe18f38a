/*
 * Performs one tick of held-down firing. RepeatTouchListener schedules it on its repeatHandler,
 * and it reposts itself every fireRepeatDelay until the listener removes it on release. A tick
 * acts only while rounds remain and RELOAD is hidden. With autoReload it plays the shot effects
 * alone; otherwise it also removes the last bullet image and decrements roundsLeft. When the count
 * reaches 0 it shows RELOAD, wobbles the handle and plays the empty sound.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

final class RepeatTask implements Runnable {

	private RepeatTouchListener owner;

	RepeatTask(RepeatTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		Gs_gs activity = owner.activity;

		if (activity.roundsLeft != 0) {

			int childCount = activity.ammoContainer.getChildCount();

			// The newest bullet image is the last child. With 10 rounds, child 9 is removed.
			int removableIndex = activity.roundsLeft - 1;

			if (childCount >= 0) {

				if (activity.reloadText.getVisibility() == View.INVISIBLE) {
					activity.wobbleHandle();

					// In this mode no rounds are used up
					if (activity.autoReload) {

						activity.animateRecoil();
						activity.fireSound.play(activity.fireSoundId, 1, 1, 0, 0,
								1);
						activity.vibrateAndFlash();
						activity.ejectShell();

					} else {

						// Remove an ammo image if we have an available
						// one
						if (activity.roundsLeft >= 0) {
							activity.ammoContainer.removeViewAt(removableIndex);

						}

						// If we still have rounds left
						if (activity.roundsLeft > 0) {

							activity.ejectShell();
							activity.animateRecoil();
							activity.vibrateAndFlash();
							activity.fireSound.play(activity.fireSoundId, 1,
									1, 0, 0, 1);
						} else {
							activity.emptySound.play(activity.emptySoundId, 1,
									1, 0, 0, 1);

						}

						activity.roundsLeft--;
					}

				}

				// Activate reload button
				if (activity.roundsLeft == 0) {

					activity.reloadText.setVisibility(View.VISIBLE);

				}

				if (activity.reloadText.getVisibility() == View.VISIBLE
						&& activity.roundsLeft == 0) {

					activity.wobbleHandle();

					activity.emptySound.play(activity.emptySoundId, 1, 1, 0, 0,
							1);

				}
			}

		}

		// It reposts even with roundsLeft at 0, so holding on an empty magazine keeps ticking idly
		// until release.
		owner.repeatHandler.postDelayed(this, activity.fireRepeatDelay);
	}
}
