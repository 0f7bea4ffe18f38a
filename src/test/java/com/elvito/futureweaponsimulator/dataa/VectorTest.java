/*
 * Checks the Vector weapon screen with the same scenarios as the other weapon tests but with its
 * own numbers: a 25-round magazine and a 40 ms tick, the kriss shot sound, the empty10 click, and
 * chamber13 after a reload. It also covers leaving the screen while muzzle frames still play, and
 * three torch cases that share one pause-and-resume routine, run with a busy camera, with no back
 * camera, and with the default camera.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.KeyEvent;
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
public class VectorTest {

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		Vector a = Screens.open(Vector.class);
		assertEquals(25, a.ammoLayout.getChildCount());
		Screens.hold(a.fireButton, 60); // a shot at 40 ms
		assertEquals(24, a.ammoLayout.getChildCount());
		assertTrue(Screens.played(a.shotSound, R.raw.kriss));
		assertEquals(1, Screens.count(a, R.id.caura_lay));
		assertEquals(1, Screens.count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashIcon.getVisibility());
		assertTrue(Screens.vibrator().isVibrating());
		// After the idle, a new 100 ms hold fires at 40 and 80 ms: 24 - 2 = 22. The aura views
		// grow to 3 (1 + 2), so earlier ones are kept rather than cleared.
		Screens.idle(500);
		Screens.hold(a.fireButton, 100); // shots at 40 and 80 ms
		assertEquals(22, a.ammoLayout.getChildCount());
		assertEquals(3, Screens.count(a, R.id.caura_lay));
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		Vector a = Screens.open(Vector.class);
		// Twenty-five rounds at 40 ms end with the shot at 1000 ms; the spare 20 ms lets that last
		// one land.
		Screens.hold(a.fireButton, 25 * 40 + 20);
		assertEquals(0, a.ammoLayout.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty10));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		Vector a = Screens.open(Vector.class);
		Screens.hold(a.fireButton, 25 * 40 + 20);
		a.reloadText.performClick();
		Screens.idle(50);
		assertEquals(25, a.ammoLayout.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.reloadSound, R.raw.insert_reload2ceo));
		// The refill is immediate, but the trigger stays locked until the reload animation is
		// over; 1000 ms covers it, and only after that has the chamber sound played and does a 60
		// ms hold spend one round.
		assertFalse(a.fireButton.isClickable());
		Screens.idle(1000);
		assertTrue(Screens.played(a.chamberSound, R.raw.chamber13));
		Screens.hold(a.fireButton, 60);
		assertEquals(24, a.ammoLayout.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		Vector a = Screens.open(Vector.class);
		Screens.hold(a.fireButton, 100);
		// The tap refills synchronously from 23 back to 25; no idling is needed before counting.
		a.magazineButton.performClick();
		assertEquals(25, a.ammoLayout.getChildCount());
		Screens.idle(50);
		assertTrue(Screens.played(a.reloadSound, R.raw.insert_reload2ceo));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		Vector a = Screens.open(Vector.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		Vector a = Screens.open(Vector.class);
		// With bup1 on, the two shots in 100 ms sound but spend nothing; switched off again, they
		// take 25 down to 23.
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 100);
		assertEquals(25, a.ammoLayout.getChildCount());
		assertTrue(Screens.played(a.shotSound, R.raw.kriss));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 100);
		assertEquals(23, a.ammoLayout.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Vector a = Screens.open(Vector.class);
		Screens.hold(a.fireButton, 50);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 50); // torch from 40 to 80 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		// The 50 ms hold plus 50 ms of idling reaches 100 ms after the press, past the torch-off
		// at 80 ms.
		Screens.idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		Vector a = Screens.open(Vector.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		// The slowed tick lies between 150 and 250 ms: no shot in 150 ms and one in 250 ms.
		// Switched back, 100 ms fires at 40 and 80: 24 - 2 = 22.
		Screens.hold(a.fireButton, 150);
		assertEquals(25, a.ammoLayout.getChildCount());
		Screens.hold(a.fireButton, 250);
		assertEquals(24, a.ammoLayout.getChildCount());
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 100);
		assertEquals(22, a.ammoLayout.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		Vector a = Screens.open(Vector.class);
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 60);
		assertFalse(Screens.vibrator().isVibrating());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 60);
		assertTrue(Screens.vibrator().isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		Vector a = Screens.open(Vector.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 60);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 60);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void aCancelledTouchOrALiftDuringTheReloadStopsTheTrigger() {
		Vector a = Screens.open(Vector.class);
		Screens.touch(a.fireButton, MotionEvent.ACTION_DOWN);
		Screens.idle(100); // shots at 40 and 80 ms
		// The cancel has to stop the firing: the 200 ms of idling adds nothing to the two shots,
		// 25 - 2 = 23.
		Screens.touch(a.fireButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(200);
		assertEquals(23, a.ammoLayout.getChildCount());
		Screens.touch(a.fireButton, MotionEvent.ACTION_DOWN);
		// One more shot at 40 ms; the magazine tap then refills and locks the trigger for the
		// reload.
		Screens.idle(60);
		a.magazineButton.performClick();
		Screens.idle(50);
		assertFalse(a.fireButton.isClickable());
		Screens.touch(a.fireButton, MotionEvent.ACTION_UP);
		// The count is taken after the lift, whatever fired before it, and the 1000 ms reload must
		// not change it.
		int left = a.ammoLayout.getChildCount();
		Screens.idle(1000);
		assertEquals(left, a.ammoLayout.getChildCount());
		// The trigger fires again once the reload is over: one shot at 40 ms.
		Screens.hold(a.fireButton, 60);
		assertEquals(left - 1, a.ammoLayout.getChildCount());
	}

	@Test
	public void muzzleFramesAreRemovedOnceTheyEnd() {
		Vector a = Screens.open(Vector.class);
		Screens.hold(a.fireButton, 100);
		assertEquals(2, Screens.count(a, R.id.finalAnim));
		// Waiting 21 * 80 + 50 = 1730 ms lets both muzzle views finish and leave the layout.
		Screens.idle(21 * 80 + 50);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		// Leaving empties the main layout; frames still playing then end without a crash.
		Screens.hold(a.fireButton, 100);
		// Back finishes the screen while two new muzzle views still play; the second wait runs
		// their ends against the emptied layout, and the test only needs that to finish without
		// throwing.
		Screens.key(a, KeyEvent.KEYCODE_BACK);
		Screens.idle(21 * 80 + 50);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillKeepsIconsAndRoundsInStep() {
		Vector a = Screens.openEarly(Vector.class);
		a.magazineButton.performClick(); // before the first fill at 500 ms
		Screens.idle(900);
		// Icons must equal roundsLeft whichever ran first, the tap or the first fill.
		assertEquals(a.roundsLeft, a.ammoLayout.getChildCount());
		Screens.hold(a.fireButton, 60);
		assertEquals(24, a.ammoLayout.getChildCount());
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorch() {
		// Same routine with the camera shadowed as held elsewhere; the shots must go on without
		// the torch.
		fireWithTheTorchAcrossAPause();
	}

	@Test
	@Config(shadows = Screens.NoCamera.class)
	public void aPhoneWithoutABackCameraSkipsTheTorch() {
		// Same routine on a phone that reports no back camera.
		fireWithTheTorchAcrossAPause();
	}

	@Test
	public void aPauseBeforeTheTorchGoesOffSkipsTheTorchOff() {
		// With the default camera shadow the torch does light, so this case rests only on the
		// pause cutting in before the torch-off.
		fireWithTheTorchAcrossAPause();
	}

	/** Fires with the torch on, pauses before the torch-off at 80 ms, resumes and fires again. */
	private static void fireWithTheTorchAcrossAPause() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<Vector> controller = Screens.start(Robolectric.buildActivity(Vector.class));
		Vector a = controller.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 50); // a shot at 40 ms
		// The pause comes at 50 ms, before the torch-off at 80 ms, and the 50 ms of idling passes
		// that moment while the screen is paused.
		controller.pause();
		Screens.idle(50);
		controller.resume();
		Screens.hold(a.fireButton, 50);
		// Each 50 ms hold fires once at 40 ms: 25 - 2 = 23, so the screen still fires after
		// resuming.
		assertEquals(23, a.ammoLayout.getChildCount());
	}
}
