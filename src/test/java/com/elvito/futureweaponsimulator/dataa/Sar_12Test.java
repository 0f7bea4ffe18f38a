package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvito.futureweaponsimulator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVibrator;

/** Sar_12: hold to fire (one round per 100 ms), 30-round row, RELOAD prompt and magazine tap, options, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class Sar_12Test {

	private Sar_12 screen;
	private ViewGroup row;

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		A_main.skipReloadAnimation = false;
		screen = Screens.open(Sar_12.class);
		// Unpaused, Robolectric's frame clock runs each view animation to its end inside one idle
		// (and a held trigger with it); paused, frames come only as time passes (pass below).
		ShadowChoreographer.setPaused(true);
		row = screen.bulletContainer;
	}

	@Test
	public void holdFiresOneRoundPerIntervalAndAnEmptyRowAsksForReload() {
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		pass(130);
		assertEquals(29, row.getChildCount());
		assertTrue(Screens.played(screen.shotPool, R.raw.sar21));
		assertEquals(View.VISIBLE, screen.hitMarkerView.getVisibility());
		assertEquals(1, count(R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		pass(150);
		assertEquals(28, row.getChildCount());
		assertFalse(Screens.played(screen.emptyPool, R.raw.empty10));
		pass(28 * 140);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		pass(20);
		assertEquals(0, row.getChildCount());
		assertEquals(View.VISIBLE, screen.reloadText.getVisibility());
		assertTrue(Screens.played(screen.emptyPool, R.raw.empty10));
	}

	@Test
	public void reloadRefillsAndTheTriggerWorksAgainAfterTheAnimation() {
		holdTrigger(30 * 140);
		screen.reloadText.performClick();
		pass(40);
		assertEquals(30, row.getChildCount());
		assertEquals(View.INVISIBLE, screen.reloadText.getVisibility());
		assertTrue(Screens.played(screen.reloadPool, R.raw.fn_scar_reload));
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		pass(1000);
		assertTrue(Screens.played(screen.chamberPool, R.raw.chamber16));
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void magazineTapRefills() {
		holdTrigger(280);
		screen.magazineButton.performClick();
		pass(1000);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.reloadPool, R.raw.fn_scar_reload));
		assertTrue(Screens.played(screen.chamberPool, R.raw.chamber16));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		SLD panel = (SLD) screen.findViewById(R.id.slideHolder);
		screen.findViewById(R.id.options).performClick();
		pass(400);
		assertTrue(panel.isOpened());
		screen.findViewById(R.id.main_rel).performClick();
		pass(400);
		assertFalse(panel.isOpened());
		key(KeyEvent.KEYCODE_MENU);
		pass(400);
		assertTrue(panel.isOpened());
		key(KeyEvent.KEYCODE_BACK);
		pass(400);
		assertFalse(panel.isOpened());
		assertFalse(screen.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		toggle(R.id.bup1, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(30, row.getChildCount());
		assertTrue(Screens.played(screen.shotPool, R.raw.sar21));
		toggle(R.id.bup1, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(29, row.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		toggle(R.id.bup2, R.drawable.checkv_on);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		pass(130);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		pass(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		toggle(R.id.bup2, R.drawable.check_offvb);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		pass(130);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
	}

	@Test
	public void slowToggleLengthensTheDelays() {
		toggle(R.id.bup3, R.drawable.checkv_on);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		pass(300);
		assertEquals(30, row.getChildCount());
		pass(320);
		assertEquals(29, row.getChildCount());
		assertEquals(150, vibrator().getMilliseconds());
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		pass(1000);
		toggle(R.id.bup3, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(28, row.getChildCount());
		assertEquals(75, vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		toggle(R.id.bup4, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(0, vibrator().getMilliseconds());
		toggle(R.id.bup4, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(75, vibrator().getMilliseconds());
	}

	@Test
	public void muzzleFlashAnimationToggle() {
		holdTrigger(150);
		assertEquals(1, count(R.id.finalAnim));
		toggle(R.id.bup5, R.drawable.check_offvb);
		holdTrigger(150);
		assertEquals(1, count(R.id.finalAnim));
		toggle(R.id.bup5, R.drawable.checkv_on);
		holdTrigger(150);
		assertEquals(2, count(R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadLoadsThenShowsAnInterstitial() {
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		for (int i = 0; i < 3; i++) {
			screen.reloadText.performClick();
			pass(1000);
		}
		assertNull(A_main.interstitial);
		screen.reloadText.performClick();
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.reloadClicks);
	}

	private void holdTrigger(long millis) {
		Screens.touch(screen.shootButton, MotionEvent.ACTION_DOWN);
		pass(millis);
		Screens.touch(screen.shootButton, MotionEvent.ACTION_UP);
		pass(20);
	}

	private void toggle(int id, int expectedCheck) {
		ImageButton box = (ImageButton) screen.findViewById(id);
		box.performClick();
		assertEquals(expectedCheck, shadowOf(box.getDrawable()).getCreatedFromResId());
	}

	private void key(int code) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private int count(int id) {
		return ((ViewGroup) screen.findViewById(id)).getChildCount();
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** Lets time pass in 4 ms steps, so paused frames come at their times. */
	private static void pass(long millis) {
		for (long t = 0; t < millis; t += 4) {
			Screens.idle(Math.min(4, millis - t));
		}
	}
}
