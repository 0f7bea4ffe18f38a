package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	private X_M_8 activity;

	ReloadClickListener(X_M_8 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Refills on every tap, even while reloadReady is false.
		activity.bulletContainer.removeAllViews();
		activity.bulletsLeft = activity.magazineSize;

		if (activity.reloadReady) {
			activity.reloadReady = false;

			// Once the counter reaches reloadClicksPerAd, it resets and an interstitial is
			// prepared, then shown 1200 ms later.
			if (A_main.reloadClicks >= A_main.reloadClicksPerAd) {
				A_main.reloadClicks = 0;
				A_main.prepareInterstitial(activity);
				new Handler().postDelayed(new InterstitialRunnable(
						activity), 1200);
			}

			A_main.reloadClicks++;

		}

		// прозвучал исходный звук перезарядки
		activity.playReload();

		activity.loadBullets(activity.bulletsLeft, activity.bulletImage);

	}

}
