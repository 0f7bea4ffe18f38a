/*
 * Fires the gun on each shake, but only while the shoot button is clickable, so shakes during
 * start-up or reload do nothing.
 */
package com.elvito.futureweaponsimulator.dataa;

final class ShotTrigger implements ShakeDetector.OnShakeListener {

    private R51_gun activity;

    ShotTrigger(R51_gun gunActivity) {
        this.activity = gunActivity;
    }

    @Override
    public void onShake() {
        if (activity.shootButton.isClickable()) {
            activity.fire();
        }
    }
}
