package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** SCr1: tap to fire, five-round magazine row, RELOAD prompt and magazine tap, options panel and its toggles. */
@RunWith(RobolectricTestRunner.class)
public class SCr1Test {

	private SCr1 screen;
	private ViewGroup tray;
	private View reload;

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		A_main.reloadAnimBlocked = false;
		screen = Screens.open(SCr1.class);
		// Unpaused, Robolectric's frame clock runs each view animation to its end inside one idle;
		// paused, frames come only as time passes (pass below), as on a phone.
		ShadowChoreographer.setPaused(true);
		tray = (ViewGroup) screen.findViewById(R.id.za_munGrenerate);
		reload = screen.findViewById(R.id.textViewReload);
	}

	@Test
	public void tapFiresAndAnEmptyTrayAsksForReload() throws Exception {
		tapTrigger();
		assertEquals(4, tray.getChildCount());
		assertTrue(Screens.played(pool("shotSound"), R.raw.sniper1car_shot));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, count(R.id.caura_lay));
		assertNotNull(screen.findViewById(R.id.for_anim).getAnimation());
		assertFalse(Screens.played(pool("emptySound"), R.raw.empty6));
		for (int i = 0; i < 4; i++) {
			tapTrigger();
		}
		assertEquals(0, tray.getChildCount());
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertTrue(Screens.played(pool("emptySound"), R.raw.empty6));
	}

	@Test
	public void reloadRefillsAndTheTriggerWorksAgainAfterTheAnimation() {
		for (int i = 0; i < 5; i++) {
			tapTrigger();
		}
		reload.performClick();
		pass(40);
		assertEquals(5, tray.getChildCount());
		assertEquals(View.INVISIBLE, reload.getVisibility());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert7));
		tapTrigger();
		assertEquals(5, tray.getChildCount());
		pass(1000);
		assertTrue(Screens.played(screen.reloadSound, R.raw.reload4));
		tapTrigger();
		assertEquals(4, tray.getChildCount());
	}

	@Test
	public void magazineTapRefills() {
		tapTrigger();
		tapTrigger();
		screen.magazineButton.performClick();
		pass(1000);
		assertEquals(5, tray.getChildCount());
		assertTrue(Screens.played(screen.insertSound, R.raw.insert7));
		assertTrue(Screens.played(screen.reloadSound, R.raw.reload4));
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
		assertEquals(5, tray.getChildCount());
		toggle(R.id.bup1, R.drawable.check_offvb);
		tapTrigger();
		assertEquals(4, tray.getChildCount());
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

	private void tapTrigger() {
		Screens.touch(screen.shotButton, MotionEvent.ACTION_DOWN);
		Screens.touch(screen.shotButton, MotionEvent.ACTION_UP);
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
		Field f = SCr1.class.getDeclaredField(field);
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
