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
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvito.futureweaponsimulator.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** SC2: tap to fire, seven-round tray, RELOAD prompt, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SC2Test {

	private SC2 screen;
	private ViewGroup tray;
	private View reload;

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		A_main.ruskyrulett = false;
		screen = Screens.open(SC2.class);
		// Unpaused, Robolectric's frame clock runs each view animation to its end inside one idle;
		// paused, frames come only as time passes (pass below), as on a phone.
		ShadowChoreographer.setPaused(true);
		tray = (ViewGroup) screen.findViewById(R.id.za_munGrenerate);
		reload = screen.findViewById(R.id.textViewReload);
	}

	@Test
	public void tapFiresAndAnEmptyTrayAsksForReload() throws Exception {
		tapTrigger();
		assertEquals(6, tray.getChildCount());
		assertTrue(Screens.played(pool("shotSound"), R.raw.sniperca2));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, count(R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		assertFalse(Screens.played(pool("emptySound"), R.raw.empty8));
		for (int i = 0; i < 6; i++) {
			tapTrigger();
		}
		assertEquals(0, tray.getChildCount());
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertTrue(Screens.played(pool("emptySound"), R.raw.empty8));
	}

	@Test
	public void reloadRefillsTheTrayAndTheTriggerFiresAgain() {
		for (int i = 0; i < 7; i++) {
			tapTrigger();
		}
		reload.performClick();
		pass(20);
		assertEquals(7, tray.getChildCount());
		assertEquals(View.INVISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert1));
		tapTrigger();
		assertEquals(6, tray.getChildCount());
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
		tapTrigger();
		assertEquals(7, tray.getChildCount());
		toggle(R.id.bup1, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(6, tray.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		toggle(R.id.bup2, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());
		pass(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
		toggle(R.id.bup2, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera.getParameters().getFlashMode());
	}

	@Test
	public void slowToggleLengthensTheDelays() {
		toggle(R.id.bup3, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(150, vibrator().getMilliseconds());
		pass(1000);
		toggle(R.id.bup3, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(75, vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		toggle(R.id.bup4, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(0, vibrator().getMilliseconds());
		toggle(R.id.bup4, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(75, vibrator().getMilliseconds());
	}

	@Test
	public void muzzleFlashAnimationToggle() {
		tapTrigger();
		assertEquals(1, count(R.id.finalAnim));
		toggle(R.id.bup5, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(1, count(R.id.finalAnim));
		toggle(R.id.bup5, R.drawable.checkv_on);
		tapTrigger();
		assertEquals(2, count(R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadLoadsThenShowsAnInterstitial() {
		A_main.generalClick = 0;
		A_main.interstitial = null;
		for (int i = 0; i < 3; i++) {
			reload.performClick();
			pass(100);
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
		Screens.touch(screen.shot, MotionEvent.ACTION_DOWN);
		Screens.touch(screen.shot, MotionEvent.ACTION_UP);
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

	private org.robolectric.shadows.ShadowVibrator vibrator() {
		return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** The shot and empty pools are private fields of the screen. */
	private SoundPool pool(String field) throws Exception {
		Field f = SC2.class.getDeclaredField(field);
		f.setAccessible(true);
		return (SoundPool) f.get(screen);
	}

	/** Lets time pass in 4 ms steps, so paused frames come at their times. */
	private static void pass(long millis) {
		for (long t = 0; t < millis; t += 4) {
			Screens.idle(Math.min(4, millis - t));
		}
	}
}
