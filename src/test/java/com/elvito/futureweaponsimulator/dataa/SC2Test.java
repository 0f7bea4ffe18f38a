/*
 * Runs the SC2 activity, a tap-to-fire screen with a seven-bullet tray, through taps, reloads,
 * option toggles and camera pauses. The @Before method enables the camera flash feature, clears
 * A_main.ruskyrulett, starts the screen and caches the tray and the RELOAD text. Every test
 * therefore begins on a full tray, with the controller kept for pause and resume. tapTrigger taps
 * screen.shot and waits 20 ms, so the click has landed before any count is read.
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

/** SC2: tap to fire, seven-round tray, RELOAD prompt, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SC2Test {

	private ActivityController<SC2> controller;
	private SC2 screen;
	private ViewGroup tray;
	private View reload;

	@Before
	public void start() {
		// Set before the screen is built, since every test here starts from that screen.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// A static on A_main, cleared so a value left by another test cannot carry into this one.
		A_main.ruskyrulett = false;
		controller = Screens.start(Robolectric.buildActivity(SC2.class));
		screen = controller.get();
		tray = (ViewGroup) screen.findViewById(R.id.za_munGrenerate);
		reload = screen.findViewById(R.id.textViewReload);
	}

	@Test
	public void tapFiresAndAnEmptyTrayAsksForReload() throws Exception {
		tapTrigger();
		assertEquals(6, tray.getChildCount());
		assertTrue(Screens.played(screen, "shotSound", R.raw.sniperca2));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(screen, R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		assertFalse(Screens.played(screen, "emptySound", R.raw.empty8));
		for (int i = 0; i < 6; i++) {
			tapTrigger();
		}
		assertEquals(0, tray.getChildCount());
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen, "emptySound", R.raw.empty8));
	}

	@Test
	public void reloadRefillsTheTrayAndTheTriggerFiresAgain() {
		for (int i = 0; i < 7; i++) {
			tapTrigger();
		}
		reload.performClick();
		// After 20 ms the tray is back to seven and the prompt is hidden again.
		Screens.idle(20);
		assertEquals(7, tray.getChildCount());
		assertEquals(View.INVISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert1));
		tapTrigger();
		assertEquals(6, tray.getChildCount());
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		Screens.checkOptionsPanel(screen);
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		// No shot comes before this toggle, so the 7 shows that the tap took nothing.
		Screens.toggle(screen, R.id.bup1, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(7, tray.getChildCount());
		Screens.toggle(screen, R.id.bup1, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(6, tray.getChildCount());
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
		// Under Screens.BusyCamera the shots still cost bullets: 7 → 6, then 5 after a pause and
		// resume.
		assertEquals(6, tray.getChildCount());
		controller.pause().resume();
		Screens.idle(60);
		tapTrigger();
		assertEquals(5, tray.getChildCount());
	}

	@Test
	public void pausingWhileTheTorchIsOnDoesNotCrashItsTurnOff() {
		Screens.toggle(screen, R.id.bup2, R.drawable.checkv_on);
		tapTrigger();
		// The pause lands before the 60 ms torch-off. The resumed screen must still fire, so two
		// taps leave 5.
		controller.pause();
		Screens.idle(60);
		controller.resume();
		tapTrigger();
		assertEquals(5, tray.getChildCount());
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
		// With bup5 off, the new shot adds no finalAnim view and the count stays at the first
		// shot's 1. Turning it back on adds one more, making 2.
		Screens.toggle(screen, R.id.bup5, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(1, Screens.count(screen, R.id.finalAnim));
		Screens.toggle(screen, R.id.bup5, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(2, Screens.count(screen, R.id.finalAnim));
	}

	@Test
	public void smokePuffsLeaveTheLayoutOnceTheyEnd() {
		for (int i = 0; i < 3; i++) {
			tapTrigger();
		}
		// A 1000 ms wait is enough for all three shots' finalAnim views to go.
		Screens.idle(1000);
		assertEquals(0, Screens.count(screen, R.id.finalAnim));
	}

	@Test
	public void anAmmoToggleBeforeTheFirstFillStillLeavesSevenBullets() {
		// Toggling ammo on before the first fill still leaves seven in the tray after 600 ms. With
		// the toggle off again, a tap takes one.
		SC2 early = Screens.openEarly(SC2.class);
		Screens.toggle(early, R.id.bup1, R.drawable.checkv_on);
		Screens.idle(600);
		assertEquals(7, early.bulletsHolderRelative.getChildCount());
		Screens.toggle(early, R.id.bup1, R.drawable.check_offvb);
		Screens.tap(early.shot);
		Screens.idle(20);
		assertEquals(6, early.bulletsHolderRelative.getChildCount());
	}

	@Test
	public void fourthCountedReloadLoadsThenShowsAnInterstitial() {
		// generalClick and interstitial are static on A_main and reset here, so earlier tests do
		// not shift the count.
		A_main.generalClick = 0;
		A_main.interstitial = null;
		for (int i = 0; i < 3; i++) {
			// Three reloads on a full tray, 100 ms apart, load nothing. The fourth loads the
			// interstitial at once but shows it only after 1200 ms, and generalClick then reads 1.
			reload.performClick();
			Screens.idle(100);
		}
		assertNull(A_main.interstitial);
		reload.performClick();
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.generalClick);
	}

	private void tapTrigger() {
		Screens.tap(screen.shot);
		Screens.idle(20);
	}
}
