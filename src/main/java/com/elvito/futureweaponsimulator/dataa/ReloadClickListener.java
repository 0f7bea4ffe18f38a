package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

 final class ReloadClickListener implements View.OnClickListener {
	
	private A_r_x myAncestor;
	
	ReloadClickListener(A_r_x myAncestor) {
		super();
		this.myAncestor = myAncestor;
	}

	/**
	 * ammoLeft is reset before fillMagazine because fillMagazine draws ammoLeft icons.
	 */
	public void onClick(View v) {
		myAncestor.ammoLayout.removeAllViews();
		myAncestor.ammoLeft=myAncestor.magazineSize;
		if (!myAncestor.canReload)
		{
		}
		else
		{

    		myAncestor.canReload=false;
    		// On reaching the interval, the counter resets to 0 and then the increment below makes
    		// it 1. With an interval of 3, an interstitial appears about every third counted
    		// reload.
    		if (A_main.interstitialCounter>=A_main.interstitialInterval)
    		{
    			A_main.interstitialCounter=0;
    			A_main.showInterstitial(myAncestor);
		        new Handler().postDelayed(new InterstitialRunnable(myAncestor), 1200);
    		}
    		A_main.interstitialCounter++;
		}
		myAncestor.reload();
		myAncestor.reloadCount++;
		myAncestor.fillMagazine(myAncestor.ammoLeft,myAncestor.ammoDrawable);
	}
}
