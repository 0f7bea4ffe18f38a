/*
 * Robolectric tests for the Sar_12 screen: holding, cancelling and lifting the trigger, reloading
 * by the label or the magazine, the option toggles, camera failures, closing the screen while
 * firing, and the interstitial counter. Each test starts a screen through Screens.open, drives
 * touches and simulated time, and reads the bullet row's child count and the sound pools. The
 * static A_main state is set before use because it outlives each test. holdTrigger adds a short
 * idle after each lift so that work posted by the lift runs before the asserts.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvito.futureweaponsimulator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Sar_12: hold to fire (one round per 100 ms), 30-round row, RELOAD prompt and magazine tap, options, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class Sar_12Test {

	private Sar_12 screen;
	/**
	 * One child per round left, so the child count is the ammo count.
	 */
	private ViewGroup row;

	@Before
	public void start() {
		// A reported camera flash gives the torch option a flash to switch on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The flag is static, so it is reset before every start so that no value carries over from
		// another test.
		A_main.skipReloadAnimation = false;
		screen = Screens.open(Sar_12.class);
		row = screen.bulletContainer;
	}

	@Test
	public void holdFiresOneRoundPerIntervalAndAnEmptyRowAsksForReload() {
		// A down with no lift keeps the fire repeating until the up further on.
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		// After 130 ms held, one round is gone: 29.
		assertEquals(29, row.getChildCount());
		assertTrue(Screens.played(screen.shotPool, R.raw.sar21));
		assertEquals(View.VISIBLE, screen.hitMarkerView.getVisibility());
		assertEquals(1, Screens.count(screen, R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		Screens.idle(150);
		// At 280 ms held, the count is 28, and the empty click has not sounded yet.
		assertEquals(28, row.getChildCount());
		assertFalse(Screens.played(screen.emptyPool, R.raw.empty10));
		// 28 × 140 ms gives each round left more than one interval, so the row is empty by the
		// lift.
		Screens.idle(28 * 140);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		Screens.idle(20);
		assertEquals(0, row.getChildCount());
		assertEquals(View.VISIBLE, screen.reloadText.getVisibility());
		assertTrue(Screens.played(screen.emptyPool, R.raw.empty10));
	}

	@Test
	public void reloadRefillsAndTheTriggerWorksAgainAfterTheAnimation() {
		// 30 × 140 ms held empties the row before the reload.
		holdTrigger(30 * 140);
		screen.reloadText.performClick();
		Screens.idle(40);
		assertEquals(30, row.getChildCount());
		assertEquals(View.INVISIBLE, screen.reloadText.getVisibility());
		assertTrue(Screens.played(screen.reloadPool, R.raw.fn_scar_reload));
		// A hold during the reload animation spends nothing, so the count stays 30.
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		// After 1000 ms the chamber sound has played and the trigger works again.
		Screens.idle(1000);
		assertTrue(Screens.played(screen.chamberPool, R.raw.chamber16));
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void magazineTapRefills() {
		// 280 ms held spends rounds before the magazine tap refills the row.
		holdTrigger(280);
		screen.magazineButton.performClick();
		Screens.idle(1000);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.reloadPool, R.raw.fn_scar_reload));
		assertTrue(Screens.played(screen.chamberPool, R.raw.chamber16));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		Screens.checkOptionsPanel(screen);
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		Screens.toggle(screen, R.id.bup1, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.shotPool, R.raw.sar21));
		Screens.toggle(screen, R.id.bup1, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.toggle(screen, R.id.bup2, R.drawable.check_offvb);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
	}

	@Test
	public void aCancelledTouchOrALiftDuringTheReloadStopsTheTrigger() {
		// A cancel after 250 ms stops the fire at 28, with no further loss over 300 ms. A fresh
		// 150 ms hold then takes the count to 27.
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(300);
		assertEquals(28, row.getChildCount());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(150);
		assertEquals(27, row.getChildCount());
		screen.magazineButton.performClick(); // the reload makes the trigger unclickable
		Screens.idle(30);
		// The lift comes while the trigger is unclickable. After 1500 ms the row is refilled to 30
		// and the held fire has not resumed, and a later hold takes exactly one round.
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		Screens.idle(1500);
		assertEquals(30, row.getChildCount());
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void aHeldTriggerStopsFiringWhenTheScreenCloses() {
		// Its own controller, so that the test can close this screen.
		ActivityController<Sar_12> controller = Screens.start(Robolectric.buildActivity(Sar_12.class));
		Sar_12 gone = controller.get();
		// The press goes through the window and is never lifted, so only the screen's close can
		// end the fire.
		Screens.pressInWindow(gone.shootButton);
		Screens.idle(150);
		// After the full pause, stop and destroy, 300 ms more must not spend any round: the count
		// stays at the 29 reached while the screen was open.
		controller.pause().stop().destroy();
		Screens.idle(300);
		assertEquals(29, gone.bulletContainer.getChildCount());
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldElsewhereOnlySkipsTheTorch() {
		firesWithoutACamera();
	}

	@Test
	@Config(shadows = Screens.NoCamera.class)
	public void noBackCameraOnlySkipsTheTorch() {
		firesWithoutACamera();
	}

	@Test
	public void slowToggleLengthensTheDelays() {
		// With bup3 on, no round has gone 300 ms after the down, one has gone by 620 ms, and the
		// vibration lasts 150 ms.
		Screens.toggle(screen, R.id.bup3, R.drawable.checkv_on);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		Screens.idle(300);
		assertEquals(30, row.getChildCount());
		Screens.idle(320);
		assertEquals(29, row.getChildCount());
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		// 1000 ms lets the slow fire settle before the option is turned off. Then a hold spends
		// one more round, and the vibration is back to 75 ms.
		Screens.idle(1000);
		Screens.toggle(screen, R.id.bup3, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(28, row.getChildCount());
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		// The vibrator shadow reports the length of the last vibration, so 0 means no shot
		// vibrated with bup4 off.
		Screens.toggle(screen, R.id.bup4, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(screen, R.id.bup4, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleFlashAnimationToggle() {
		// Each 150 ms hold adds one muzzle frame while bup5 is on and none while it is off: 1,
		// then 1, then 2.
		holdTrigger(150);
		assertEquals(1, Screens.count(screen, R.id.finalAnim));
		Screens.toggle(screen, R.id.bup5, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(1, Screens.count(screen, R.id.finalAnim));
		Screens.toggle(screen, R.id.bup5, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(2, Screens.count(screen, R.id.finalAnim));
	}

	@Test
	public void muzzleFramesLeaveTheLayoutWhenTheyEnd() {
		// A 350 ms hold adds 3 frames, and all of them are gone 1800 ms later.
		holdTrigger(350);
		assertEquals(3, Screens.count(screen, R.id.finalAnim));
		Screens.idle(1800);
		assertEquals(0, Screens.count(screen, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillStillLeavesOneIconPerRound() {
		// openEarly leaves the delayed first fill still to come, so the magazine tap overlaps it.
		Sar_12 early = Screens.openEarly(Sar_12.class);
		early.magazineButton.performClick();
		Screens.idle(1500);
		// The row must show one icon per round the screen counts in bulletsLeft, and a hold must
		// then leave 29.
		assertEquals(early.bulletsLeft, early.bulletContainer.getChildCount());
		Screens.hold(early.shootButton, 150);
		assertEquals(29, early.bulletContainer.getChildCount());
	}

	@Test
	public void fourthCountedReloadLoadsThenShowsAnInterstitial() {
		// Both values are static and shared across tests, so they are reset here to make the
		// counting start from zero.
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		// Three reloads with 1000 ms each, which lets each reload animation finish, load no
		// interstitial.
		for (int i = 0; i < 3; i++) {
			screen.reloadText.performClick();
			Screens.idle(1000);
		}
		assertNull(A_main.interstitial);
		// On the fourth click the interstitial is loaded at once but not yet shown.
		screen.reloadText.performClick();
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		// 1200 ms later it is shown, and the click counter reads 1 again.
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.reloadClicks);
	}

	/** With no camera to be had, the torch option is on, and the gun fires before and after a pause. */
	private void firesWithoutACamera() {
		// Its own controller, so that the lifecycle can pause and resume between the two holds.
		ActivityController<Sar_12> controller = Screens.start(Robolectric.buildActivity(Sar_12.class));
		Sar_12 dark = controller.get();
		Screens.toggle(dark, R.id.bup2, R.drawable.checkv_on);
		// Two 150 ms holds from a full row of 30 leave 28, one round each, around the pause.
		Screens.hold(dark.shootButton, 150);
		Screens.idle(60);
		controller.pause().resume();
		Screens.hold(dark.shootButton, 150);
		Screens.idle(60);
		assertEquals(28, dark.bulletContainer.getChildCount());
		assertTrue(Screens.played(dark.shotPool, R.raw.sar21));
	}

	private void holdTrigger(long millis) {
		Screens.hold(screen.shootButton, millis);
		Screens.idle(20);
	}
}
