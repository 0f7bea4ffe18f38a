package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.elvito.futureweaponsimulator.R;

@RunWith(RobolectricTestRunner.class)
public class VectorTest {

	/** Opens the screen, then lets animation frames follow the clock as on a phone (no jumps). */
	private static Vector open() {
		Vector a = Screens.open(Vector.class);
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

	private static int count(Vector a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int image(Vector a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(Vector a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		Vector a = open();
		assertEquals(25, a.ammoLayout.getChildCount());
		hold(a.fireButton, 60); // a shot at 40 ms
		assertEquals(24, a.ammoLayout.getChildCount());
		assertTrue(Screens.played(a.shotSound, R.raw.kriss));
		assertEquals(1, count(a, R.id.caura_lay));
		assertEquals(1, count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashIcon.getVisibility());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		run(500);
		hold(a.fireButton, 100); // shots at 40 and 80 ms
		assertEquals(22, a.ammoLayout.getChildCount());
		assertEquals(3, count(a, R.id.caura_lay));
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		Vector a = open();
		hold(a.fireButton, 25 * 40 + 20);
		assertEquals(0, a.ammoLayout.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty10));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		Vector a = open();
		hold(a.fireButton, 25 * 40 + 20);
		a.reloadText.performClick();
		run(50);
		assertEquals(25, a.ammoLayout.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.reloadSound, R.raw.insert_reload2ceo));
		assertFalse(a.fireButton.isClickable());
		run(1000);
		assertTrue(Screens.played(a.chamberSound, R.raw.chamber13));
		hold(a.fireButton, 60);
		assertEquals(24, a.ammoLayout.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		Vector a = open();
		hold(a.fireButton, 100);
		a.magazineButton.performClick();
		assertEquals(25, a.ammoLayout.getChildCount());
		run(50);
		assertTrue(Screens.played(a.reloadSound, R.raw.insert_reload2ceo));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		Vector a = open();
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

	private static void back(Vector a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		Vector a = open();
		click(a, R.id.bup1);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup1));
		hold(a.fireButton, 100);
		assertEquals(25, a.ammoLayout.getChildCount());
		assertTrue(Screens.played(a.shotSound, R.raw.kriss));
		click(a, R.id.bup1);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup1));
		hold(a.fireButton, 100);
		assertEquals(23, a.ammoLayout.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Vector a = open();
		hold(a.fireButton, 50);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup2));
		hold(a.fireButton, 50); // torch from 40 to 80 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		run(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup2));
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		Vector a = open();
		click(a, R.id.bup3);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup3));
		hold(a.fireButton, 150);
		assertEquals(25, a.ammoLayout.getChildCount());
		hold(a.fireButton, 250);
		assertEquals(24, a.ammoLayout.getChildCount());
		click(a, R.id.bup3);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup3));
		hold(a.fireButton, 100);
		assertEquals(22, a.ammoLayout.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		Vector a = open();
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		click(a, R.id.bup4);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup4));
		hold(a.fireButton, 60);
		assertFalse(shadowOf(vibrator).isVibrating());
		click(a, R.id.bup4);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup4));
		hold(a.fireButton, 60);
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		Vector a = open();
		click(a, R.id.bup5);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup5));
		hold(a.fireButton, 60);
		assertEquals(0, count(a, R.id.finalAnim));
		click(a, R.id.bup5);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup5));
		hold(a.fireButton, 60);
		assertEquals(1, count(a, R.id.finalAnim));
	}
}
