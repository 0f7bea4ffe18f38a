/*
 * Drives the T21 weapon screen through the Screens helpers and checks its firing model: a held
 * trigger spends one of 30 rounds every 110 ms, and each shot plays a sound, adds muzzle and aura
 * views, shows the flash and vibrates. Other cases cover the empty magazine and the reload, the
 * five option toggles bup1 to bup5, teardown while the trigger is held, a busy camera, a magazine
 * tap before the first fill, and the interstitial counter kept in static fields of A_main. Each
 * test opens its own activity.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.elvito.futureweaponsimulator.R;

@RunWith(RobolectricTestRunner.class)
public class T21Test {

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		T21 a = Screens.open(T21.class);
		assertEquals(30, a.bulletLayout.getChildCount());
		Screens.hold(a.shootButton, 250); // shots at 110 and 220 ms
		// No round goes at the moment of the press; the first leaves after one full tick, so a 250
		// ms hold spends two and leaves 28.
		assertEquals(28, a.bulletLayout.getChildCount());
		assertTrue(Screens.played(a.shotSoundPool, R.raw.tar21_shot));
		assertEquals(2, Screens.count(a, R.id.caura_lay));
		assertEquals(2, Screens.count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertTrue(Screens.vibrator().isVibrating());
		// The count still reads 28 after half a second of idling, so no tick keeps firing once the
		// trigger is lifted.
		Screens.idle(500);
		assertEquals(28, a.bulletLayout.getChildCount());
	}

	@Test
	public void aCancelledTouchOrALiftDuringTheReloadStopsTheTrigger() {
		T21 a = Screens.open(T21.class);
		Screens.touch(a.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		// ACTION_CANCEL has to end the firing as a lift would: 250 ms down gives the shots at 110
		// and 220 ms, and the next 300 ms adds none.
		Screens.touch(a.shootButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(300);
		assertEquals(28, a.bulletLayout.getChildCount());
		Screens.touch(a.shootButton, MotionEvent.ACTION_DOWN);
		// A new press fires once at 110 ms within 150 ms, taking the count from 28 to 27.
		Screens.idle(150);
		assertEquals(27, a.bulletLayout.getChildCount());
		a.magazineImage.performClick(); // the reload makes the trigger unclickable
		Screens.idle(30);
		// The lift arrives while the reload keeps the trigger unclickable; firing must stop
		// anyway, so after the 1500 ms wait the magazine still holds a full 30.
		Screens.touch(a.shootButton, MotionEvent.ACTION_UP);
		Screens.idle(1500);
		assertEquals(30, a.bulletLayout.getChildCount());
		// The trigger works again once the reload has ended: one shot at 110 ms leaves 29.
		Screens.hold(a.shootButton, 150);
		assertEquals(29, a.bulletLayout.getChildCount());
	}

	@Test
	public void aHeldTriggerStopsFiringWhenTheScreenCloses() {
		ActivityController<T21> controller = Screens.start(Robolectric.buildActivity(T21.class));
		T21 a = controller.get();
		// The trigger stays pressed when the screen is destroyed; only the shot at 110 ms may
		// count, so pending ticks must not spend rounds after destroy.
		Screens.pressInWindow(a.shootButton);
		Screens.idle(150);
		controller.pause().stop().destroy();
		Screens.idle(300);
		assertEquals(29, a.bulletLayout.getChildCount());
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		T21 a = Screens.open(T21.class);
		// Thirty rounds at 110 ms each end with the shot at 3300 ms; the extra 50 ms lets that
		// last shot land before the release.
		Screens.hold(a.shootButton, 30 * 110 + 50);
		assertEquals(0, a.bulletLayout.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySoundPool, R.raw.empty6));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		T21 a = Screens.open(T21.class);
		Screens.hold(a.shootButton, 30 * 110 + 50);
		a.reloadText.performClick();
		Screens.idle(50);
		// The refill is already complete 50 ms after the click, yet the trigger stays unclickable
		// until the reload animation is over.
		assertEquals(30, a.bulletLayout.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.insertPool, R.raw.insert_reload2ceo));
		assertFalse(a.shootButton.isClickable());
		// The 1500 ms wait covers the reload animation; the sound of reloadPool is checked only
		// after it.
		Screens.idle(1500);
		assertTrue(Screens.played(a.reloadPool, R.raw.reload));
		Screens.hold(a.shootButton, 150);
		assertEquals(29, a.bulletLayout.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		T21 a = Screens.open(T21.class);
		Screens.hold(a.shootButton, 250);
		a.magazineImage.performClick();
		// The magazine tap refills synchronously: the count reads 30 with no idling, while the
		// insert sound is only checked after 50 ms.
		assertEquals(30, a.bulletLayout.getChildCount());
		Screens.idle(50);
		assertTrue(Screens.played(a.insertPool, R.raw.insert_reload2ceo));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		T21 a = Screens.open(T21.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		T21 a = Screens.open(T21.class);
		// With bup1 on, shots still sound but spend nothing, so the count stays at 30; switched
		// off again, the same 250 ms hold spends two.
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.shootButton, 250);
		assertEquals(30, a.bulletLayout.getChildCount());
		assertTrue(Screens.played(a.shotSoundPool, R.raw.tar21_shot));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.shootButton, 250);
		assertEquals(28, a.bulletLayout.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		// Declares a camera flash on the phone, so the torch toggle has hardware to act on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		T21 a = Screens.open(T21.class);
		Screens.hold(a.shootButton, 130);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shootButton, 130); // torch from 110 to 150 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		// The 130 ms hold plus 50 ms of idling reaches 180 ms after the press, past the torch-off
		// at 150 ms, so the mode reads OFF.
		Screens.idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldElsewhereOnlySkipsTheTorch() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<T21> controller = Screens.start(Robolectric.buildActivity(T21.class));
		T21 a = controller.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shootButton, 150);
		Screens.idle(50);
		controller.pause().resume();
		Screens.hold(a.shootButton, 150);
		Screens.idle(50);
		assertEquals(28, a.bulletLayout.getChildCount());
		assertTrue(Screens.played(a.shotSoundPool, R.raw.tar21_shot));
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		T21 a = Screens.open(T21.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		// bup3 moves the tick to somewhere between 500 and 600 ms: a 500 ms hold fires nothing and
		// a 600 ms hold fires once.
		Screens.hold(a.shootButton, 500);
		assertEquals(30, a.bulletLayout.getChildCount());
		Screens.hold(a.shootButton, 600);
		assertEquals(29, a.bulletLayout.getChildCount());
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		// Back at 110 ms, a 250 ms hold fires twice: 29 - 2 = 27.
		Screens.hold(a.shootButton, 250);
		assertEquals(27, a.bulletLayout.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		T21 a = Screens.open(T21.class);
		// Vibration is expected to be on from the start, so the first toggle turns it off and one
		// shot leaves the motor still.
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.shootButton, 150);
		assertFalse(Screens.vibrator().isVibrating());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.shootButton, 150);
		assertTrue(Screens.vibrator().isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		T21 a = Screens.open(T21.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.shootButton, 150);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.shootButton, 150);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void muzzleFramesLeaveTheLayoutWhenTheyEnd() {
		T21 a = Screens.open(T21.class);
		// A 350 ms hold fires at 110, 220 and 330 ms, which makes three muzzle views; 1800 ms
		// later all of them have ended and left the layout.
		Screens.hold(a.shootButton, 350);
		assertEquals(3, Screens.count(a, R.id.finalAnim));
		Screens.idle(1800);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillStillLeavesOneIconPerRound() {
		// openEarly hands over the screen before its magazine is first filled, so the tap runs
		// ahead of that fill; afterwards the icons must still match bulletsLeft.
		T21 a = Screens.openEarly(T21.class);
		a.magazineImage.performClick();
		Screens.idle(1500);
		assertEquals(a.bulletsLeft, a.bulletLayout.getChildCount());
		Screens.hold(a.shootButton, 150);
		assertEquals(29, a.bulletLayout.getChildCount());
	}

	@Test
	public void everyFourthCountedReloadPreparesThenShowsAnInterstitial() {
		// adCounter and interstitial are static in A_main and outlive one activity, so they are
		// reset before the counting starts.
		A_main.adCounter = 0;
		A_main.interstitial = null;
		T21 a = Screens.open(T21.class);
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			Screens.idle(1500);
		}
		// Three counted reloads bring the counter to 3 without creating an interstitial.
		assertNull(A_main.interstitial);
		assertEquals(3, A_main.adCounter);
		a.reloadText.performClick(); // 3 >= 3: prepareInterstitial, showInterstitial 1200 ms later
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		// The counter restarts at 1, counting the reload that prepared the ad, not 0.
		assertEquals(1, A_main.adCounter);
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
	}
}
