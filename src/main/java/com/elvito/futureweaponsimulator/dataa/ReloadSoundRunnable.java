package com.elvito.futureweaponsimulator.dataa;

 final class ReloadSoundRunnable implements Runnable {
	private ReloadAnimationListener myAncestor;
	
	ReloadSoundRunnable(ReloadAnimationListener myAncestor) {
		super();
		this.myAncestor = myAncestor;
	}

	/**
	 * Plays the magazine-close sound, scheduled 370 ms after the reload animation starts.
	 */
	public  void run() {
		myAncestor.myAncestor.magazineCloseStreamId= myAncestor.myAncestor.magazineCloseSound.play(myAncestor.myAncestor.magazineCloseSoundId,1,1,0,0,1);
	}
}
