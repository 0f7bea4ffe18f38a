/*
 * Plays the magazine-close sound and stores its stream id in the activity; ReloadAnimationListener
 * posts it 370 ms after the reload animation starts.
 */
package com.elvito.futureweaponsimulator.dataa;

 final class ReloadSoundRunnable implements Runnable {
	private ReloadAnimationListener listener;
	
	ReloadSoundRunnable(ReloadAnimationListener listener) {
		super();
		this.listener = listener;
	}

	public  void run() {
		listener.activity.magazineCloseStreamId= listener.activity.magazineCloseSound.play(listener.activity.magazineCloseSoundId,1,1,0,0,1);
	}
}
