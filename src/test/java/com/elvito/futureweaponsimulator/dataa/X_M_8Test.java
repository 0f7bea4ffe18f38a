/*
 * Checks the X_M_8 weapon screen: a 30-round magazine spent one round per 70 ms tick, the xm8p2
 * shot, the empty8 click, and reload2 and amx_reload_pull around a reload. Besides the scenarios
 * shared with the other weapon tests, it taps the arm view twice and reads its animation matrix to
 * see it slide out and back. It also counts reloads in A_main.reloadClicks toward an interstitial.
 * shift() reads the offset at the current animation clock, so no drawing is needed.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.elvito.futureweaponsimulator.R;

@RunWith(RobolectricTestRunner.class)
public class X_M_8Test {

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		X_M_8 a = Screens.open(X_M_8.class);
		assertEquals(30, a.bulletContainer.getChildCount());
		Screens.hold(a.fireButton, 150); // shots at 70 and 140 ms
		assertEquals(28, a.bulletContainer.getChildCount());
		assertTrue(Screens.played(a.shotPool, R.raw.xm8p2));
		assertEquals(2, Screens.count(a, R.id.caura_lay));
		assertEquals(2, Screens.count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertTrue(Screens.vibrator().isVibrating());
		// The count stays at 28 after the release, so no tick outlives the lift.
		Screens.idle(500);
		assertEquals(28, a.bulletContainer.getChildCount());
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		X_M_8 a = Screens.open(X_M_8.class);
		// Thirty rounds at 70 ms end with the shot at 2100 ms; 50 ms spare lets that last one
		// land.
		Screens.hold(a.fireButton, 30 * 70 + 50);
		assertEquals(0, a.bulletContainer.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptyPool, R.raw.empty8));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.hold(a.fireButton, 30 * 70 + 50);
		a.reloadText.performClick();
		Screens.idle(50);
		assertEquals(30, a.bulletContainer.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.reloadPool, R.raw.reload2));
		// The refill is done, but the trigger stays locked until the reload animation is over.
		assertFalse(a.fireButton.isClickable());
		Screens.idle(1500);
		// The pull sound is checked only after the 1500 ms wait that frees the trigger; an 80 ms
		// hold then covers the first tick at 70 ms.
		assertTrue(Screens.played(a.reloadPullPool, R.raw.amx_reload_pull));
		Screens.hold(a.fireButton, 80);
		assertEquals(29, a.bulletContainer.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.hold(a.fireButton, 150);
		a.magazineImage.performClick();
		// The magazine tap refills synchronously from 28, before any idling.
		assertEquals(30, a.bulletContainer.getChildCount());
		Screens.idle(50);
		assertTrue(Screens.played(a.reloadPool, R.raw.reload2));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		X_M_8 a = Screens.open(X_M_8.class);
		// With bup1 on, two shots in 150 ms sound but spend nothing; switched off again, they
		// leave 28.
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 150);
		assertEquals(30, a.bulletContainer.getChildCount());
		assertTrue(Screens.played(a.shotPool, R.raw.xm8p2));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 150);
		assertEquals(28, a.bulletContainer.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.hold(a.fireButton, 80);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 80); // torch from 70 to 110 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		// The 80 ms hold plus 50 ms of idling reaches 130 ms, past the torch-off at 110 ms.
		Screens.idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		// The slowed tick lies between 300 and 400 ms: nothing in 300 ms and one shot in 400 ms.
		// Switched back, 150 ms fires at 70 and 140: 29 - 2 = 27.
		Screens.hold(a.fireButton, 300);
		assertEquals(30, a.bulletContainer.getChildCount());
		Screens.hold(a.fireButton, 400);
		assertEquals(29, a.bulletContainer.getChildCount());
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 150);
		assertEquals(27, a.bulletContainer.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 80);
		assertFalse(Screens.vibrator().isVibrating());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 80);
		assertTrue(Screens.vibrator().isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 80);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 80);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void tapsOnTheArmPullItAndReleaseIt() {
		X_M_8 a = Screens.open(X_M_8.class);
		View arm = a.findViewById(R.id.kun_id);
		// After the first tap only the pull sound has played and the arm sits about 19 px aside;
		// the second tap plays the release sound and brings the arm back to 0.
		Screens.tapInWindow(arm);
		Screens.idle(100);
		assertTrue(Screens.played(a, "pullPool", R.raw.close));
		assertEquals(19f, shift(arm), 0.5f); // 8.24% of the 240 px gun
		assertFalse(Screens.played(a, "releasePool", R.raw.close_xm));
		Screens.tapInWindow(arm);
		Screens.idle(100);
		assertTrue(Screens.played(a, "releasePool", R.raw.close_xm));
		assertEquals(0f, shift(arm), 0.5f);
	}

	/** How far the view's running or finished animation moves it sideways now. */
	private static float shift(View view) {
		Transformation t = new Transformation();
		// The transformation is evaluated at AnimationUtils.currentAnimationTimeMillis(), the
		// clock the test idles forward, so the offset matches the idled time.
		view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// MTRANS_X is the x translation of the matrix, in pixels.
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void everyFourthCountedReloadPreparesThenShowsAnInterstitial() {
		// reloadClicks and interstitial are static, so they are reset here and earlier tests
		// cannot shift the count.
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		X_M_8 a = Screens.open(X_M_8.class);
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			Screens.idle(1500);
		}
		assertNull(A_main.interstitial);
		assertEquals(3, A_main.reloadClicks);
		a.reloadText.performClick(); // 3 >= 3: prepareInterstitial, showInterstitial 1200 ms later
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		// The counter restarts at 1, counting the reload that prepared the ad.
		assertEquals(1, A_main.reloadClicks);
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
	}

	@Test
	public void aLiftDuringTheReloadStopsTheTrigger() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.touch(a.fireButton, MotionEvent.ACTION_DOWN);
		Screens.idle(100); // a shot at 70 ms
		a.magazineImage.performClick();
		Screens.idle(50);
		// The magazine tap locks the trigger for the reload; a lift that comes while it is locked
		// must still end the firing.
		assertFalse(a.fireButton.isClickable());
		Screens.touch(a.fireButton, MotionEvent.ACTION_UP);
		// Taken after the lift, whatever fired before it; the 1500 ms reload must leave it
		// unchanged, and one 80 ms hold then spends exactly one round.
		int left = a.bulletContainer.getChildCount();
		Screens.idle(1500);
		assertEquals(left, a.bulletContainer.getChildCount());
		Screens.hold(a.fireButton, 80);
		assertEquals(left - 1, a.bulletContainer.getChildCount());
	}

	@Test
	public void muzzleFramesAreRemovedOnceTheyEnd() {
		X_M_8 a = Screens.open(X_M_8.class);
		Screens.hold(a.fireButton, 150);
		assertEquals(2, Screens.count(a, R.id.finalAnim));
		// Waiting 21 * 80 + 50 = 1730 ms lets both muzzle views end and be removed.
		Screens.idle(21 * 80 + 50);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillKeepsRoundsAndBulletsInStep() {
		X_M_8 a = Screens.openEarly(X_M_8.class);
		a.magazineImage.performClick(); // before the first fill at 500 ms
		Screens.idle(1400);
		// Icons must equal bulletsLeft however the early tap and the first fill at 500 ms
		// interleave.
		assertEquals(a.bulletsLeft, a.bulletContainer.getChildCount());
		Screens.hold(a.fireButton, 80);
		assertEquals(29, a.bulletContainer.getChildCount());
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorch() {
		// Same routine with the camera shadowed as held by another app; the shots must go on
		// without the torch.
		fireWithTheTorchAcrossAPause();
	}

	@Test
	public void aPauseBeforeTheTorchGoesOffSkipsTheTorchOff() {
		// With the default camera shadow the torch lights, so this case rests only on the pause
		// cutting in before the torch-off.
		fireWithTheTorchAcrossAPause();
	}

	/** Fires with the torch on, pauses before the torch-off at 110 ms, resumes and fires again. */
	private static void fireWithTheTorchAcrossAPause() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<X_M_8> controller = Screens.start(Robolectric.buildActivity(X_M_8.class));
		X_M_8 a = controller.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 80); // a shot at 70 ms
		// The pause comes at 80 ms, and the 50 ms of idling carries time past the torch-off at 110
		// ms while the screen is paused.
		controller.pause();
		Screens.idle(50);
		controller.resume();
		Screens.hold(a.fireButton, 80);
		// Each 80 ms hold fires once at 70 ms: 30 - 2 = 28, so the screen still fires after
		// resuming.
		assertEquals(28, a.bulletContainer.getChildCount());
	}
}
