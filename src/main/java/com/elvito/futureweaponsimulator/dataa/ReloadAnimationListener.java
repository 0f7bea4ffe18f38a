package com.elvito.futureweaponsimulator.dataa;

import android.view.animation.Animation;

 final class ReloadAnimationListener implements Animation.AnimationListener {
	A_r_x myAncestor;
	
	ReloadAnimationListener(A_r_x myAncestor) {
		super();
		this.myAncestor = myAncestor;
	}

	/**
	 * While the animation runs, shooting and magazine taps are blocked. The open sound plays at
	 * the start and the close sound 370 ms later.
	 */
	public void onAnimationStart(Animation arg0) {
		myAncestor.shotButton.setClickable(false);
		myAncestor.magazineImage.setClickable(false);
		myAncestor.magazineOpenStreamId=myAncestor.reloadReadySound.play(myAncestor.magazineOpenSoundId,1,1,0,0,1);
		myAncestor.magazineImage.postDelayed(new ReloadSoundRunnable(this), 370);
		}

		public void onAnimationRepeat(Animation arg0) {
			
		}

		/**
		 * Re-enables input and plays the pull sound when the animation ends.
		 */
		public void onAnimationEnd(Animation arg0) {		
			myAncestor.shotButton.setClickable(true);
			myAncestor.magazineImage.setClickable(true);
			 myAncestor.reloadStreamId= myAncestor.reloadSound.play(myAncestor.reloadPullSoundId,1,1,0,0,1);
		}
	}
