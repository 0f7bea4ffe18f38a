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
public class T21Test {

	/** Opens the screen, then lets animation frames follow the clock as on a phone (no jumps). */
	private static T21 open() {
		T21 a = Screens.open(T21.class);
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

	private static int count(T21 a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int image(T21 a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(T21 a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void holdingTheTriggerFiresOneRoundPerTick() {
		T21 a = open();
		assertEquals(30, a.bulletLayout.getChildCount());
		hold(a.shootButton, 250); // shots at 110 and 220 ms
		assertEquals(28, a.bulletLayout.getChildCount());
		assertTrue(Screens.played(a.shotSoundPool, R.raw.tar21_shot));
		assertEquals(2, count(a, R.id.caura_lay));
		assertEquals(2, count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		run(500);
		assertEquals(28, a.bulletLayout.getChildCount());
	}

	@Test
	public void anEmptyMagazineShowsReloadAndClicks() {
		T21 a = open();
		hold(a.shootButton, 30 * 110 + 50);
		assertEquals(0, a.bulletLayout.getChildCount());
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySoundPool, R.raw.empty6));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		T21 a = open();
		hold(a.shootButton, 30 * 110 + 50);
		a.reloadText.performClick();
		run(50);
		assertEquals(30, a.bulletLayout.getChildCount());
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.insertPool, R.raw.insert_reload2ceo));
		assertFalse(a.shootButton.isClickable());
		run(1500);
		assertTrue(Screens.played(a.reloadPool, R.raw.reload));
		hold(a.shootButton, 150);
		assertEquals(29, a.bulletLayout.getChildCount());
	}

	@Test
	public void aTapOnTheMagazineRefills() {
		T21 a = open();
		hold(a.shootButton, 250);
		a.magazineImage.performClick();
		assertEquals(30, a.bulletLayout.getChildCount());
		run(50);
		assertTrue(Screens.played(a.insertPool, R.raw.insert_reload2ceo));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		T21 a = open();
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

	private static void back(T21 a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		T21 a = open();
		click(a, R.id.bup1);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup1));
		hold(a.shootButton, 250);
		assertEquals(30, a.bulletLayout.getChildCount());
		assertTrue(Screens.played(a.shotSoundPool, R.raw.tar21_shot));
		click(a, R.id.bup1);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup1));
		hold(a.shootButton, 250);
		assertEquals(28, a.bulletLayout.getChildCount());
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		T21 a = open();
		hold(a.shootButton, 130);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup2));
		hold(a.shootButton, 130); // torch from 110 to 150 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		run(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup2));
	}

	@Test
	public void slowToggleLengthensTheTriggerDelay() {
		T21 a = open();
		click(a, R.id.bup3);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup3));
		hold(a.shootButton, 500);
		assertEquals(30, a.bulletLayout.getChildCount());
		hold(a.shootButton, 600);
		assertEquals(29, a.bulletLayout.getChildCount());
		click(a, R.id.bup3);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup3));
		hold(a.shootButton, 250);
		assertEquals(27, a.bulletLayout.getChildCount());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		T21 a = open();
		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		click(a, R.id.bup4);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup4));
		hold(a.shootButton, 150);
		assertFalse(shadowOf(vibrator).isVibrating());
		click(a, R.id.bup4);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup4));
		hold(a.shootButton, 150);
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		T21 a = open();
		click(a, R.id.bup5);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup5));
		hold(a.shootButton, 150);
		assertEquals(0, count(a, R.id.finalAnim));
		click(a, R.id.bup5);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup5));
		hold(a.shootButton, 150);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void everyFourthCountedReloadPreparesThenShowsAnInterstitial() {
		A_main.adCounter = 0;
		A_main.interstitial = null;
		T21 a = open();
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			run(1500);
		}
		assertNull(A_main.interstitial);
		assertEquals(3, A_main.adCounter);
		a.reloadText.performClick(); // 3 >= 3: prepareAd, showAd 1200 ms later
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		assertEquals(1, A_main.adCounter);
		run(1200);
		assertTrue(A_main.interstitial.isShown());
	}
}
