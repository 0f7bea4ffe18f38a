/*
 * Starts the given rotation on the owning listener's activity okImage; ReloadTouchListener posts
 * it 50 ms after a press.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.view.animation.RotateAnimation;

final class OkWobbleRunnable implements Runnable {
	private final RotateAnimation wobble;

	OkWobbleRunnable(ReloadTouchListener owner, RotateAnimation wobble) {
		this.owner = owner;
		this.wobble = wobble;
	}

	private ReloadTouchListener owner;

	@Override
	public void run() {
		owner.activity.okImage.startAnimation(wobble);
	}

}
