package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Tapping the reload prompt always refills the magazine; click counting happens only while
 * canReload is true.
 */
final class ReloadClickListener implements OnClickListener {


	private SCr1 activity;

	
	ReloadClickListener(SCr1 base) {
		activity = base;
	}

	@Override
	public final void onClick(View view) {

			activity.bulletContainer.removeAllViews();

			activity.bulletsLeft = activity.magazineSize;
			if (activity.canReload) {
				activity.canReload = false;

				// Resetting to 0 before the increment below makes the next cycle start at 1.
				if (A_main.reloadClicks >= A_main.reloadClickLimit) {

					A_main.reloadClicks = 0;


					A_main.onReloadClickLimit(this.activity);
					
					Handler mHandler = new Handler();

					mHandler.postDelayed(new ShotDelayTask(activity), 1200);
				}

				
				A_main.reloadClicks++;

			}
			activity.playReload();
			activity.reloadCount++;
			activity.fillBullets(activity.bulletsLeft, activity.bulletDrawable);

		}
		
	
	
}
