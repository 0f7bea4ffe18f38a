package com.elvito.futureweaponsimulator.dataa;

import android.view.animation.Animation;

/**
 * During the magazine slide, fire and magazine taps are blocked and the reload sound plays. At the
 * end both are re-enabled and the chamber sound follows 150 ms later.
 */
final class ReloadAnimationListener implements Animation.AnimationListener {
    K_rfbe gunActivity;

    ReloadAnimationListener(K_rfbe gunActivity) {
        this.gunActivity = gunActivity;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        gunActivity.fireButton.setClickable(true);
        gunActivity.magazineView.setClickable(true);
        gunActivity.magazineView.postDelayed(new ReloadSoundRunnable(this), 150);
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        gunActivity.reloadStream = gunActivity.reloadPool.play(gunActivity.reloadSound, 1, 1, 0, 0, 1f);

        gunActivity.fireButton.setClickable(false);
        gunActivity.magazineView.setClickable(false);
    }
}
