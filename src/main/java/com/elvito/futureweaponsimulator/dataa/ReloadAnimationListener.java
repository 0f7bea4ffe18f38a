/*
 * Locks the shot button and magazine while the reload animation started by reload() runs. At the
 * start it plays the magazine-open sound and schedules the close sound 370 ms later through
 * ReloadSoundRunnable; at the end it unlocks both and plays the pull sound.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.animation.Animation;

 final class ReloadAnimationListener implements Animation.AnimationListener {
	A_r_x activity;
	
	ReloadAnimationListener(A_r_x activity) {
		super();
		this.activity = activity;
	}

	public void onAnimationStart(Animation arg0) {
		activity.shotButton.setClickable(false);
		activity.magazineImage.setClickable(false);
		activity.magazineOpenStreamId=activity.reloadReadySound.play(activity.magazineOpenSoundId,1,1,0,0,1);
		activity.magazineImage.postDelayed(new ReloadSoundRunnable(this), 370);
		}

		public void onAnimationRepeat(Animation arg0) {
			
		}

		public void onAnimationEnd(Animation arg0) {		
			activity.shotButton.setClickable(true);
			activity.magazineImage.setClickable(true);
			 activity.reloadStreamId= activity.reloadSound.play(activity.reloadPullSoundId,1,1,0,0,1);
		}
	}
