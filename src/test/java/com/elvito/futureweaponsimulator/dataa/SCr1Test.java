/*
 * Runs the SCr1 activity, a tap-to-fire screen with a five-bullet magazine row, through taps, the
 * RELOAD prompt, magazine taps, option toggles and camera pauses. The @Before method enables the
 * camera flash feature, clears A_main.reloadAnimBlocked, starts the screen and caches the tray and
 * the RELOAD text. Every test therefore starts on five bullets, with the controller kept for pause
 * and resume. tapTrigger taps shotButton and waits 20 ms, so the click has landed before counts
 * are read.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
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

/** SCr1: tap to fire, five-round magazine row, RELOAD prompt and magazine tap, options panel and its toggles. */
@RunWith(RobolectricTestRunner.class)
public class SCr1Test {

	private ActivityController<SCr1> controller;
	private SCr1 screen;
	private ViewGroup tray;
	private View reload;

	@Before
	public void start() {
		// Set before the screen is built, since every test here starts from that screen.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// A static on A_main, cleared so a value left by another test cannot carry into this one.
		A_main.reloadAnimBlocked = false;
		controller = Screens.start(Robolectric.buildActivity(SCr1.class));
		screen = controller.get();
		tray = (ViewGroup) screen.findViewById(R.id.za_munGrenerate);
		reload = screen.findViewById(R.id.textViewReload);
	}

	@Test
	public void tapFiresAndAnEmptyTrayAsksForReload() throws Exception {
		tapTrigger();
		assertEquals(4, tray.getChildCount());
		assertTrue(Screens.played(screen, "shotSound", R.raw.sniper1car_shot));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(screen, R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		assertFalse(Screens.played(screen, "emptySound", R.raw.empty6));
		for (int i = 0; i < 4; i++) {
			tapTrigger();
		}
		assertEquals(0, tray.getChildCount());
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen, "emptySound", R.raw.empty6));
	}

	@Test
	public void reloadRefillsAndTheTriggerWorksAgainAfterTheAnimation() {
		for (int i = 0; i < 5; i++) {
			tapTrigger();
		}
		reload.performClick();
		// Forty ms after the reload the row is full again, but the trigger is still locked, so the
		// next tap leaves all five.
		Screens.idle(40);
		assertEquals(5, tray.getChildCount());
		assertEquals(View.INVISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert7));
		tapTrigger();
		assertEquals(5, tray.getChildCount());
		// After 1000 ms more the reload sound has played and the trigger is free again: the next
		// tap takes one, 5 → 4.
		Screens.idle(1000);
		assertTrue(Screens.played(screen.reloadSound, R.raw.reload4));
		tapTrigger();
		assertEquals(4, tray.getChildCount());
	}

	@Test
	public void magazineTapRefills() {
		tapTrigger();
		tapTrigger();
		// Two shots left 3, and the magazine tap refills to 5, playing both insert and reload
		// sounds within 1000 ms.
		screen.magazineButton.performClick();
		Screens.idle(1000);
		assertEquals(5, tray.getChildCount());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert7));
		assertTrue(Screens.played(screen.reloadSound, R.raw.reload4));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillStillLeavesFiveBullets() {
		SCr1 early = Screens.openEarly(SCr1.class);
		early.magazineButton.performClick();
		// Even with the magazine tapped before the first fill, the row holds five after 1600 ms,
		// and a tap then takes one.
		Screens.idle(1600);
		assertEquals(5, early.bulletContainer.getChildCount());
		Screens.tap(early.shotButton);
		Screens.idle(20);
		assertEquals(4, early.bulletContainer.getChildCount());
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		Screens.checkOptionsPanel(screen);
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		Screens.toggle(screen, R.id.bup1, R.drawable.checkv_on);
		tapTrigger();
		// No shot comes before this toggle, so the 5 shows that the tap took nothing.
		assertEquals(5, tray.getChildCount());
		Screens.toggle(screen, R.id.bup1, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(4, tray.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		tapTrigger();
		// The torch is on right after the shot and reads off 60 ms later. With the toggle off, a
		// shot leaves it off.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.toggle(screen, R.id.bup2, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorchAndTheShotStillFires() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		tapTrigger();
		// Under Screens.BusyCamera the shots still cost bullets: 5 → 4, then 3 after a pause and
		// resume.
		assertEquals(4, tray.getChildCount());
		controller.pause().resume();
		Screens.idle(60);
		tapTrigger();
		assertEquals(3, tray.getChildCount());
	}

	@Test
	public void pausingWhileTheTorchIsOnDoesNotCrashItsTurnOff() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		tapTrigger();
		// The pause lands before the 60 ms torch-off. The resumed screen must still fire, so two
		// taps leave 3.
		controller.pause();
		Screens.idle(60);
		controller.resume();
		tapTrigger();
		assertEquals(3, tray.getChildCount());
	}

	@Test
	public void slowToggleLengthensTheDelays() {
		Screens.toggle(screen, R.id.bup3, R.drawable.checkv_on);
		tapTrigger();
		// Slow mode doubles the vibration to 150 ms. The 1000 ms wait lets the slow shot's delays
		// end before the toggle.
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.idle(1000);
		Screens.toggle(screen, R.id.bup3, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		Screens.toggle(screen, R.id.bup4, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(screen, R.id.bup4, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleFlashAnimationToggle() {
		tapTrigger();
		assertEquals(1, Screens.count(screen, R.id.finalAnim));
		Screens.toggle(screen, R.id.bup5, R.drawable.check_offvb);
		tapTrigger();
		// With bup5 off, the new shot adds no finalAnim view and the count stays at 1. Turning it
		// back on brings it to 2.
		assertEquals(1, Screens.count(screen, R.id.finalAnim));
		Screens.toggle(screen, R.id.bup5, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(2, Screens.count(screen, R.id.finalAnim));
	}

	@Test
	public void endAnimationsLeaveTheLayoutOnceTheyEnd() {
		for (int i = 0; i < 3; i++) {
			tapTrigger();
		}
		// This screen needs a 1600 ms wait before all three shots' finalAnim views are gone.
		Screens.idle(1600);
		assertEquals(0, Screens.count(screen, R.id.finalAnim));
	}

	private void tapTrigger() {
		Screens.tap(screen.shotButton);
		Screens.idle(20);
	}
}
