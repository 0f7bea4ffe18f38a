/*
 * Robolectric tests for the StSG screen, whose trigger fires one round per tap from a row of 8
 * icons in za_munGrenerate. Each test opens its own screen, taps the trigger through the window
 * with fire(), and then reads child counts, sound pools, vibration, flash mode and animation
 * durations. Reloading runs timed steps, playing insert, remove and reload sounds in that order,
 * and the trigger stays blocked until they end. The static A_main.adCounter and
 * A_main.interstitial carry the ad count across screens, so the last test resets them.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.elvito.futureweaponsimulator.R;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class StSGTest {

	/** A finger's tap on the trigger where it is on screen, through the window; then a frame passes. */
	private static void fire(StSG a) {
		// Tapping through the window, at the trigger's centre, makes the window route the touch as
		// a real finger's would.
		Screens.tapInWindow(a.findViewById(R.id.buttonShot));
		// 30 ms lets the frame and the work posted by the tap run before the asserts.
		Screens.idle(30);
	}

	@Test
	public void aTapOnTheTriggerFiresOneRound() {
		StSG a = Screens.open(StSG.class);
		// A freshly opened screen shows 8 rounds.
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		fire(a);
		assertEquals(7, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a, "shotSoundPool", R.raw.steyr_shot));
		assertEquals(1, Screens.count(a, R.id.caura_lay));
		assertEquals(1, Screens.count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.findViewById(R.id.wh_id).getVisibility());
		// The vibration is checked right after the tap, while the motor is still running.
		assertTrue(Screens.vibrator().isVibrating());
		// 500 ms lets the recoil end before the next tap, which spends one more round.
		Screens.idle(500);
		fire(a);
		assertEquals(6, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void theLastRoundShowsReloadAndClicks() {
		StSG a = Screens.open(StSG.class);
		// Eight taps spend all 8 rounds.
		for (int i = 0; i < 8; i++) {
			fire(a);
		}
		assertEquals(0, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewReload).getVisibility());
		assertTrue(Screens.played(a, "emptySoundPool", R.raw.empty7));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		StSG a = Screens.open(StSG.class);
		for (int i = 0; i < 8; i++) {
			fire(a);
		}
		Screens.click(a, R.id.textViewReload);
		// 50 ms after the reload click, the row is full again and the insert sound has played,
		// while the trigger stays unclickable.
		Screens.idle(50);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.textViewReload).getVisibility());
		assertTrue(Screens.played(a.insertSoundPool, R.raw.insert2));
		assertFalse(a.shotButton.isClickable());
		// By 650 ms the remove sound has played, and by 1550 ms the reload sound has played. After
		// that a tap spends a round again.
		Screens.idle(600);
		assertTrue(Screens.played(a.removeSoundPool, R.raw.remove4));
		Screens.idle(900);
		assertTrue(Screens.played(a.reloadSoundPool, R.raw.re_2));
		fire(a);
		assertEquals(7, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		StSG a = Screens.open(StSG.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		StSG a = Screens.open(StSG.class);
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		fire(a);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a, "shotSoundPool", R.raw.steyr_shot));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		fire(a);
		assertEquals(7, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		StSG a = Screens.open(StSG.class);
		fire(a);
		// Before the option is on, the flash mode is anything but TORCH. It may be some other
		// mode, not only OFF.
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		fire(a); // torch for 40 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		// 50 ms later the torch is off again.
		Screens.idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldElsewhereOnlySkipsTheTorch() {
		// A reported flash with a camera that fails to open: the torch option is on, yet both
		// shots, around a pause, spend their rounds and sound.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<StSG> controller = Screens.start(Robolectric.buildActivity(StSG.class));
		StSG a = controller.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		fire(a);
		Screens.idle(50);
		controller.pause().resume();
		fire(a);
		assertEquals(6, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a, "shotSoundPool", R.raw.steyr_shot));
	}

	@Test
	public void slowToggleLengthensRecoilAndVibration() {
		StSG a = Screens.open(StSG.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		fire(a);
		assertEquals(150, Screens.vibrator().getMilliseconds());
		// With the slow option, the recoil animation is expected to last 640 + 150 = 790 ms.
		assertEquals(640 + 150, a.findViewById(R.id.for_anim).getAnimation().getDuration());
		// 1000 ms lets that animation end before the option is turned off.
		Screens.idle(1000);
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		fire(a);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		StSG a = Screens.open(StSG.class);
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		fire(a);
		// With bup4 off, a tap must not start the motor.
		assertFalse(Screens.vibrator().isVibrating());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		fire(a);
		assertTrue(Screens.vibrator().isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		StSG a = Screens.open(StSG.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		fire(a);
		// With bup5 off, a tap adds no muzzle frame, and with bup5 on it adds one.
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		fire(a);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void muzzleFramesLeaveTheLayoutWhenTheyEnd() {
		StSG a = Screens.open(StSG.class);
		for (int i = 0; i < 3; i++) {
			fire(a);
		}
		// Three taps leave 3 frames, and all of them are gone 1800 ms later.
		assertEquals(3, Screens.count(a, R.id.finalAnim));
		Screens.idle(1800);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void theAmmoToggleBeforeTheFirstFillStillLeavesOneIconPerRound() {
		// openEarly leaves the delayed first fill still to come. The ammo toggle is switched on
		// before that fill and switched off after 600 ms, when the fill has run. The row must
		// still show one icon per round in bulletsLeft, and a tap must leave 7.
		StSG a = Screens.openEarly(StSG.class);
		Screens.click(a, R.id.bup1);
		Screens.idle(600);
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		assertEquals(a.bulletsLeft, Screens.count(a, R.id.za_munGrenerate));
		fire(a);
		assertEquals(7, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void everyFourthCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		// Both values are static and shared across tests, so they are reset so that the count
		// starts from zero.
		A_main.adCounter = 0;
		A_main.interstitial = null;
		StSG a = Screens.open(StSG.class);
		for (int i = 0; i < 3; i++) {
			Screens.click(a, R.id.textViewReload);
			// 1500 ms lets each reload finish, so every click counts as a new reload.
			Screens.idle(1500);
		}
		assertNull(A_main.interstitial);
		// Three counted reloads show no ad.
		assertEquals(3, A_main.adCounter);
		Screens.click(a, R.id.textViewReload); // 3 >= 3: showInterstitial(this), loadInterstitial() 1200 ms later
		InterstitialAd shown = A_main.interstitial;
		assertTrue(shown.isShown());
		// Right after the fourth click, the ad is shown and the counter reads 1.
		assertEquals(1, A_main.adCounter);
		Screens.idle(1200);
		// 1200 ms later a new interstitial object replaces the shown one, loaded and not yet
		// shown.
		assertNotSame(shown, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
	}
}
