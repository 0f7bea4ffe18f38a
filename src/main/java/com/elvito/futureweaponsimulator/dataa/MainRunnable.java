package com.elvito.futureweaponsimulator.dataa;

/**
 * Calls A_main.onAdClosed(); the constructor argument is not kept.
 */
final class MainRunnable implements Runnable {
  MainRunnable(K_rfbe gunActivity) {
  }

  @Override
  public final void run() {
    A_main.onAdClosed();
  }
}
