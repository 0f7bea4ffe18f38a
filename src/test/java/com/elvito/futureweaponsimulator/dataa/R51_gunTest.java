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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** The R51 pistol screen: tap and shake to fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class R51_gunTest {

	private R51_gun gun;

	/**
	 * Opens the screen. From then on frames come only as run() advances the clock, one per frame
	 * time, so a running animation does not carry Screens.idle on to its end.
	 */
	private void open() {
		gun = Screens.open(R51_gun.class);
		ShadowChoreographer.setPaused(true);
	}

	private static void run(long millis) {
		for (long t = 0; t < millis; t += 15) {
			Screens.idle(Math.min(15, millis - t));
		}
	}

	/** The screen keeps these two pools private. */
	private boolean played(String pool, int sound) {
		return Screens.played((SoundPool) ReflectionHelpers.getField(gun, pool), sound);
	}

	private int count(int id) {
		return ((ViewGroup) gun.findViewById(id)).getChildCount();
	}

	private View reloadText() {
		return gun.findViewById(R.id.textViewReload);
	}

	private int image(int id) {
		return shadowOf(((ImageButton) gun.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps a toggle and checks that its image went to the given state. */
	private void toggle(int id, boolean on) {
		gun.findViewById(id).performClick();
		assertEquals(on ? R.drawable.checkv_on : R.drawable.check_offvb, image(id));
	}

	/** A tap on the trigger: the button clicks a frame after the finger lifts. */
	private void shoot() {
		Screens.touch(gun.shootButton, MotionEvent.ACTION_DOWN);
		Screens.touch(gun.shootButton, MotionEvent.ACTION_UP);
		run(20);
	}

	@Test
	public void eachTapFiresOneBulletUntilEmpty() {
		open();
		assertEquals(7, count(R.id.za_munGrenerate));
		shoot();
		assertEquals(6, count(R.id.za_munGrenerate));
		assertTrue(played("shotSound", R.raw.r51));
		assertEquals(1, count(R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, count(R.id.finalAnim));
		assertFalse(played("emptySound", R.raw.empty4));
		for (int i = 0; i < 6; i++) {
			shoot();
		}
		assertEquals(0, count(R.id.za_munGrenerate));
		assertEquals(3, count(R.id.caura_lay));
		assertEquals(View.VISIBLE, reloadText().getVisibility());
		assertTrue(played("emptySound", R.raw.empty4));
	}

	@Test
	public void shakeFiresWhileTheTriggerIsClickable() {
		Screens.addAccelerometer();
		open();
		Screens.shake();
		assertEquals(6, count(R.id.za_munGrenerate));
		assertTrue(played("shotSound", R.raw.r51));
		reloadText().performClick();
		run(50);
		Screens.shake();
		assertEquals(7, count(R.id.za_munGrenerate));
		run(1400);
		Screens.shake();
		assertEquals(6, count(R.id.za_munGrenerate));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		open();
		for (int i = 0; i < 7; i++) {
			shoot();
		}
		reloadText().performClick();
		assertEquals(7, count(R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, reloadText().getVisibility());
		assertNotNull(gun.magazineView.getAnimation());
		run(50);
		assertTrue(Screens.played(gun.reloadSound, R.raw.r51_rel));
		assertFalse(gun.shootButton.isClickable());
		run(1400);
		assertTrue(gun.shootButton.isClickable());
		shoot();
		assertEquals(6, count(R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		open();
		SLD panel = (SLD) gun.findViewById(R.id.slideHolder);
		gun.findViewById(R.id.options).performClick();
		run(500);
		assertTrue(panel.isOpened());
		gun.findViewById(R.id.main_rel).performClick();
		run(500);
		assertFalse(panel.isOpened());
		gun.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		run(500);
		assertTrue(panel.isOpened());
		gun.onBackPressed();
		run(500);
		assertFalse(panel.isOpened());
		assertFalse(gun.isFinishing());
		gun.onBackPressed();
		assertTrue(gun.isFinishing());
	}

	@Test
	public void ammoToggleStopsShotsTakingBullets() {
		open();
		shoot();
		toggle(R.id.bup1, true);
		assertEquals(7, count(R.id.za_munGrenerate));
		shoot();
		assertEquals(7, count(R.id.za_munGrenerate));
		toggle(R.id.bup1, false);
		shoot();
		assertEquals(6, count(R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		open();
		shoot();
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		toggle(R.id.bup2, true);
		shoot();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		run(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		toggle(R.id.bup2, false);
	}

	@Test
	public void slowModeLengthensTheShotEffects() {
		open();
		Vibrator vibrator = (Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE);
		toggle(R.id.bup3, true);
		shoot();
		assertEquals(150, shadowOf(vibrator).getMilliseconds());
		assertEquals(790, gun.findViewById(R.id.for_anim).getAnimation().computeDurationHint());
		toggle(R.id.bup3, false);
		shoot();
		assertEquals(75, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		open();
		Vibrator vibrator = (Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE);
		toggle(R.id.bup4, false);
		shoot();
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		toggle(R.id.bup4, true);
		shoot();
		assertEquals(75, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void muzzleToggleStopsTheFlashFrames() {
		open();
		toggle(R.id.bup5, false);
		shoot();
		assertEquals(0, count(R.id.finalAnim));
		toggle(R.id.bup5, true);
		shoot();
		assertEquals(1, count(R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadLoadsAnInterstitialAndShowsItLater() {
		A_main.adCounter = 0;
		A_main.interstitial = null;
		open();
		for (int i = 0; i < 4; i++) {
			for (int shot = 0; shot < 7; shot++) {
				shoot();
			}
			assertEquals(null, A_main.interstitial);
			reloadText().performClick();
			if (i < 3) {
				run(1400);
			}
		}
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		run(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.adCounter);
	}
}
