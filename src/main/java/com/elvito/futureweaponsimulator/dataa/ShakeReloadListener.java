/*
 * Fires one shot for each shake ShakeDetector reports, using the same steps as a RepeatTask tick.
 * It removes the last bullet image, plays effects and decrements roundsLeft unless autoReload is
 * on, and shows RELOAD with the empty sound at 0. Unlike RepeatTask, it does not check roundsLeft
 * before acting and does not reschedule itself.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

final class ShakeReloadListener implements ShakeDetector.OnShakeListener {

	private Gs_gs activity;

	ShakeReloadListener(Gs_gs activity) {
		this.activity = activity;

	}

	@Override
	public final void onShake() {

		int childCount = activity.ammoContainer.getChildCount();

		// Index of the last bullet image. For example, with 7 rounds left, child 6 is removed.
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

					// When this brings the count to 0, the checks below show RELOAD, which blocks
					// further shake shots until a reload hides it.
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
}
