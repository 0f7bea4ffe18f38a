/*
 * Robolectric tests drive the launcher screen Eg_l through its timed sequences. They tap views and
 * advance the clock with Screens.idle, then check animations, visibility, sounds, the ready flag,
 * vibration and the camera flash mode. A shot needs a prior load: load waits 900 ms, 100 ms past
 * the load, so ready is true before any shot. A loaded shot then runs on a fixed timeline. The
 * trigger wobbles at once, the fire image and throw sound come by 50 ms, and the explosion, frames
 * and 75 ms vibration come at 600 ms. By 1200 ms the round is back and ready is restored. The
 * option toggles bup2 and bup4 switch the torch and vibration.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.view.View;

import com.elvito.futureweaponsimulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Eg_lTest {

	/** Taps the round and lets the 800 ms load run to its end. */
	private static void load(Eg_l a) {
		a.ammoImage.performClick();
		Screens.idle(900);
	}

	@Test
	public void tapOnTheRoundLoadsTheLauncher() throws Exception {
		Eg_l a = Screens.open(Eg_l.class);
		a.ammoImage.performClick();
		assertTrue(Screens.played(a, "openSounds", R.raw.open));
		assertNotNull(a.ammoImage.getAnimation()); // the round turns and moves in
		Screens.idle(50);
		assertNotNull(a.launchRepImage.getAnimation()); // the part slides out
		assertFalse(a.ready);
		// 50 + 850 = 900 ms after the tap, past the 800 ms load, so the close sound has played,
		// the round has left the screen and ready is set.
		Screens.idle(850);
		assertTrue(Screens.played(a.closeSounds, R.raw.close));
		assertEquals(View.INVISIBLE, a.ammoImage.getVisibility());
		assertTrue(a.ready);
	}

	@Test
	public void firingTheLoadedLauncherExplodesAndRearms() {
		Eg_l a = Screens.open(Eg_l.class);
		load(a);
		// The shot button starts the same sequence as tapping the trigger image, which is why the
		// wobble is read from ok_imageViewid.
		Screens.click(a, R.id.buttonShot_launcher);
		assertNotNull(a.findViewById(R.id.ok_imageViewid).getAnimation());
		Screens.idle(50);
		assertEquals(View.VISIBLE, a.fireImage.getVisibility());
		assertTrue(Screens.played(a.throwSounds, R.raw.throw_2_g));
		assertFalse(a.ready);
		// 50 + 550 = 600 ms after the shot: the explosion moment, with its sound, running frames
		// and 75 ms of vibration.
		Screens.idle(550);
		assertEquals(View.INVISIBLE, a.fireImage.getVisibility());
		assertTrue(Screens.played(a.explosionSounds, R.raw.explosion1));
		assertEquals(View.VISIBLE, a.framesImage.getVisibility());
		assertTrue(((AnimationDrawable) a.framesImage.getDrawable()).isRunning());
		assertEquals(75, Screens.vibrator().getMilliseconds());
		// At 1200 ms the frames are gone and the round is shown again, with ready restored for the
		// next load.
		Screens.idle(600);
		assertEquals(View.INVISIBLE, a.framesImage.getVisibility());
		assertEquals(View.VISIBLE, a.ammoImage.getVisibility());
		assertTrue(a.ready);
	}

	@Test
	public void firingUnloadedOnlyWobblesTheTrigger() {
		Eg_l a = Screens.open(Eg_l.class);
		// No load came first, so the trigger only wobbles: after 600 ms there is no throw sound,
		// no fire image and no recoil animation on for_anim.
		Screens.click(a, R.id.ok_imageViewid);
		assertNotNull(a.findViewById(R.id.ok_imageViewid).getAnimation());
		Screens.idle(600);
		assertFalse(Screens.played(a.throwSounds, R.raw.throw_2_g));
		assertEquals(View.INVISIBLE, a.fireImage.getVisibility());
		assertNull(a.findViewById(R.id.for_anim).getAnimation());
	}

	@Test
	public void tapsOnThePartSlideItOutAndBack() throws Exception {
		Eg_l a = Screens.open(Eg_l.class);
		View part = a.findViewById(R.id.kun_id);
		// Taps on the part alternate between two sounds: the first plays eg1 only, and the second,
		// 100 ms later, plays eg2.
		Screens.tapInWindow(part);
		assertNotNull(part.getAnimation());
		assertTrue(Screens.played(a, "eg1Sounds", R.raw.eg1));
		assertFalse(Screens.played(a, "eg2Sounds", R.raw.eg2));
		Screens.idle(100);
		Screens.tapInWindow(part);
		assertTrue(Screens.played(a, "eg2Sounds", R.raw.eg2));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Eg_l a = Screens.open(Eg_l.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void torchToggleLightsTheFlashOnTheExplosion() {
		// The flash feature is declared before the activity is built, so the screen opens on a
		// device that reports a flash.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Eg_l a = Screens.open(Eg_l.class);
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		load(a);
		Screens.click(a, R.id.ok_imageViewid);
		// The torch comes on with the explosion at 600 ms and is off again 600 ms later; with the
		// toggle off it stays off at the explosion.
		Screens.idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
		load(a);
		Screens.click(a, R.id.ok_imageViewid);
		Screens.idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
	}

	/** Fires with the torch on, pauses while it is lit, resumes, and fires again. */
	private static void fireWithTheTorchAcrossAPause() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<Eg_l> c = Screens.start(Robolectric.buildActivity(Eg_l.class));
		Eg_l a = c.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		load(a);
		Screens.click(a, R.id.ok_imageViewid);
		Screens.idle(600);
		assertEquals(View.VISIBLE, a.framesImage.getVisibility());
		// Pausing while the torch is lit, then resuming, must leave the screen able to load and
		// fire again: frames by 600 ms and the round back by 1300 ms.
		c.pause(); // within the torch's 600 ms
		Screens.idle(700);
		c.resume();
		load(a);
		Screens.click(a, R.id.ok_imageViewid);
		Screens.idle(600);
		assertEquals(View.VISIBLE, a.framesImage.getVisibility());
		Screens.idle(700);
		assertEquals(View.VISIBLE, a.ammoImage.getVisibility());
	}

	@Test
	public void pausingWhileTheTorchIsLitKeepsTheScreen() {
		fireWithTheTorchAcrossAPause();
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppOnlySkipsTheTorch() {
		// The same pause-and-resume sequence runs with the BusyCamera shadow in place, and the
		// screen must still complete both shots.
		fireWithTheTorchAcrossAPause();
	}

	@Test
	public void vibrationToggle() {
		Eg_l a = Screens.open(Eg_l.class);
		// bup4 starts on, so this tap turns vibration off: the explosion still sounds but the
		// vibrator records 0 ms, and back on it records 75 ms.
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		load(a);
		Screens.click(a, R.id.buttonShot_launcher);
		Screens.idle(1200);
		assertTrue(Screens.played(a.explosionSounds, R.raw.explosion1));
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		load(a);
		Screens.click(a, R.id.buttonShot_launcher);
		Screens.idle(1200);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}
}
