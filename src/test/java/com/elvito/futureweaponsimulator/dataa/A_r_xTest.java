package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class A_r_xTest {

	/**
	 * Starts the screen, then lets frames come only as time passes (by default Robolectric moves the
	 * clock a frame ahead whenever an animation asks for one, so a held trigger would outrun the
	 * idled time); time then passes in steps shorter than a frame.
	 */
	private static A_r_x open() {
		A_r_x a = Screens.open(A_r_x.class);
		ShadowChoreographer.setPaused(true);
		return a;
	}

	private static void idle(long millis) {
		for (long t = 0; t < millis; t += 5) {
			Screens.idle(Math.min(5, millis - t));
		}
	}

	private static void hold(View view, long millis) {
		Screens.touch(view, MotionEvent.ACTION_DOWN);
		idle(millis);
		Screens.touch(view, MotionEvent.ACTION_UP);
	}

	private static int count(A_r_x a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int art(A_r_x a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static long vibrated() {
		Context c = RuntimeEnvironment.getApplication();
		return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		A_r_x a = open();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		hold(a.shotButton, 270); // shots at 80, 160 and 240 ms
		assertEquals(27, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.shotSound, R.raw.amx_shot));
		assertEquals(3, count(a, R.id.caura_lay)); // shells
		assertEquals(3, count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // recoil
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertEquals(75, vibrated());
		idle(100);
		assertEquals(27, count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashImage.getVisibility());
	}

	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		A_r_x a = open();
		hold(a.shotButton, 2350); // 29 shots
		assertEquals(1, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertFalse(Screens.played(a.dryShotSound, R.raw.amx_dry_shot));
		hold(a.shotButton, 100);
		assertEquals(0, count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.dryShotSound, R.raw.amx_dry_shot));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		A_r_x a = open();
		hold(a.shotButton, 2450);
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		a.reloadText.performClick();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertNotNull(a.magazineImage.getAnimation());
		idle(100);
		assertTrue(Screens.played(a.reloadReadySound, R.raw.amx_open_magazin));
		hold(a.shotButton, 100); // blocked while the magazine goes in
		assertEquals(30, count(a, R.id.za_munGrenerate));
		idle(400);
		assertTrue(Screens.played(a.magazineCloseSound, R.raw.amx_close_magazine));
		assertFalse(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		idle(1000);
		assertTrue(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		hold(a.shotButton, 100);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void tapOnTheMagazineRefillsToo() {
		A_r_x a = open();
		hold(a.shotButton, 250);
		a.magazineImage.performClick();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertNotNull(a.magazineImage.getAnimation());
		idle(1500);
		assertTrue(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		hold(a.shotButton, 100);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		A_r_x a = open();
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
	public void ammoToggleMakesShotsFree() {
		A_r_x a = open();
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup1));
		hold(a.shotButton, 250);
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.shotSound, R.raw.amx_shot));
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup1));
		hold(a.shotButton, 100);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		A_r_x a = open();
		hold(a.shotButton, 100);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup2));
		hold(a.shotButton, 100);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup2));
	}

	@Test
	public void slowToggleStretchesTheDelays() {
		A_r_x a = open();
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup3));
		hold(a.shotButton, 350);
		assertEquals(30, count(a, R.id.za_munGrenerate));
		hold(a.shotButton, 450);
		assertEquals(29, count(a, R.id.za_munGrenerate));
		assertEquals(150, vibrated());
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup3));
		hold(a.shotButton, 100);
		assertEquals(28, count(a, R.id.za_munGrenerate));
		assertEquals(75, vibrated());
	}

	@Test
	public void vibrationToggle() {
		A_r_x a = open();
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup4));
		hold(a.shotButton, 100);
		assertEquals(29, count(a, R.id.za_munGrenerate));
		assertEquals(0, vibrated());
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup4));
		hold(a.shotButton, 100);
		assertEquals(75, vibrated());
	}

	@Test
	public void muzzleFlashToggle() {
		A_r_x a = open();
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup5));
		hold(a.shotButton, 250);
		assertEquals(0, count(a, R.id.finalAnim));
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup5));
		hold(a.shotButton, 100);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void everyThirdCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		A_main.interstitialCounter = 0;
		A_main.interstitial = null;
		A_r_x a = open();
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			idle(1500);
		}
		assertEquals(3, A_main.interstitialCounter);
		assertEquals(null, A_main.interstitial);
		a.reloadText.performClick(); // the fourth finds the counter at the limit
		InterstitialAd shown = A_main.interstitial;
		assertTrue(shown.isShown());
		assertEquals(1, A_main.interstitialCounter);
		idle(1200);
		assertNotSame(shown, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
	}
}
