package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elvito.futureweaponsimulator.R;

/**
 * Reload handler. It refills the magazine to one full row, counts reloads toward an interstitial,
 * and plays the reload animation unless it is switched off.
 */
final class ReloadClickListener implements View.OnClickListener {

    private R51_gun activity;

    ReloadClickListener(R51_gun gunActivity) {
        this.activity = gunActivity;
    }

    @Override
    public void onClick(View v) {

        // The count is reset and old views cleared before fillAmmoGrid, which adds views without
        // removing any.
        activity.ammoContainer.removeAllViews();
        activity.ammoCount = activity.ammoPerRow;

        if (activity.canShoot == true) {

            activity.canShoot = false;

            // Once adCounter reaches adInterval it resets to 0, and the interstitial is loaded now
            // and shown 1200 ms later.
            if (A_main.adCounter >= A_main.adInterval) {
                A_main.adCounter = 0;
                A_main.loadInterstitial(activity);

                new Handler().postDelayed(new InterstitialTask(activity), 1200);
            }

            A_main.adCounter++;
        }

        if (A_main.reloadAnimationOff == false) {

            Animation fadeAnim = AnimationUtils.loadAnimation(
                    activity.getApplicationContext(), R.anim.reload);

            activity.magazineView.startAnimation(fadeAnim);
            activity.canShoot = true;

            // Attached after startAnimation, which still works because the animation begins on the
            // next drawn frame.
            fadeAnim.setAnimationListener(new ReloadAnimationListener(activity));

        }

        activity.clickCount++;
        activity.fillAmmoGrid(activity.ammoCount, activity.bulletImageId);
    }
}
