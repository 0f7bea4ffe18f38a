/*
 * Fires one shot of a held shot button each time it runs, then reposts itself on the
 * TouchHoldListener's holdHandler. Shots therefore repeat every holdDelay ms until that listener
 * removes the callback on release. It reads and changes RA's shared state: bulletsLeft, the bullet
 * views in bulletContainer, and reloadText, whose visibility blocks shooting.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.widget.TextView;

final class HoldRepeatRunnable implements Runnable {
	private TouchHoldListener owner;

	HoldRepeatRunnable(TouchHoldListener _owner) {
		this.owner = _owner;
	}

	@Override
	public final void run() {
		if (owner.gun.bulletsLeft != 0) {
			RA gun = owner.gun;
			if (gun.bulletContainer.getChildCount()>=0) {
			if (gun.reloadText.getVisibility() == TextView.INVISIBLE) {
				// i is the index of the last bullet view. With bulletsLeft 20 the code removes
				// child 19, and the decrement below leaves 19 bullets and 19 views.
				int i = gun.bulletsLeft - 1;
				gun.playOkAnimation();
				// With unlimitedAmmo set, no bullet view is removed and bulletsLeft is unchanged.
				if (owner.gun.unlimitedAmmo) {
					gun.playSwayAnimation();
					gun.shotSoundPool.play(gun.shotSoundId, 1, 1, 0, 0, 1);
					gun.vibrateAndFlash();
					gun.ejectShell();
				} else {
					if (owner.gun.bulletsLeft >= 0) {
						owner.gun.bulletContainer.removeViewAt(i);
					}
					if (owner.gun.bulletsLeft > 0) {
						gun.ejectShell();
						gun.playSwayAnimation();
						gun.vibrateAndFlash();
						gun.shotSoundPool.play(gun.shotSoundId, 1, 1, 0, 0, 1);
					} else {
						owner.gun.emptySoundPool.play(owner.gun.emptySoundId,
								1, 1, 0, 0, 1);
					}
					owner.gun.bulletsLeft--;
				}
			}
			if (owner.gun.bulletsLeft == 0) {
				owner.gun.reloadText.setVisibility(TextView.VISIBLE);
			}
			if (owner.gun.reloadText.getVisibility() == TextView.VISIBLE
					&& owner.gun.bulletsLeft == 0) {
				gun.playOkAnimation();
				owner.gun.emptySoundPool.play(owner.gun.emptySoundId, 1, 1, 0,
						0, 1);
			}
		}
		}
		// Reposts even with zero bullets, so the loop keeps ticking silently while held. holdDelay
		// is read again on every tick.
		owner.holdHandler.postDelayed(this, owner.gun.holdDelay);
	}
}
