package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The assault-rifle screen: hold-to-fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class RATest {

	private RA gun;

	/**
	 * Opens the screen. From then on frames come only as run() advances the clock, one per frame
	 * time, so a running animation does not carry Screens.idle on to its end.
	 */
	private void open() {
		gun = Screens.open(RA.class);
		ShadowChoreographer.setPaused(true);
	}

	private static void run(long millis) {
		for (long t = 0; t < millis; t += 15) {
			Screens.idle(Math.min(15, millis - t));
		}
	}

	private void hold(long millis) {
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		run(millis);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
	}

	private int count(int id) {
		return ((ViewGroup) gun.findViewById(id)).getChildCount();
	}

	private int image(int id) {
		return shadowOf(((ImageButton) gun.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps a toggle and checks that its image went to the given state. */
	private void toggle(int id, boolean on) {
		gun.findViewById(id).performClick();
		assertEquals(on ? R.drawable.checkv_on : R.drawable.check_offvb, image(id));
	}

	/** Holds the trigger for one shot (the first comes after 340 ms). */
	private void shoot() {
		hold(360);
	}

	private void emptyMagazine() {
		hold(21 * 340);
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShotUntilEmpty() {
		open();
		assertEquals(20, count(R.id.za_munGrenerate));
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		run(360);
		assertEquals(19, count(R.id.za_munGrenerate));
		assertTrue(Screens.played(gun.shotSoundPool, R.raw.ar_shot));
		assertEquals(1, count(R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, count(R.id.finalAnim));
		assertFalse(Screens.played(gun.emptySoundPool, R.raw.empty4));
		run(19 * 340);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(0, count(R.id.za_munGrenerate));
		assertEquals(5, count(R.id.caura_lay));
		assertEquals(View.VISIBLE, gun.reloadText.getVisibility());
		assertTrue(Screens.played(gun.emptySoundPool, R.raw.empty4));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		open();
		emptyMagazine();
		gun.reloadText.performClick();
		assertEquals(20, count(R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, gun.reloadText.getVisibility());
		assertNotNull(gun.magazineImage.getAnimation());
		run(50);
		assertTrue(Screens.played(gun.removeSoundPool, R.raw.remove1));
		assertFalse(gun.shotButton.isClickable());
		run(1400);
		assertTrue(gun.shotButton.isClickable());
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.reload6));
		shoot();
		assertEquals(19, count(R.id.za_munGrenerate));
	}

	@Test
	public void magazineTapRefills() {
		open();
		shoot();
		gun.magazineImage.performClick();
		assertEquals(20, count(R.id.za_munGrenerate));
		run(1400);
		assertTrue(Screens.played(gun.removeSoundPool, R.raw.remove1));
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.reload6));
		shoot();
		assertEquals(19, count(R.id.za_munGrenerate));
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
		assertEquals(20, count(R.id.za_munGrenerate));
		shoot();
		assertEquals(20, count(R.id.za_munGrenerate));
		toggle(R.id.bup1, false);
		shoot();
		assertEquals(19, count(R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		open();
		shoot();
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		toggle(R.id.bup2, true);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		run(350);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		run(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		toggle(R.id.bup2, false);
	}

	@Test
	public void slowModeLengthensTheDelayBeforeEachShot() {
		open();
		toggle(R.id.bup3, true);
		hold(1000);
		assertEquals(20, count(R.id.za_munGrenerate));
		hold(1750);
		assertEquals(19, count(R.id.za_munGrenerate));
		toggle(R.id.bup3, false);
		shoot();
		assertEquals(18, count(R.id.za_munGrenerate));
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
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		open();
		for (int i = 0; i < 3; i++) {
			emptyMagazine();
			gun.reloadText.performClick();
			run(1400);
		}
		assertEquals(null, A_main.interstitial);
		emptyMagazine();
		gun.reloadText.performClick();
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		run(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.reloadClicks);
	}
}
