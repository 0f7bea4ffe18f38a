/*
 * Robolectric tests for the G36 screen H_GE36, a 30-round hold-to-fire gun that fires every 80 ms,
 * the first shot 80 ms after the press. The gun field holds the activity under test. shoot holds
 * the button for exactly one shot, and emptyMagazine holds it 31 × 80 = 2480 ms, past the 30th
 * shot at 2400 ms. Each shot takes an icon, plays g36_shot, adds a shell and a muzzle frame and
 * runs the recoil. A reload or magazine tap refills to 30 at once and leaves the button
 * unclickable until the magazine sequence ends, within 1450 ms. Counted reloads drive the static
 * interstitial state in A_main.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.elvito.futureweaponsimulator.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The G36 screen: hold-to-fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class H_GE36Test {

	/**
	 * Set by each test before use, since shoot and emptyMagazine read its shotButton.
	 */
	private H_GE36 gun;

	/** Holds the trigger for one shot (the first comes after 80 ms). */
	private void shoot() {
		Screens.hold(gun.shotButton, 100);
	}

	private void emptyMagazine() {
		Screens.hold(gun.shotButton, 31 * 80);
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShotUntilEmpty() {
		gun = Screens.open(H_GE36.class);
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(100);
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun.shotSoundPool, R.raw.g36_shot));
		assertEquals(1, Screens.count(gun, R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
		assertFalse(Screens.played(gun.emptySoundPool, R.raw.empty));
		// 29 × 80 ms more brings the press to 2420 ms, past the 30th shot at 2400 ms, so the
		// magazine is empty; only 3 shell views remain, so shells do not pile up one per shot.
		Screens.idle(29 * 80);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(0, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(3, Screens.count(gun, R.id.caura_lay));
		assertEquals(View.VISIBLE, gun.reloadText.getVisibility());
		assertTrue(Screens.played(gun.emptySoundPool, R.raw.empty));
	}

	@Test
	public void muzzleFramesLeaveTheScreenAfterTheirAnimation() {
		gun = Screens.open(H_GE36.class);
		// Shots at 80, 160 and 240 ms leave three muzzle-frame views, and all are gone 1700 ms
		// later.
		Screens.hold(gun.shotButton, 250);
		assertEquals(3, Screens.count(gun, R.id.finalAnim));
		Screens.idle(1700);
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void aCancelledTouchStopsTheFireAndANewPressFires() {
		gun = Screens.open(H_GE36.class);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		// 250 ms gives shots at 80, 160 and 240 ms, leaving 27; the cancel stops the repeat for
		// the next 500 ms, and a new press fires normally.
		Screens.idle(250);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(500);
		assertEquals(27, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(26, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void aLiftWhileTheMagazineGoesInStopsTheFire() {
		gun = Screens.open(H_GE36.class);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		// Starting the magazine while the trigger is held makes the button unclickable within 20
		// ms; a lift in that state must still end the repeat, so the count holds across the 1500
		// ms that follow.
		gun.magazineImage.performClick();
		Screens.idle(20);
		assertFalse(gun.shotButton.isClickable());
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		int left = Screens.count(gun, R.id.za_munGrenerate);
		Screens.idle(1500);
		assertEquals(left, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(left - 1, Screens.count(gun, R.id.za_munGrenerate));
	}

	/** Opens the screen on that camera stand-in, fires with the torch on, pauses and resumes. */
	private void firesThroughAPauseWithTheTorchOn() {
		// Shared by the BusyCamera and NoCamera tests: with either shadow the torch is skipped,
		// yet both shots fire and sound, and the pause and resume between them does not stop the
		// gun.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<H_GE36> screen = Screens.start(Robolectric.buildActivity(H_GE36.class));
		gun = screen.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
		screen.pause().resume();
		shoot();
		assertEquals(28, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun.shotSoundPool, R.raw.g36_shot));
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppOnlySkipsTheTorch() {
		firesThroughAPauseWithTheTorchOn();
	}

	@Test
	@Config(shadows = Screens.NoCamera.class)
	public void aPhoneWithoutABackCameraOnlySkipsTheTorch() {
		firesThroughAPauseWithTheTorchOn();
	}

	@Test
	public void aPauseBeforeTheTorchGoesOffDoesNotCrash() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<H_GE36> screen = Screens.start(Robolectric.buildActivity(H_GE36.class));
		gun = screen.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		// The shot at 80 ms turns the torch on; pausing 10 ms later, before it goes off, and then
		// resuming must leave the gun firing, with 28 left.
		Screens.idle(90);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		screen.pause();
		Screens.idle(100);
		screen.resume();
		shoot();
		assertEquals(28, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		gun = Screens.open(H_GE36.class);
		emptyMagazine();
		// The refill happens before the animation: 30 icons and a hidden reload text at once, the
		// reload sound by 50 ms, and the chamber sound and a clickable button by 1450 ms.
		gun.reloadText.performClick();
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, gun.reloadText.getVisibility());
		assertNotNull(gun.magazineImage.getAnimation());
		Screens.idle(50);
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.fal_reload));
		assertFalse(gun.shotButton.isClickable());
		Screens.idle(1400);
		assertTrue(gun.shotButton.isClickable());
		assertTrue(Screens.played(gun.chamberSoundPool, R.raw.chamber10));
		shoot();
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void magazineTapRefills() {
		gun = Screens.open(H_GE36.class);
		shoot();
		// A magazine tap refills even when the magazine is not empty: after one shot, 29 becomes
		// 30.
		gun.magazineImage.performClick();
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		Screens.idle(1400);
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.fal_reload));
		assertTrue(Screens.played(gun.chamberSoundPool, R.raw.chamber10));
		shoot();
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		gun = Screens.open(H_GE36.class);
		Screens.checkOptionsPanel(gun);
	}

	@Test
	public void ammoToggleStopsShotsTakingBullets() {
		gun = Screens.open(H_GE36.class);
		shoot();
		// Turning bup1 on brings the count back to 30, where the earlier shot had left 29, and
		// further shots take nothing until it is off.
		Screens.toggle(gun, R.id.bup1, R.drawable.checkv_on);
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup1, R.drawable.check_offvb);
		shoot();
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		gun = Screens.open(H_GE36.class);
		shoot();
		// Without bup2 the shot leaves the flash mode short of torch. With it on, the shot at 80
		// ms sets torch mode, and by 150 ms after the press it is off again.
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(90);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		Screens.toggle(gun, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowModeLengthensTheDelayBeforeEachShot() {
		gun = Screens.open(H_GE36.class);
		Screens.toggle(gun, R.id.bup3, R.drawable.checkv_on);
		// Slow mode pushes the first shot past 300 ms but keeps it within 450 ms of the press;
		// once slow mode is off, the 80 ms first shot returns.
		Screens.hold(gun.shotButton, 300);
		assertEquals(30, Screens.count(gun, R.id.za_munGrenerate));
		Screens.hold(gun.shotButton, 450);
		assertEquals(29, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup3, R.drawable.check_offvb);
		shoot();
		assertEquals(28, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		gun = Screens.open(H_GE36.class);
		// bup4 starts on: off, a shot vibrates 0 ms, and back on, 75 ms.
		Screens.toggle(gun, R.id.bup4, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(gun, R.id.bup4, R.drawable.checkv_on);
		shoot();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleToggleStopsTheFlashFrames() {
		gun = Screens.open(H_GE36.class);
		// bup5 starts on: off, a shot adds no muzzle-frame view, and back on, it adds one.
		Screens.toggle(gun, R.id.bup5, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
		Screens.toggle(gun, R.id.bup5, R.drawable.checkv_on);
		shoot();
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		// clickCount and interstitial are static in A_main, so they are reset to start the count
		// from zero.
		A_main.clickCount = 0;
		A_main.interstitial = null;
		gun = Screens.open(H_GE36.class);
		// Three full empty-and-reload cycles, each given 1400 ms to finish, create no ad.
		for (int i = 0; i < 3; i++) {
			emptyMagazine();
			gun.reloadText.performClick();
			Screens.idle(1400);
		}
		assertEquals(null, A_main.interstitial);
		emptyMagazine();
		// The fourth reload shows an ad at once; within 1200 ms a different ad is loaded and kept
		// unshown for next time, and clickCount restarts at 1.
		gun.reloadText.performClick();
		InterstitialAd first = A_main.interstitial;
		assertTrue(first.isShown());
		Screens.idle(1200);
		assertNotSame(first, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		assertEquals(1, A_main.clickCount);
	}
}
