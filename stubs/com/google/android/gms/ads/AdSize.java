// Stand-in for the ad SDK's banner sizes (the real SDK is not served here).
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Holds no dimensions.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
