package com.elvito.futureweaponsimulator.dataa;

final class ReloadSoundRunnable implements Runnable {
  private ReloadAnimationListener ral;

  ReloadSoundRunnable(ReloadAnimationListener ral) {
    this.ral = ral;
  }

  /**
   * Plays the chamber sound and keeps its stream ID in chamberStream.
   */
  @Override
  public final void run() {
    ral.gunActivity.chamberStream = ral.gunActivity.chamberPool.play(ral.gunActivity.chamberSound, 1, 1, 0, 0, 1f);
  }
}
