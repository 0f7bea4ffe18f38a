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
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class Gs_gsTest {

	/**
	 * Starts the screen, then lets frames come only as time passes (by default Robolectric moves the
	 * clock a frame ahead whenever an animation asks for one, so a held trigger would outrun the
	 * idled time); time then passes in steps shorter than a frame.
	 */
	private static Gs_gs open() {
		Gs_gs a = Screens.open(Gs_gs.class);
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

	private static int count(Gs_gs a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int art(Gs_gs a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static long vibrated() {
		Context c = RuntimeEnvironment.getApplication();
		return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		Gs_gs a = open();
		assertEquals(10, count(a, R.id.za_munGrenerate));
		hold(a.fireButton, 270); // shots at 120 and 240 ms
		assertEquals(8, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		assertEquals(2, count(a, R.id.caura_lay)); // shells
		assertEquals(2, count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // recoil
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertEquals(75, vibrated());
		idle(200);
		assertEquals(8, count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashImage.getVisibility());
	}

	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		Gs_gs a = open();
		hold(a.fireButton, 1150); // 9 shots
		assertEquals(1, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertFalse(Screens.played(a.emptySound, R.raw.empty4));
		hold(a.fireButton, 150);
		assertEquals(0, count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty4));
	}

	@Test
	public void reloadRefillsAndLetsTheTriggerFireAgain() {
		Gs_gs a = open();
		hold(a.fireButton, 1250);
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		a.reloadText.performClick();
		assertEquals(10, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_3ub));
		hold(a.fireButton, 150);
		assertEquals(9, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void tapOnTheMagazineRefillsToo() {
		A_main.reloadCount = 0;
		Gs_gs a = open();
		hold(a.fireButton, 250);
		a.findViewById(R.id.magazin_id).performClick();
		assertEquals(10, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_3ub));
		assertEquals(0, A_main.reloadCount);
		hold(a.fireButton, 150);
		assertEquals(9, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void aShakeFiresOneShot() {
		Screens.addAccelerometer();
		Gs_gs a = open();
		Screens.shake();
		assertEquals(9, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		assertEquals(1, count(a, R.id.caura_lay));
		Screens.shake();
		assertEquals(8, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Gs_gs a = open();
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
		Gs_gs a = open();
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup1));
		hold(a.fireButton, 250);
		assertEquals(10, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup1));
		hold(a.fireButton, 150);
		assertEquals(9, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Gs_gs a = open();
		hold(a.fireButton, 150);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup2));
		hold(a.fireButton, 150);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		idle(80);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup2));
	}

	@Test
	public void slowToggleStretchesTheDelays() {
		Gs_gs a = open();
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup3));
		hold(a.fireButton, 450);
		assertEquals(10, count(a, R.id.za_munGrenerate));
		hold(a.fireButton, 550);
		assertEquals(9, count(a, R.id.za_munGrenerate));
		assertEquals(150, vibrated());
		idle(1000);
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup3));
		hold(a.fireButton, 150);
		assertEquals(8, count(a, R.id.za_munGrenerate));
		assertEquals(75, vibrated());
	}

	@Test
	public void vibrationToggle() {
		Gs_gs a = open();
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup4));
		hold(a.fireButton, 150);
		assertEquals(9, count(a, R.id.za_munGrenerate));
		assertEquals(0, vibrated());
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup4));
		hold(a.fireButton, 150);
		assertEquals(75, vibrated());
	}

	@Test
	public void muzzleFlashToggle() {
		Gs_gs a = open();
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup5));
		hold(a.fireButton, 250);
		assertEquals(8, count(a, R.id.za_munGrenerate));
		assertEquals(0, count(a, R.id.finalAnim));
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup5));
		hold(a.fireButton, 150);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void everyThirdCountedReloadLoadsAnInterstitialAndShowsItLater() {
		A_main.reloadCount = 0;
		A_main.interstitial = null;
		Gs_gs a = open();
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			idle(500);
		}
		assertEquals(3, A_main.reloadCount);
		assertEquals(null, A_main.interstitial);
		a.reloadText.performClick(); // the fourth finds the counter at the limit
		InterstitialAd ad = A_main.interstitial;
		assertTrue(ad.isLoaded());
		assertFalse(ad.isShown());
		assertEquals(1, A_main.reloadCount);
		idle(1200);
		assertTrue(ad.isShown());
	}
}
