/*
 * Robolectric tests for the SG556 screen. Each test starts a fresh screen in start(), then holds,
 * lifts or cancels touches on the trigger view. The looper clock then runs in short steps through
 * Screens, and the test reads the bullet row's child count, the sounds played, the camera flash
 * mode, the vibration length and the animation containers. All time is simulated, so every count
 * depends on how long the trigger was held. holdTrigger adds a short idle after each lift so that
 * work posted by the lift runs before the asserts.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** SG556: hold to fire (one round per 110 ms), 30-round row, RELOAD prompt and magazine tap, options. */
@RunWith(RobolectricTestRunner.class)
public class SG556Test {

	/**
	 * Kept so that tests can pause and resume the screen's lifecycle, which Screens.open would not
	 * allow.
	 */
	private ActivityController<SG556> controller;
	private SG556 screen;
	/**
	 * The row holds one child per round left, so its child count is the ammo count the tests
	 * assert on.
	 */
	private ViewGroup row;

	@Before
	public void start() {
		// The package manager must report a camera flash so that the torch option has something to
		// switch on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// This flag is static and outlives a test, so it is set before every start so that a value
		// left by another test does not carry over.
		A_main.skipReloadAnimation = false;
		// Screens.start runs the first 600 ms of the screen and then pauses frames, so the first
		// fill of the row has already happened here.
		controller = Screens.start(Robolectric.buildActivity(SG556.class));
		screen = controller.get();
		row = screen.bulletContainer;
	}

	@Test
	public void holdFiresOneRoundPerIntervalAndAnEmptyRowAsksForReload() {
		// A down with no lift keeps the fire repeating until the up further on.
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		// After 130 ms held, one round is gone: 30 - 1 = 29.
		assertEquals(29, row.getChildCount());
		assertTrue(Screens.played(screen.shotSound, R.raw.sig_shot));
		assertEquals(View.VISIBLE, screen.flashView.getVisibility());
		// One child in the aura container is expected from the first shot.
		assertEquals(1, Screens.count(screen, R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		Screens.idle(150);
		// At 280 ms held, the count is 28.
		assertEquals(28, row.getChildCount());
		// The empty click must not sound while rounds remain.
		assertFalse(Screens.played(screen.emptySound, R.raw.empty7));
		// 28 × 140 ms gives each of the 28 rounds left more than one interval, so the row is empty
		// by the time of the lift.
		Screens.idle(28 * 140);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
		Screens.idle(20);
		// An empty row has no children, and the RELOAD label and the empty click follow.
		assertEquals(0, row.getChildCount());
		assertEquals(View.VISIBLE, screen.reloadLabel.getVisibility());
		assertTrue(Screens.played(screen.emptySound, R.raw.empty7));
	}

	@Test
	public void aCancelledTouchStopsTheFireLikeALift() {
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_CANCEL);
		int left = row.getChildCount();
		Screens.idle(500);
		assertEquals(left, row.getChildCount());
		// A later 150 ms hold spends exactly one round, so the trigger was not left stuck or
		// doubled.
		holdTrigger(150);
		assertEquals(left - 1, row.getChildCount());
	}

	@Test
	public void aLiftDuringTheReloadAnimationStopsTheFire() {
		// The magazine tap comes while the trigger is still down, and the reload makes the trigger
		// unclickable.
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		screen.magazineButton.performClick();
		Screens.idle(20);
		assertFalse(screen.shotButton.isClickable());
		// The lift arrives while the trigger is unclickable, and it must still stop the repeat.
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
		// The row was refilled by the magazine tap, so this count is the full magazine.
		int left = row.getChildCount();
		// 1500 ms lets the reload end. The count must not fall, so the held fire did not resume
		// once the trigger was clickable again.
		Screens.idle(1500);
		assertEquals(left, row.getChildCount());
		holdTrigger(150);
		assertEquals(left - 1, row.getChildCount());
	}

	@Test
	public void reloadRefillsAndTheTriggerWorksAgainAfterTheAnimation() {
		// 30 × 140 ms held empties the row.
		holdTrigger(30 * 140);
		screen.reloadLabel.performClick();
		// The refill shows within 40 ms, but the trigger stays blocked while the reload animation
		// runs.
		Screens.idle(40);
		assertEquals(30, row.getChildCount());
		assertEquals(View.INVISIBLE, screen.reloadLabel.getVisibility());
		assertTrue(Screens.played(screen.reloadSound, R.raw.fal_reload));
		// A hold during the animation spends nothing, so the count stays at 30.
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		// After 1000 ms the chamber sound has played and the trigger works again, so the next hold
		// takes one round.
		Screens.idle(1000);
		assertTrue(Screens.played(screen.chamberSound, R.raw.chamber14));
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void magazineTapRefills() {
		// 280 ms held spends some rounds before the refill.
		holdTrigger(280);
		screen.magazineButton.performClick();
		Screens.idle(1000);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.reloadSound, R.raw.fal_reload));
		assertTrue(Screens.played(screen.chamberSound, R.raw.chamber14));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillStillLeavesThirtyRounds() {
		SG556 early = Screens.openEarly(SG556.class);
		early.magazineButton.performClick();
		Screens.idle(1600);
		assertEquals(30, early.bulletContainer.getChildCount());
		Screens.hold(early.shotButton, 150);
		assertEquals(29, early.bulletContainer.getChildCount());
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		Screens.checkOptionsPanel(screen);
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		// bup1 on shows checkv_on. A shot then plays its sound but leaves the row at 30. Off shows
		// check_offvb, and rounds are spent again.
		Screens.toggle(screen, R.id.bup1, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.shotSound, R.raw.sig_shot));
		Screens.toggle(screen, R.id.bup1, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		// With bup2 on, the flash reads TORCH during a held fire and OFF 60 ms after the lift.
		// With bup2 off, it stays OFF.
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.toggle(screen, R.id.bup2, R.drawable.check_offvb);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorchAndTheShotStillFires() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
		controller.pause().resume();
		Screens.idle(60);
		holdTrigger(150);
		assertEquals(28, row.getChildCount());
	}

	@Test
	public void pausingWhileFiringWithTheTorchDoesNotCrash() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(130);
		controller.pause();
		Screens.idle(150);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
		Screens.idle(60);
		controller.resume();
		int left = row.getChildCount();
		holdTrigger(150);
		assertEquals(left - 1, row.getChildCount());
	}

	@Test
	public void slowToggleLengthensTheDelays() {
		// With bup3 on, no round has gone 300 ms after the down, one has gone by 620 ms, and the
		// vibration lasts 150 ms.
		Screens.toggle(screen, R.id.bup3, R.drawable.checkv_on);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(300);
		assertEquals(30, row.getChildCount());
		Screens.idle(320);
		assertEquals(29, row.getChildCount());
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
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
		// One 150 ms hold adds one muzzle frame to finalAnim. With bup5 off a hold adds none, so
		// the count stays 1. With bup5 on again it rises to 2, while the first frame is still
		// running.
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
	public void frameAnimationsLeaveTheLayoutOnceTheyEnd() {
		// A 500 ms hold adds several frames, and 1800 ms later every one of them has left the
		// layout.
		holdTrigger(500);
		Screens.idle(1800);
		assertEquals(0, Screens.count(screen, R.id.finalAnim));
	}

	/**
	 * A hold of the given length, then 20 ms so that work posted by the lift runs before the
	 * caller asserts.
	 */
	private void holdTrigger(long millis) {
		Screens.hold(screen.shotButton, millis);
		Screens.idle(20);
	}
}
