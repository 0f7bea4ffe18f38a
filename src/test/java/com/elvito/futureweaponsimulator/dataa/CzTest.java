package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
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
public class CzTest {

	/**
	 * Starts the screen, then lets frames come only as time passes (by default Robolectric moves the
	 * clock a frame ahead whenever an animation asks for one, so a held trigger would outrun the
	 * idled time); time then passes in steps shorter than a frame.
	 */
	private static Cz open() {
		Cz a = Screens.open(Cz.class);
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

	private static int count(Cz a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	private static int art(Cz a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static long vibrated() {
		Context c = RuntimeEnvironment.getApplication();
		return shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		Cz a = open();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		hold(a.shotButton, 230); // shots at 100 and 200 ms
		assertEquals(28, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.cz_bren_fire2));
		assertEquals(2, count(a, R.id.caura_lay)); // casings
		assertEquals(2, count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // bolt recoil
		assertNotNull(a.triggerView.getAnimation());
		assertEquals(View.VISIBLE, a.flashView.getVisibility());
		assertEquals(75, vibrated());
		idle(200);
		assertEquals(28, count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashView.getVisibility());
	}

	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		Cz a = open();
		hold(a.shotButton, 2950); // 29 shots
		assertEquals(1, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadTextView.getVisibility());
		assertFalse(Screens.played(a.emptySound, R.raw.empty));
		hold(a.shotButton, 150);
		assertEquals(0, count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadTextView.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty));
	}

	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		Cz a = open();
		hold(a.shotButton, 3050);
		assertEquals(View.VISIBLE, a.reloadTextView.getVisibility());
		a.reloadTextView.performClick();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadTextView.getVisibility());
		assertNotNull(a.magazineView.getAnimation());
		idle(100);
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_5sk));
		hold(a.shotButton, 150); // blocked while the magazine goes in
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertFalse(Screens.played(a.reloadSound, R.raw.reload6));
		idle(1300);
		assertTrue(Screens.played(a.removeSound, R.raw.remove2));
		assertTrue(Screens.played(a.reloadSound, R.raw.reload6));
		hold(a.shotButton, 150);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void tapOnTheMagazineRefillsToo() {
		Cz a = open();
		hold(a.shotButton, 250);
		a.magazineView.performClick();
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertNotNull(a.magazineView.getAnimation());
		idle(1600);
		assertTrue(Screens.played(a.reloadSound, R.raw.reload6));
		hold(a.shotButton, 150);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void grenadeLauncherLoadsFiresExplodesAndRearms() {
		Cz a = open();
		View launch = a.findViewById(R.id.buttonShot_launcher);
		a.launcherAmmoView.performClick(); // load
		assertNotNull(a.launcherAmmoView.getAnimation()); // the round turns and moves in
		idle(100);
		assertTrue(Screens.played(a.openSound, R.raw.open));
		assertNotNull(a.launcherRepView.getAnimation());
		assertFalse(a.shotButton.isClickable());
		idle(800);
		assertTrue(Screens.played(a.closeSound, R.raw.close));
		assertEquals(View.INVISIBLE, a.launcherAmmoView.getVisibility());
		assertTrue(a.shotButton.isClickable());
		launch.performClick(); // fire
		idle(50);
		assertEquals(View.VISIBLE, a.fireView.getVisibility());
		assertTrue(Screens.played(a.launcherSound, R.raw.fn_eglm));
		assertFalse(Screens.played(a.explosionSound, R.raw.explosion1));
		idle(550);
		assertEquals(View.INVISIBLE, a.fireView.getVisibility());
		assertTrue(Screens.played(a.explosionSound, R.raw.explosion1));
		assertEquals(View.VISIBLE, a.frameView.getVisibility());
		assertTrue(((AnimationDrawable) a.frameView.getDrawable()).isRunning());
		assertFalse(a.launcherReady);
		idle(750);
		assertEquals(View.INVISIBLE, a.frameView.getVisibility());
		assertEquals(View.VISIBLE, a.launcherAmmoView.getVisibility());
		assertTrue(a.launcherReady);
		assertTrue(a.shotButton.isClickable());
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Cz a = open();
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
		Cz a = open();
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup1));
		hold(a.shotButton, 250);
		assertEquals(30, count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.cz_bren_fire2));
		a.findViewById(R.id.bup1).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup1));
		hold(a.shotButton, 150);
		assertEquals(29, count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Cz a = open();
		hold(a.shotButton, 120);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup2));
		hold(a.shotButton, 120);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		idle(40);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		a.findViewById(R.id.bup2).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup2));
	}

	@Test
	public void slowToggleStretchesTheDelays() {
		Cz a = open();
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup3));
		hold(a.shotButton, 450);
		assertEquals(30, count(a, R.id.za_munGrenerate));
		hold(a.shotButton, 550);
		assertEquals(29, count(a, R.id.za_munGrenerate));
		assertEquals(150, vibrated());
		idle(1000);
		a.findViewById(R.id.bup3).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup3));
		hold(a.shotButton, 150);
		assertEquals(28, count(a, R.id.za_munGrenerate));
		assertEquals(75, vibrated());
	}

	@Test
	public void vibrationToggle() {
		Cz a = open();
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup4));
		hold(a.shotButton, 150);
		assertEquals(29, count(a, R.id.za_munGrenerate));
		assertEquals(0, vibrated());
		a.findViewById(R.id.bup4).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup4));
		hold(a.shotButton, 150);
		assertEquals(75, vibrated());
	}

	@Test
	public void muzzleFlashToggle() {
		Cz a = open();
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.check_offvb, art(a, R.id.bup5));
		hold(a.shotButton, 250);
		assertEquals(28, count(a, R.id.za_munGrenerate));
		assertEquals(0, count(a, R.id.finalAnim));
		a.findViewById(R.id.bup5).performClick();
		assertEquals(R.drawable.checkv_on, art(a, R.id.bup5));
		hold(a.shotButton, 150);
		assertEquals(1, count(a, R.id.finalAnim));
	}

	@Test
	public void everyThirdCountedReloadLoadsAnInterstitialAndShowsItLater() {
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		Cz a = open();
		for (int i = 0; i < 3; i++) {
			a.reloadTextView.performClick();
			idle(1600);
		}
		assertEquals(3, A_main.reloadClicks);
		assertEquals(null, A_main.interstitial);
		a.reloadTextView.performClick(); // the fourth crosses the limit
		InterstitialAd ad = A_main.interstitial;
		assertTrue(ad.isLoaded());
		assertFalse(ad.isShown());
		assertEquals(1, A_main.reloadClicks);
		idle(1200);
		assertTrue(ad.isShown());
	}
}
