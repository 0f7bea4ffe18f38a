/*
 * Drives the A_r_x screen under Robolectric and judges it only by what can be observed: the number
 * of views with the bullet, casing and muzzle-frame ids, which pool played which sound,
 * visibility, animations, the shadow vibrator's last duration and the camera flash mode. Time
 * moves only through Screens.idle and Screens.hold. Every expected count is therefore the number
 * of whole 80 ms shot intervals that fit in the time held.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.elvito.futureweaponsimulator.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class A_r_xTest {

	/**
	 * From a full 30, a 270 ms hold spends three bullets and adds three casings and three frames,
	 * the last pulse is 75 ms, and the flash shows while held and is hidden 100 ms after release.
	 */
	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		A_r_x a = Screens.open(A_r_x.class);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 270); // shots at 80, 160 and 240 ms
		assertEquals(27, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.shotSound, R.raw.amx_shot));
		assertEquals(3, Screens.count(a, R.id.caura_lay)); // shells
		assertEquals(3, Screens.count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // recoil
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertEquals(75, Screens.vibrator().getMilliseconds());
		Screens.idle(100);
		assertEquals(27, Screens.count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashImage.getVisibility());
	}

	/**
	 * Frames are removed, not just hidden, since their count drops from 3 to 0 within 1700 ms.
	 */
	@Test
	public void muzzleFramesLeaveTheScreenAfterTheirAnimation() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.hold(a.shotButton, 270);
		assertEquals(3, Screens.count(a, R.id.finalAnim));
		Screens.idle(1700);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	/**
	 * Pressing for 250 ms fires at 80, 160 and 240 ms, leaving 27. After the cancel, 500 ms add
	 * nothing, and a new 100 ms hold fires exactly once, so a cancel ends the burst without
	 * locking the trigger.
	 */
	@Test
	public void aCancelledTouchStopsTheFireAndANewPressFires() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.touch(a.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		Screens.touch(a.shotButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(500);
		assertEquals(27, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 100);
		assertEquals(26, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * The magazine tap at 250 ms refills and makes the button unclickable. The lift that arrives
	 * in that state must still end the burst, since the count stays at left for 1500 ms, and a
	 * fresh hold afterwards fires one.
	 */
	@Test
	public void aLiftWhileTheMagazineGoesInStopsTheFire() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.touch(a.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		a.magazineImage.performClick();
		Screens.idle(20);
		assertFalse(a.shotButton.isClickable());
		Screens.touch(a.shotButton, MotionEvent.ACTION_UP);
		int left = Screens.count(a, R.id.za_munGrenerate);
		Screens.idle(1500);
		assertEquals(left, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 100);
		assertEquals(left - 1, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * The 90 ms hold ends 10 ms after the torch lights, so the pause falls while it is on; the
	 * screen must survive this and reach 28 after resume.
	 */
	@Test
	public void aPauseBeforeTheTorchGoesOffDoesNotCrash() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<A_r_x> screen = Screens.start(Robolectric.buildActivity(A_r_x.class));
		A_r_x a = screen.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 90); // the torch is lit at 80 ms for 50 ms
		screen.pause();
		Screens.idle(100);
		screen.resume();
		Screens.hold(a.shotButton, 100);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * With the BusyCamera shadow and the flash feature present, shots still count and sound before
	 * and after a pause, so the unusable camera costs only the torch.
	 */
	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppOnlySkipsTheTorch() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<A_r_x> screen = Screens.start(Robolectric.buildActivity(A_r_x.class));
		A_r_x a = screen.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 100);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		screen.pause().resume();
		Screens.hold(a.shotButton, 100);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.shotSound, R.raw.amx_shot));
	}

	/**
	 * 2350 ms fits 29 shots (29 × 80 = 2320), leaving one bullet with no prompt and no dry click.
	 * Only the shot that empties the magazine brings the reload text and the dry click.
	 */
	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.hold(a.shotButton, 2350); // 29 shots
		assertEquals(1, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertFalse(Screens.played(a.dryShotSound, R.raw.amx_dry_shot));
		Screens.hold(a.shotButton, 100);
		assertEquals(0, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.dryShotSound, R.raw.amx_dry_shot));
	}

	/**
	 * 2450 ms fits all 30 shots (30 × 80 = 2400). The reload refills at once and the ready sound
	 * plays within 100 ms. A hold from 100 to 200 ms fires nothing, the pull sound comes between
	 * 500 and 1500 ms, and after that one hold fires one.
	 */
	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.hold(a.shotButton, 2450);
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		a.reloadText.performClick();
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertNotNull(a.magazineImage.getAnimation());
		Screens.idle(100);
		assertTrue(Screens.played(a.reloadReadySound, R.raw.amx_open_magazin));
		Screens.hold(a.shotButton, 100); // blocked while the magazine goes in
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		Screens.idle(400);
		assertTrue(Screens.played(a.magazineCloseSound, R.raw.amx_close_magazine));
		assertFalse(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		Screens.idle(1000);
		assertTrue(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		Screens.hold(a.shotButton, 100);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void tapOnTheMagazineRefillsToo() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.hold(a.shotButton, 250);
		a.magazineImage.performClick();
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertNotNull(a.magazineImage.getAnimation());
		Screens.idle(1500);
		assertTrue(Screens.played(a.reloadSound, R.raw.amx_reload_pull));
		Screens.hold(a.shotButton, 100);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.checkOptionsPanel(a);
	}

	/**
	 * With bup1 on, the three shots of a 250 ms hold sound but the count stays 30; turned off, one
	 * shot costs one bullet.
	 */
	@Test
	public void ammoToggleMakesShotsFree() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 250);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.shotSound, R.raw.amx_shot));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 100);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * The flash feature is declared before the screen opens. With bup2 on, the torch is lit right
	 * after the shot and off 50 ms later.
	 */
	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		A_r_x a = Screens.open(A_r_x.class);
		Screens.hold(a.shotButton, 100);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 100);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.idle(50);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	/**
	 * With bup3 on, 350 ms fires nothing and 450 ms fires once, so the first shot comes after 350
	 * ms but within 450 ms, and the pulse doubles to 150 ms.
	 */
	@Test
	public void slowToggleStretchesTheDelays() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 350);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 450);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 100);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 100);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 100);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	/**
	 * With bup5 off, three shots add no frames; turned back on, one shot adds exactly one.
	 */
	@Test
	public void muzzleFlashToggle() {
		A_r_x a = Screens.open(A_r_x.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 250);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 100);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	/**
	 * The fourth reload finds the counter at 3, shows an ad at once and restarts the count at 1.
	 * 1200 ms later a different, loaded and unshown instance replaces it.
	 */
	@Test
	public void everyThirdCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		// A_main keeps these statically across tests, so they are set to known values before the
		// screen opens.
		A_main.interstitialCounter = 0;
		A_main.interstitial = null;
		A_r_x a = Screens.open(A_r_x.class);
		// 1500 ms lets each reload's animation end before the next click.
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			Screens.idle(1500);
		}
		assertEquals(3, A_main.interstitialCounter);
		assertEquals(null, A_main.interstitial);
		a.reloadText.performClick(); // the fourth finds the counter at the limit
		InterstitialAd shown = A_main.interstitial;
		assertTrue(shown.isShown());
		assertEquals(1, A_main.interstitialCounter);
		Screens.idle(1200);
		assertNotSame(shown, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
	}
}
