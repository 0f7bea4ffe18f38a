package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

/**
 * Reload from the RELOAD text. Every call increments A_main.reloadCount. At reloadThreshold the
 * count resets to 0, then handleReloadThreshold runs, afterReloadThreshold follows 1200 ms later,
 * and the count ends at 1.
 */
final class ReloadClickListener implements View.OnClickListener {

	private Gs_gs activity;

	ReloadClickListener(Gs_gs activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Cleared first because fillAmmoGrid restarts ids at 1000.
		activity.ammoContainer.removeAllViews();

		activity.reloadStreamId = activity.magazineSound.play(activity.magazineSoundId, 1, 1, 0, 0, 1);

		activity.roundsLeft = activity.magazineSize;

		if (activity.reloadReady == true) {
			activity.reloadReady = false;

			if (A_main.reloadCount >= A_main.reloadThreshold) {
				A_main.reloadCount = 0;

				A_main.handleReloadThreshold(activity);

				new Handler().postDelayed(new DelayedMainTask(activity), 1200);
			}
			A_main.reloadCount += 1;
		}

		if (A_main.reloadFlag) {

		}

		activity.shotsFired += 1;
		// fillAmmoGrid also hides reloadText, which lets RepeatTask fire again.
		activity.fillAmmoGrid(activity.roundsLeft, activity.ammoImageRes);
		activity.reloadReady = true;

	}

}
