package com.elvito.futureweaponsimulator.dataa;

import android.view.animation.Animation;

/**
 * Reload animation listener. It blocks shooting and reloading while the animation runs and plays
 * the reload sound as it starts.
 */
final class ReloadAnimationListener implements Animation.AnimationListener {

    private R51_gun activity;

    ReloadAnimationListener(R51_gun gunActivity) {
        this.activity = gunActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shootButton.setClickable(true);
        activity.magazineView.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The stream ID is kept on the activity so the reload sound can be addressed later.
        activity.reloadStreamId = activity.reloadSound.play(activity.reloadSoundId,1,1,0,0,1);
        activity.shootButton.setClickable(false);
        activity.magazineView.setClickable(false);
    }
}
