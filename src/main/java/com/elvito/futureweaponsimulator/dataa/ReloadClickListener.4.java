package com.elvito.futureweaponsimulator.dataa;

import android.os.Handler;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  private K_rfbe gunActivity;

  ReloadClickListener(K_rfbe gunActivity) {
    this.gunActivity = gunActivity;
  }

  @Override
  public final void onClick(View v) {
    gunActivity.ammoContainer.removeAllViews();
    gunActivity.ammoCount = gunActivity.magazineSize;

    // The ad counter advances only while reloadReady is set; slideMagazine sets it back unless
    // A_main.paused is set. When adCounter reaches adThreshold it resets to 0, the ad shows, then
    // the counter becomes 1.
    if (gunActivity.reloadReady) {
      gunActivity.reloadReady = false;
      if (A_main.adCounter >= A_main.adThreshold) {
        A_main.adCounter = 0;
        A_main.showAd(gunActivity);
        new Handler().postDelayed(new MainRunnable(gunActivity), 1200);
      }
      ++A_main.adCounter;
    }

    gunActivity.slideMagazine();
    gunActivity.reloadCount++;
    gunActivity.fillMagazine(gunActivity.ammoCount, gunActivity.bulletRes);
  }
}
