// Stand-in for the ad SDK's full-screen ad (the real SDK is not served here): it is loaded
// from a request and marked shown, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdRequest request;
	private boolean shown;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/**
	 * True right after loadAd, unlike the real SDK's asynchronous load.
	 */
	public boolean isLoaded() {
		return request != null;
	}

	public void show() {
		shown = isLoaded();
	}

	public boolean isShown() {
		return shown;
	}
}
