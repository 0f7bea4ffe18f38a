/*
 * Refills when the RELOAD text is tapped: it clears the icons, resets ammoLeft to magazineSize,
 * runs reload() and redraws the icons. While canReload is true it counts the reload, and once
 * interstitialCounter reaches interstitialInterval it resets the counter (which then becomes 1),
 * shows an interstitial and posts InterstitialRunnable.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

 final class ReloadClickListener implements View.OnClickListener {
	
	private A_r_x activity;
	
	ReloadClickListener(A_r_x activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.ammoLayout.removeAllViews();
		activity.ammoLeft=activity.magazineSize;
		if (!activity.canReload)
		{
		}
		else
		{

    		activity.canReload=false;
    		if (A_main.interstitialCounter>=A_main.interstitialInterval)
    		{
    			A_main.interstitialCounter=0;
    			A_main.showInterstitial(activity);
		        new Handler().postDelayed(new InterstitialRunnable(activity), 1200);
    		}
    		A_main.interstitialCounter++;
		}
		activity.reload();
		activity.reloadCount++;
		activity.fillMagazine(activity.ammoLeft,activity.ammoDrawable);
	}
}
