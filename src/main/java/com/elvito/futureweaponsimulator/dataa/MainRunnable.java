package com.elvito.futureweaponsimulator.dataa;

/**
 * Calls A_main.loadInterstitial(); the constructor argument is not kept.
 */
final class MainRunnable implements Runnable {
  MainRunnable(K_rfbe gunActivity) {
  }

  @Override
  public final void run() {
    A_main.loadInterstitial();
  }
}
