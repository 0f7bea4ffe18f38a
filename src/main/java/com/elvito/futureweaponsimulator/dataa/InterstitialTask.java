package com.elvito.futureweaponsimulator.dataa;

/**
 * Posted by ReloadClickListener 1200 ms after prepareInterstitial, then calls
 * A_main.showInterstitial.
 */
final class InterstitialTask implements Runnable {

    InterstitialTask(R51_gun gunActivity) {
    }

    @Override
    public void run() {
        A_main.showInterstitial();
    }
}
