/*
 * Checks Bb3's ad pacing on actionCount. Three finished throws raise the count to its limit
 * without creating an ad. The fourth loads one without showing it and restarts the count at 1, and
 * the show follows 1200 ms later. The static counter, limit and ad are reset first, since A_main
 * keeps them between tests.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.elvito.futureweaponsimulator.R;

/** Bb3's interstitial (issue 7); its throws and back button are in BombsTest. */
@RunWith(RobolectricTestRunner.class)
public class Bb3Test {

	@Test
	public void everyFourthThrowBringsAnInterstitial() {
		A_main.actionCount = 0;
		A_main.actionLimit = A_main.AD_INTERVAL;
		A_main.interstitial = null;
		View bomb = Screens.open(Bb3.class).findViewById(R.id.bomb_image_id);

		// Each explosion counts one throw; the fourth finds the counter at the limit (3).
		for (int i = 0; i < 3; i++) {
			throwAndWait(bomb);
		}
		assertEquals(3, A_main.actionCount);
		assertNull(A_main.interstitial);
		throwAndWait(bomb);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		assertEquals(1, A_main.actionCount);
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
	}

	/** Taps the bomb and lets the 600 ms throw and the 950 ms explosion run, so the next tap throws again. */
	private static void throwAndWait(View bomb) {
		Screens.tap(bomb);
		// 1800 ms leaves 250 ms beyond the 1550 ms the throw and explosion take together.
		Screens.idle(1800);
	}
}
