package com.elvito.futureweaponsimulator.dataa;

/**
 * Posted 1200 ms after A_main.prepareInterstitial by ReloadClickListener.
 */
final class DelayedAdTask implements Runnable{

    DelayedAdTask(SC2 s2){

    }

    @Override
    public final void run() {
        A_main.showInterstitial();

    }
}
