package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

/**
 * Turns the torch off after the delay ejectShell posts, reusing the parameters that ejectShell
 * filled in.
 */
final class FlashOffTask  implements Runnable {

    private R51_gun activity;

    FlashOffTask(R51_gun gunActivity) {
        this.activity = gunActivity;
    }

    @Override
    public void run() {
        activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        activity.camera.setParameters(activity.cameraParams);
    }
}
