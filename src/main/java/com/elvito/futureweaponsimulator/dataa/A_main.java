/*
 * Fills the launcher list from SCREENS and starts the picked activity. It also keeps static state
 * that every screen shares: counters with matching limits, flags, and one InterstitialAd together
 * with the activity it was made for. Because these values are static, they live as long as the
 * process rather than as long as a screen, so a count begun on one screen visit carries into the
 * next. Each prepare replaces the single ad, so whichever screen prepared last owns it.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: one list entry per screen, and the counters and interstitial the screens share.
 * Each screen counts its reloads (or throws) on one of the counters below; at the limit it resets
 * the counter, hands itself to one of the methods below, and 1200 ms later calls a second one.
 */
public class A_main extends ListActivity {

	/**
	 * Row i of the list is SCREENS[i], shown by its simple name, and a click starts
	 * SCREENS[position], so reordering this array reorders both together.
	 */
	static final Class<?>[] SCREENS = { A_r_x.class, Cz.class, Eg_l.class, Gs_gs.class,
			H_GE36.class, K_rfbe.class, R51_gun.class, RA.class, SC2.class, SCr1.class,
			SG556.class, Sar_12.class, StSG.class, T21.class, Vector.class, X_M_8.class,
			Bb1.class, Bb2.class, Bb3.class };

	/** Counted reloads (throws on the bomb screens) between two interstitials. */
	static final int AD_INTERVAL = 3;

	static int interstitialCounter, reloadCount, clickCount, adCounter, reloadClicks,
			generalClick, reloadCounter, actionCount;
	/**
	 * With a limit of 3, the tests show a count reaching 3 on the third action. The fourth action
	 * finds it at the limit, so the ad comes then and counting restarts at 1.
	 */
	static int interstitialInterval = AD_INTERVAL, reloadThreshold = AD_INTERVAL,
			clickLimit = AD_INTERVAL, adThreshold = AD_INTERVAL, adInterval = AD_INTERVAL,
			reloadClickLimit = AD_INTERVAL, reloadClicksPerAd = AD_INTERVAL,
			generalClickLimit = AD_INTERVAL, reloadLimit = AD_INTERVAL, actionLimit = AD_INTERVAL;

	static boolean interstitialShowing, reloadFlag, reloadBlocked, paused, reloadAnimationOff,
			magazineAnimDisabled, reloadLocked, reloadAnimBlocked, skipReloadAnimation,
			skipReloadAnim, blocked, ruskyrulett;

	static InterstitialAd interstitial;
	private static Activity adActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = new String[SCREENS.length];
		for (int i = 0; i < SCREENS.length; i++) {
			names[i] = SCREENS[i].getSimpleName();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		startActivity(new Intent(this, SCREENS[position]));
	}

	/** Creates an interstitial for the screen and loads it. */
	static void prepareInterstitial(Activity activity) {
		adActivity = activity;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/** Shows the loaded interstitial. */
	static void showInterstitial() {
		// Does nothing before the first prepare or while the current ad is not loaded, and the
		// call is not retried.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/** Loads an interstitial for the screen and shows it. */
	static void showInterstitial(Activity activity) {
		prepareInterstitial(activity);
		showInterstitial();
	}

	/** Loads the next interstitial for the screen that showed the last one. */
	static void loadInterstitial() {
		prepareInterstitial(adActivity);
	}
}
