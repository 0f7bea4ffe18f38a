/*
 * Feeds accelerometer readings through a ShakeDetector on the application context and counts the
 * listener's calls. A reading at rest and a brisk one (magnitude 13) give none, each shake gives
 * one, and shakes while paused or after stop are not counted. addAccelerometer runs first so that
 * the detector finds a sensor.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	/**
	 * A field, so that the lambda can change it.
	 */
	private int shakes;

	@Test
	public void onlyAStrongReadingFiresAndOnlyWhileListening() {
		Screens.addAccelerometer();
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		detector.setOnShakeListener(() -> shakes++);
		detector.resume();

		Screens.accelerate(0f, 0f, 9.8f); // at rest
		Screens.accelerate(3f, 4f, 12f); // a brisk move, well short of a shake
		assertEquals(0, shakes);
		Screens.shake();
		assertEquals(1, shakes);

		detector.pause();
		Screens.shake();
		assertEquals(1, shakes);
		detector.resume();
		Screens.shake();
		assertEquals(2, shakes);
		detector.stop();
		Screens.shake();
		assertEquals(2, shakes);
	}
}
