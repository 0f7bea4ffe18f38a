package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

final class FlashOffRunnable implements Runnable {
  private K_rfbe activity;

  FlashOffRunnable(K_rfbe activity) {
    this.activity = activity;
  }

  /**
   * Switches the torch off using the Parameters object that ejectShell stored.
   */
  @Override
  public final void run() {
    activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    activity.camera.setParameters(activity.cameraParams);
  }
}
