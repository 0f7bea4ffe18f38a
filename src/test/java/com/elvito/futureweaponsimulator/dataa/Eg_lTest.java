package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elvito.futureweaponsimulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class Eg_lTest {

	/**
	 * Starts the screen, then lets frames come only as time passes (by default Robolectric moves the
	 * clock a frame ahead whenever an animation asks for one, so a held trigger would outrun the
	 * idled time); time then passes in steps shorter than a frame.
	 */
	private static Eg_l open() {
		Eg_l a = Screens.open(Eg_l.class);
		ShadowChoreographer.setPaused(true);
		return a;
	}

	private static void idle(long millis) {
		for (long t = 0; t < millis; t += 5) {
			Screens.idle(Math.min(5, millis - t));
		}
	}

	/** A finger's tap on the view, sent through the window as the phone would. */
	private static void tap(Eg_l a, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = a.getWindow().getDecorView();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static SoundPool pool(Eg_l a, String name) throws Exception {
		java.lang.reflect.Field f = Eg_l.class.getDeclaredField(name);
		f.setAccessible(true);
		return (SoundPool) f.get(a);
	}

	private static int art(Eg_l a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static long vibrated() {
		Context c = RuntimeEnvironment.getApplication();
		return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Taps the round and lets the 800 ms load run to its end. */
	private static void load(Eg_l a) {
		a.ammoImage.performClick();
		idle(900);
	}

	@Test
	public void tapOnTheRoundLoadsTheLauncher() throws Exception {
		Eg_l a = open();
		a.ammoImage.performClick();
		assertTrue(Screens.played(pool(a, "openSounds"), R.raw.open));
		assertNotNull(a.ammoImage.getAnimation()); // the round turns and moves in
		idle(50);
		assertNotNull(a.launchRepImage.getAnimation()); // the part slides out
		assertFalse(a.ready);
		idle(850);
		assertTrue(Screens.played(a.closeSounds, R.raw.close));
		assertEquals(View.INVISIBLE, a.ammoImage.getVisibility());
		assertTrue(a.ready);
	}

	@Test
	public void firingTheLoadedLauncherExplodesAndRearms() {
		Eg_l a = open();
		load(a);
		a.findViewById(R.id.buttonShot_launcher).performClick();
		assertNotNull(a.findViewById(R.id.ok_imageViewid).getAnimation());
		idle(50);
		assertEquals(View.VISIBLE, a.fireImage.getVisibility());
		assertTrue(Screens.played(a.throwSounds, R.raw.throw_2_g));
		assertFalse(a.ready);
		idle(550);
		assertEquals(View.INVISIBLE, a.fireImage.getVisibility());
		assertTrue(Screens.played(a.explosionSounds, R.raw.explosion1));
		assertEquals(View.VISIBLE, a.framesImage.getVisibility());
		assertTrue(((AnimationDrawable) a.framesImage.getDrawable()).isRunning());
		assertEquals(75, vibrated());
		idle(600);
		assertEquals(View.INVISIBLE, a.framesImage.getVisibility());
		assertEquals(View.VISIBLE, a.ammoImage.getVisibility());
		assertTrue(a.ready);
	}

	@Test
	public void firingUnloadedOnlyWobblesTheTrigger() {
		Eg_l a = open();
		a.findViewById(R.id.ok_imageViewid).performClick();
		assertNotNull(a.findViewById(R.id.ok_imageViewid).getAnimation());
		idle(600);
		assertFalse(Screens.played(a.throwSounds, R.raw.throw_2_g));
		assertEquals(View.INVISIBLE, a.fireImage.getVisibility());
		assertNull(a.findViewById(R.id.for_anim).getAnimation());
	}

	@Test
	public void tapsOnThePartSlideItOutAndBack() throws Exception {
		Eg_l a = open();
		View part = a.findViewById(R.id.kun_id);
		tap(a, part);
		assertNotNull(part.getAnimation());
		assertTrue(Screens.played(pool(a, "eg1Sounds"), R.raw.eg1));
		assertFalse(Screens.played(pool(a, "eg2Sounds"), R.raw.eg2));
		idle(100);
		tap(a, part);
		assertTrue(Screens.played(pool(a, "eg2Sounds"), R.raw.eg2));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Eg_l a = open();
		SLD panel = (SLD) a.findViewById(R.id.slideHolder);
		a.findViewById(R.id.options).performClick();
		idle(500);
		assertTrue(panel.isOpened());
		a.findViewById(R.id.main_rel).performClick();
		idle(500);
		assertFalse(panel.isOpened());
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(500);
		assertTrue(panel.isOpened());
		a.onBackPressed();
		idle(500);
		assertFalse(panel.isOpened());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void torchToggleLightsTheFlashOnTheExplosion() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Eg_l a = open();
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup2));
		load(a);
		a.findViewById(R.id.ok_imageViewid).performClick();
		idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup2));
		load(a);
		a.findViewById(R.id.ok_imageViewid).performClick();
		idle(600);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
	}

	@Test
	public void vibrationToggle() {
		Eg_l a = open();
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup4));
		load(a);
		a.findViewById(R.id.buttonShot_launcher).performClick();
		idle(1200);
		assertTrue(Screens.played(a.explosionSounds, R.raw.explosion1));
		assertEquals(0, vibrated());
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup4));
		load(a);
		a.findViewById(R.id.buttonShot_launcher).performClick();
		idle(1200);
		assertEquals(75, vibrated());
	}
}
