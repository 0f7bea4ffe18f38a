package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVibrator;

import com.elvito.futureweaponsimulator.R;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class StSGTest {

	/** Opens the screen, then lets animation frames follow the clock as on a phone (no jumps). */
	private static StSG open() {
		StSG a = Screens.open(StSG.class);
		ShadowChoreographer.setPaused(true);
		return a;
	}

	/** Lets time pass in frame-sized steps, so view animations run to their end. */
	private static void run(long millis) {
		for (long t = 0; t < millis; t += 10) {
			Screens.idle(10);
		}
	}

	/** A finger's tap on the trigger where it is on screen, through the window; then a frame passes. */
	private static void fire(StSG a) {
		View view = a.findViewById(R.id.buttonShot);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
		run(30);
	}

	private static int count(StSG a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int image(StSG a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(StSG a, int id) {
		a.findViewById(id).performClick();
	}

	private static ShadowVibrator vibrator(StSG a) {
		return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** The shot and empty pools are private to the screen. */
	private static SoundPool pool(StSG a, String name) {
		try {
			Field field = StSG.class.getDeclaredField(name);
			field.setAccessible(true);
			return (SoundPool) field.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aTapOnTheTriggerFiresOneRound() {
		StSG a = open();
		assertEquals(8, count(a, R.id.za_munGrenerate));
		fire(a);
		assertEquals(7, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(pool(a, "shotSoundPool"), R.raw.steyr_shot));
		assertEquals(1, count(a, R.id.caura_lay));
		assertEquals(1, count(a, R.id.finalAnim));
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, a.findViewById(R.id.wh_id).getVisibility());
		assertTrue(vibrator(a).isVibrating());
		run(500);
		fire(a);
		assertEquals(6, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void theLastRoundShowsReloadAndClicks() {
		StSG a = open();
		for (int i = 0; i < 8; i++) {
			fire(a);
		}
		assertEquals(0, count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textViewReload).getVisibility());
		assertTrue(Screens.played(pool(a, "emptySoundPool"), R.raw.empty7));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		StSG a = open();
		for (int i = 0; i < 8; i++) {
			fire(a);
		}
		click(a, R.id.textViewReload);
		run(50);
		assertEquals(8, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.textViewReload).getVisibility());
		assertTrue(Screens.played(a.insertSoundPool, R.raw.insert2));
		assertFalse(a.shotButton.isClickable());
		run(600);
		assertTrue(Screens.played(a.removeSoundPool, R.raw.remove4));
		run(900);
		assertTrue(Screens.played(a.reloadSoundPool, R.raw.re_2));
		fire(a);
		assertEquals(7, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsMenuKeyAndBackSlideThePanel() {
		StSG a = open();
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

	private static void back(StSG a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void ammoToggleStopsSpendingRounds() {
		StSG a = open();
		click(a, R.id.bup1);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup1));
		fire(a);
		assertEquals(8, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(pool(a, "shotSoundPool"), R.raw.steyr_shot));
		click(a, R.id.bup1);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup1));
		fire(a);
		assertEquals(7, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		StSG a = open();
		fire(a);
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup2));
		fire(a); // torch for 40 ms
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		run(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		click(a, R.id.bup2);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup2));
	}

	@Test
	public void slowToggleLengthensRecoilAndVibration() {
		StSG a = open();
		click(a, R.id.bup3);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup3));
		fire(a);
		assertEquals(150, vibrator(a).getMilliseconds());
		assertEquals(640 + 150, a.findViewById(R.id.for_anim).getAnimation().getDuration());
		run(1000);
		click(a, R.id.bup3);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup3));
		fire(a);
		assertEquals(75, vibrator(a).getMilliseconds());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		StSG a = open();
		click(a, R.id.bup4);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup4));
		fire(a);
		assertFalse(vibrator(a).isVibrating());
		click(a, R.id.bup4);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup4));
		fire(a);
		assertTrue(vibrator(a).isVibrating());
	}

	@Test
	public void flashAnimationToggleStopsTheMuzzleFrames() {
		StSG a = open();
		click(a, R.id.bup5);
		assertEquals(R.drawable.check_offvb, image(a, R.id.bup5));
		fire(a);
		assertEquals(0, count(a, R.id.finalAnim));
		click(a, R.id.bup5);
		assertEquals(R.drawable.checkv_on, image(a, R.id.bup5));
		fire(a);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void everyFourthCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		A_main.adCounter = 0;
		A_main.interstitial = null;
		StSG a = open();
		for (int i = 0; i < 3; i++) {
			click(a, R.id.textViewReload);
			run(1500);
		}
		assertNull(A_main.interstitial);
		assertEquals(3, A_main.adCounter);
		click(a, R.id.textViewReload); // 3 >= 3: showAd(this), reloadAd() 1200 ms later
		InterstitialAd shown = A_main.interstitial;
		assertTrue(shown.isShown());
		assertEquals(1, A_main.adCounter);
		Screens.idle(1200);
		assertNotSame(shown, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
	}
}
