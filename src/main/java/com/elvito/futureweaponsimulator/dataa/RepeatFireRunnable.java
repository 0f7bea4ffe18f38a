package com.elvito.futureweaponsimulator.dataa;

import android.view.View;

/**
 * Fires one shot per tick and reposts itself every triggerDelay ms until ReloadTouchListener
 * removes it on ACTION_UP or ACTION_CANCEL.
 */
final class RepeatFireRunnable implements Runnable {
	private ReloadTouchListener owner;

	RepeatFireRunnable(ReloadTouchListener o){
		this.owner = o;
	}
	
	@Override
	public void run() {
		if (owner.activity.bulletsLeft != 0) {
				
				if (owner.activity.bulletContainer.getChildCount() >= 0) {

					// The RELOAD prompt being visible stops firing until a reload hides it again.
					if (owner.activity.reloadText.getVisibility() == View.INVISIBLE) {
						// The last grid view is the next round. With 30 left, index 29 is removed.
						int bulletID = owner.activity.bulletsLeft - 1;
						
						
						owner.activity.wobbleOkImage();
						

						if (owner.activity.infiniteAmmo) {
							owner.activity.swingLayout();
							owner.activity.shotPool.play(
									owner.activity.shotSoundId, 1, 1, 0, 0, 1);
							
							
							owner.activity.vibrateAndFlash();

							owner.activity.ejectShell();

						} else {

							if (owner.activity.bulletsLeft >= 0)

								owner.activity.bulletContainer
										.removeViewAt(bulletID);

							if (owner.activity.bulletsLeft > 0) {
								
								owner.activity.ejectShell();
								owner.activity.swingLayout();
								
								owner.activity.vibrateAndFlash();

								owner.activity.shotPool.play(
										owner.activity.shotSoundId, 1, 1, 0, 0, 1);
							} else {
								
								owner.activity.emptyPool.play(
										owner.activity.emptySoundId, 1, 1, 0, 0, 1);
							}
							owner.activity.bulletsLeft--;

							
						}

					}

					// The tick that empties the magazine shows the prompt, wobbles okImage and plays
					// the empty click; later ticks stop at the bulletsLeft check above.
					if (owner.activity.bulletsLeft == 0) {
						owner.activity.reloadText.setVisibility(View.VISIBLE);
					}

					if (owner.activity.reloadText.getVisibility() == View.VISIBLE
							&& owner.activity.bulletsLeft == 0) {
						owner.activity.wobbleOkImage();
						owner.activity.emptyPool.play(owner.activity.emptySoundId, 1,
								1, 0, 0, 1);
					}
				}
			
		}

		
		
		// повтор с таймаутом
		owner.repeatHandler.postDelayed(this, owner.activity.triggerDelay);

		
	}

}
