package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.elvito.futureweaponsimulator.R;

@RunWith(RobolectricTestRunner.class)
public class X_M_8Test {

	/** Opens the screen, then lets animation frames follow the clock as on a phone (no jumps). */
	private static X_M_8 open() {
		X_M_8 a = Screens.open(X_M_8.class);
		ShadowChoreographer.setPaused(true);
		return a;
	}

	/** Lets time pass in frame-sized steps, so view animations run to their end. */
	private static void run(long millis) {
		for (long t = 0; t < millis; t += 10) {
			Screens.idle(10);
		}
	}

	/** Presses the view and holds it while time passes in frame-sized steps. */
	private static void hold(View view, long millis) {
		Screens.touch(view, MotionEvent.ACTION_DOWN);
		run(millis);
		Screens.touch(view, MotionEvent.ACTION_UP);
	}

	private static int count(X_M_8 a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int image(X_M_8 a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(X_M_8 a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		X_M_8 a = open();
		assertEquals(30, a.bulletContainer.getChildCount());
		hold(a.fireButton, 150); // shots at 70 and 140 ms
		assertEquals(28, a.bulletContainer.getChildCount());
		assertTrue(Screens.played(a.shotPool, R.raw.xm8p2));
		assertEquals(2, count(a, R.id.caura_lay));
		assertEquals(2, count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		run(500);
		assertEquals(28, a.bulletContainer.getChildCount());
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		X_M_8 a = open();
		hold(a.fireButton, 30 * 70 + 50);
		assertEquals(0, a.bulletContainer.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptyPool, R.raw.empty8));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		X_M_8 a = open();
		hold(a.fireButton, 30 * 70 + 50);
		a.reloadText.performClick();
		run(50);
		assertEquals(30, a.bulletContainer.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.reloadPool, R.raw.reload2));
		assertFalse(a.fireButton.isClickable());
		run(1500);
		assertTrue(Screens.played(a.reloadPullPool, R.raw.amx_reload_pull));
		hold(a.fireButton, 80);
		assertEquals(29, a.bulletContainer.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		X_M_8 a = open();
		hold(a.fireButton, 150);
		a.magazineImage.performClick();
		assertEquals(30, a.bulletContainer.getChildCount());
		run(50);
		assertTrue(Screens.played(a.reloadPool, R.raw.reload2));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		X_M_8 a = open();
		SLD panel = (SLD) a.findViewById(R.id.slideHolder);
		click(a, R.id.options);
		run(600);
		assertTrue(panel.isOpened());
		click(a, R.id.main_rel);
		run(600);
		assertFalse(panel.isOpened());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		run(600);
		assertTrue(panel.isOpened());
		back(a);
		run(600);
		assertFalse(panel.isOpened());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	private static void back(X_M_8 a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		X_M_8 a = open();
		click(a, R.id.bup1);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup1));
		hold(a.fireButton, 150);
		assertEquals(30, a.bulletContainer.getChildCount());
		assertTrue(Screens.played(a.shotPool, R.raw.xm8p2));
		click(a, R.id.bup1);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup1));
		hold(a.fireButton, 150);
		assertEquals(28, a.bulletContainer.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		X_M_8 a = open();
		hold(a.fireButton, 80);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup2));
		hold(a.fireButton, 80); // torch from 70 to 110 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		run(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup2));
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		X_M_8 a = open();
		click(a, R.id.bup3);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup3));
		hold(a.fireButton, 300);
		assertEquals(30, a.bulletContainer.getChildCount());
		hold(a.fireButton, 400);
		assertEquals(29, a.bulletContainer.getChildCount());
		click(a, R.id.bup3);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup3));
		hold(a.fireButton, 150);
		assertEquals(27, a.bulletContainer.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		X_M_8 a = open();
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		click(a, R.id.bup4);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup4));
		hold(a.fireButton, 80);
		assertFalse(shadowOf(vibrator).isVibrating());
		click(a, R.id.bup4);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup4));
		hold(a.fireButton, 80);
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		X_M_8 a = open();
		click(a, R.id.bup5);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup5));
		hold(a.fireButton, 80);
		assertEquals(0, count(a, R.id.finalAnim));
		click(a, R.id.bup5);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup5));
		hold(a.fireButton, 80);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void tapsOnTheArmPullItAndReleaseIt() {
		X_M_8 a = open();
		View arm = a.findViewById(R.id.kun_id);
		tap(arm);
		run(100);
		assertTrue(Screens.played(pool(a, "pullPool"), R.raw.close));
		assertEquals(19f, shift(arm), 0.5f); // 8.24% of the 240 px gun
		assertFalse(Screens.played(pool(a, "releasePool"), R.raw.close_xm));
		tap(arm);
		run(100);
		assertTrue(Screens.played(pool(a, "releasePool"), R.raw.close_xm));
		assertEquals(0f, shift(arm), 0.5f);
	}

	/** A finger's tap where the view is on screen, through the window as a phone delivers it. */
	private static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** How far the view's running or finished animation moves it sideways now. */
	private static float shift(View view) {
		Transformation t = new Transformation();
		view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	/** The arm's sound pools are private to the screen. */
	private static SoundPool pool(X_M_8 a, String name) {
		try {
			Field field = X_M_8.class.getDeclaredField(name);
			field.setAccessible(true);
			return (SoundPool) field.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void everyFourthCountedReloadPreparesThenShowsAnInterstitial() {
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		X_M_8 a = open();
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			run(1500);
		}
		assertNull(A_main.interstitial);
		assertEquals(3, A_main.reloadClicks);
		a.reloadText.performClick(); // 3 >= 3: prepareInterstitial, showInterstitial 1200 ms later
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		assertEquals(1, A_main.reloadClicks);
		run(1200);
		assertTrue(A_main.interstitial.isShown());
	}
}
