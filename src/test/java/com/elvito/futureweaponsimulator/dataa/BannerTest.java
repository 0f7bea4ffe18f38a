/*
 * Checks that the banner, found as the first child of ad_lay, has been given a request and follows
 * the screen's lifecycle: it is paused on pause, unpaused on resume, and destroyed once the screen
 * is destroyed.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elvito.futureweaponsimulator.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/** The screen puts a loaded banner in ad_lay and passes its pause, resume and destroy on to it. */
	@Test
	public void screenLifecycleReachesItsBanner() {
		// setup runs create through resume, so the banner is created and running before the first
		// pause.
		ActivityController<A_r_x> screen = Robolectric.buildActivity(A_r_x.class).setup();
		AdView banner = (AdView) ((ViewGroup) screen.get().findViewById(R.id.ad_lay)).getChildAt(0);
		assertNotNull(banner.getRequest());
		screen.pause();
		assertTrue(banner.isPaused());
		screen.resume();
		assertFalse(banner.isPaused());
		// The controller needs pause and stop before destroy, matching the real lifecycle order.
		screen.pause().stop().destroy();
		assertTrue(banner.isDestroyed());
	}
}
