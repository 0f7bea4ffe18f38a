package com.elvito.futureweaponsimulator.dataa;

import android.hardware.Camera;

/**
 * Runs frameDel ms after ejectShell to turn the torch back off.
 */
final class FlashOffTask implements Runnable{

    private SC2 activity;

    FlashOffTask(SC2 s3){
        this.activity = s3;
    }//constructor

    @Override
    public final void run() {
        activity.ms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        activity.camera.setParameters(activity.ms);

    }
}
