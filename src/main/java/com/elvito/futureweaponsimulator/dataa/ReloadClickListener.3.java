package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

/**
 * Reloads when the reload text is tapped. Clicks are counted, and once clickLimit is reached an ad
 * is shown and reset 1200 ms later.
 */
final class ReloadClickListener implements View.OnClickListener {

	private H_GE36 activity;

	ReloadClickListener(H_GE36 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.ammoLayout.removeAllViews();
		activity.ammoCount = activity.magazineSize;

		if (activity.readyToReload) {

			activity.readyToReload = false;
			
			if(A_main.clickCount >= A_main.clickLimit)
			{
				A_main.clickCount = 0;
				A_main.showAd(activity);
				new Handler().postDelayed(new AdResetRunnable(activity),
				 1200);
			}
			A_main.clickCount++;
			
		}

		activity.reload();
		activity.reloadCount++;

		activity.fillMagazine(activity.ammoCount, activity.bulletDrawable);
	}
}
