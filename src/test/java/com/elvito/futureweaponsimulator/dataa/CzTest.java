/*
 * Exercises the screen under test by the same observable effects as the A_r_x tests, but with
 * shots 100 ms apart and a 40 ms torch. It adds a grenade launcher with its own load, fire,
 * explosion and rearm timeline. The camera tests run one helper under three camera setups, and the
 * ad test resets A_main's shared static fields before opening the screen.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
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
public class CzTest {

	/**
	 * Shots at 100 and 200 ms spend two of 30 bullets and add two casings and two frames, and the
	 * trigger view animates as well.
	 */
	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		Cz a = Screens.open(Cz.class);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 230); // shots at 100 and 200 ms
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.cz_bren_fire2));
		assertEquals(2, Screens.count(a, R.id.caura_lay)); // casings
		assertEquals(2, Screens.count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // bolt recoil
		assertNotNull(a.triggerView.getAnimation());
		assertEquals(View.VISIBLE, a.flashView.getVisibility());
		assertEquals(75, Screens.vibrator().getMilliseconds());
		Screens.idle(200);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashView.getVisibility());
	}

	/**
	 * First, 250 ms fires twice and the cancel stops further shots. Then a new press fires at 100
	 * ms, and the magazine tap at 150 ms refills and disables the button. The lift during that
	 * reload must still end the burst, and a later hold fires one.
	 */
	@Test
	public void aCancelledTouchOrALiftDuringTheReloadStopsTheTrigger() {
		Cz a = Screens.open(Cz.class);
		Screens.touch(a.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(250);
		Screens.touch(a.shotButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(300);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		Screens.touch(a.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(150);
		a.magazineView.performClick(); // the reload makes the button unclickable
		Screens.idle(50);
		assertFalse(a.shotButton.isClickable());
		Screens.touch(a.shotButton, MotionEvent.ACTION_UP);
		int left = Screens.count(a, R.id.za_munGrenerate);
		Screens.idle(1600);
		assertEquals(left, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 150); // a new press fires again
		assertEquals(left - 1, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * The shot at 100 ms leaves 29, and 300 ms after destroy no further shot has come, so a held
	 * trigger does not outlive the screen.
	 */
	@Test
	public void leavingTheScreenWhileHoldingTheTriggerStopsIt() {
		ActivityController<Cz> c = Screens.start(Robolectric.buildActivity(Cz.class));
		Cz a = c.get();
		Screens.pressInWindow(a.shotButton);
		Screens.idle(150);
		c.pause().stop().destroy();
		Screens.idle(300);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * 350 ms fits shots at 100, 200 and 300, so three frames appear, and all are removed within
	 * 1700 ms.
	 */
	@Test
	public void muzzleFramesLeaveTheScreenWhenTheyEnd() {
		Cz a = Screens.open(Cz.class);
		Screens.hold(a.shotButton, 350);
		assertEquals(3, Screens.count(a, R.id.finalAnim));
		Screens.idle(1700);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	/**
	 * A magazine tap at 300 ms, before the first fill has settled, must leave exactly bulletsLeft
	 * bullet views, and one later hold takes a full 30 to 29.
	 */
	@Test
	public void aMagazineTapBeforeTheFirstFillLeavesOneBulletPerRound() {
		Cz a = Screens.openEarly(Cz.class);
		Screens.idle(300);
		a.magazineView.performClick();
		Screens.idle(1800);
		assertEquals(a.bulletsLeft, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 150);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * 29 × 100 = 2900 fits in 2950, leaving one bullet with no prompt and no empty sound; the shot
	 * at 100 ms of the next hold brings both.
	 */
	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		Cz a = Screens.open(Cz.class);
		Screens.hold(a.shotButton, 2950); // 29 shots
		assertEquals(1, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadTextView.getVisibility());
		assertFalse(Screens.played(a.emptySound, R.raw.empty));
		Screens.hold(a.shotButton, 150);
		assertEquals(0, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadTextView.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty));
	}

	/**
	 * 3050 ms empties the magazine (30 × 100 = 3000). The refill is immediate and the insert sound
	 * plays within 100 ms. A hold from 100 to 250 ms fires nothing, and by 1400 ms the remove and
	 * reload sounds have played and a hold fires one.
	 */
	@Test
	public void reloadRefillsAndFreesTheTriggerAfterTheAnimation() {
		Cz a = Screens.open(Cz.class);
		Screens.hold(a.shotButton, 3050);
		assertEquals(View.VISIBLE, a.reloadTextView.getVisibility());
		a.reloadTextView.performClick();
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadTextView.getVisibility());
		assertNotNull(a.magazineView.getAnimation());
		Screens.idle(100);
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_5sk));
		Screens.hold(a.shotButton, 150); // blocked while the magazine goes in
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertFalse(Screens.played(a.reloadSound, R.raw.reload6));
		Screens.idle(1300);
		assertTrue(Screens.played(a.removeSound, R.raw.remove2));
		assertTrue(Screens.played(a.reloadSound, R.raw.reload6));
		Screens.hold(a.shotButton, 150);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * A mid-burst magazine tap refills to 30, and the trigger is free again after 1600 ms.
	 */
	@Test
	public void tapOnTheMagazineRefillsToo() {
		Cz a = Screens.open(Cz.class);
		Screens.hold(a.shotButton, 250);
		a.magazineView.performClick();
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertNotNull(a.magazineView.getAnimation());
		Screens.idle(1600);
		assertTrue(Screens.played(a.reloadSound, R.raw.reload6));
		Screens.hold(a.shotButton, 150);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * The load tap animates the round, plays open within 100 ms and locks the trigger; by 900 ms
	 * the close sound has played, the round is hidden and the trigger is free. After the launch
	 * click, the fire view and launcher sound come within 50 ms. At 600 ms the fire view hides,
	 * the explosion plays, the frames start and launcherReady is false. By 1350 ms the frames
	 * hide, the round is back and launcherReady is true.
	 */
	@Test
	public void grenadeLauncherLoadsFiresExplodesAndRearms() {
		Cz a = Screens.open(Cz.class);
		View launch = a.findViewById(R.id.buttonShot_launcher);
		a.launcherAmmoView.performClick(); // load
		assertNotNull(a.launcherAmmoView.getAnimation()); // the round turns and moves in
		Screens.idle(100);
		assertTrue(Screens.played(a.openSound, R.raw.open));
		assertNotNull(a.launcherRepView.getAnimation());
		assertFalse(a.shotButton.isClickable());
		Screens.idle(800);
		assertTrue(Screens.played(a.closeSound, R.raw.close));
		assertEquals(View.INVISIBLE, a.launcherAmmoView.getVisibility());
		assertTrue(a.shotButton.isClickable());
		launch.performClick(); // fire
		Screens.idle(50);
		assertEquals(View.VISIBLE, a.fireView.getVisibility());
		assertTrue(Screens.played(a.launcherSound, R.raw.fn_eglm));
		assertFalse(Screens.played(a.explosionSound, R.raw.explosion1));
		Screens.idle(550);
		assertEquals(View.INVISIBLE, a.fireView.getVisibility());
		assertTrue(Screens.played(a.explosionSound, R.raw.explosion1));
		assertEquals(View.VISIBLE, a.frameView.getVisibility());
		assertTrue(((AnimationDrawable) a.frameView.getDrawable()).isRunning());
		assertFalse(a.launcherReady);
		Screens.idle(750);
		assertEquals(View.INVISIBLE, a.frameView.getVisibility());
		assertEquals(View.VISIBLE, a.launcherAmmoView.getVisibility());
		assertTrue(a.launcherReady);
		assertTrue(a.shotButton.isClickable());
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Cz a = Screens.open(Cz.class);
		Screens.checkOptionsPanel(a);
	}

	/**
	 * With bup1 on, two shots in 250 ms leave 30; turned off, one shot costs one bullet.
	 */
	@Test
	public void ammoToggleMakesShotsFree() {
		Cz a = Screens.open(Cz.class);
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 250);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.cz_bren_fire2));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 150);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * With bup2 on, the shot at 100 ms lights the torch, seen right after the 120 ms hold, and it
	 * is off 40 ms later.
	 */
	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Cz a = Screens.open(Cz.class);
		Screens.hold(a.shotButton, 120);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 120);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.idle(40);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	/** Fires with the torch on, pauses and resumes the screen, and fires again. */
	private static void fireWithTheTorchAcrossAPause() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<Cz> c = Screens.start(Robolectric.buildActivity(Cz.class));
		Cz a = c.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		// The shot at 100 ms keeps the torch on until 140 ms, so the pause right after this 120 ms
		// hold comes 20 ms into it.
		Screens.hold(a.shotButton, 120);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		c.pause(); // within the torch's 40 ms
		Screens.idle(100);
		c.resume();
		Screens.hold(a.shotButton, 120);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
	}

	/**
	 * This test and the next two run the same helper with the default camera, BusyCamera and
	 * NoCamera. All must reach 28, so the camera state may only change whether the torch lights.
	 */
	@Test
	public void pausingWhileTheTorchIsLitKeepsTheScreen() {
		fireWithTheTorchAcrossAPause();
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppOnlySkipsTheTorch() {
		fireWithTheTorchAcrossAPause();
	}

	@Test
	@Config(shadows = Screens.NoCamera.class)
	public void noBackCameraOnlySkipsTheTorch() {
		fireWithTheTorchAcrossAPause();
	}

	/**
	 * With bup3 on, 450 ms fires nothing and 550 ms fires once, so the first shot comes after 450
	 * ms but within 550 ms, with a 150 ms pulse; after it is turned off, a 150 ms hold fires with
	 * a 75 ms pulse.
	 */
	@Test
	public void slowToggleStretchesTheDelays() {
		Cz a = Screens.open(Cz.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 450);
		assertEquals(30, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.shotButton, 550);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.idle(1000);
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 150);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		Cz a = Screens.open(Cz.class);
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 150);
		assertEquals(29, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 150);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	/**
	 * With bup5 off, two shots in 250 ms add no frames; turned back on, one shot adds one.
	 */
	@Test
	public void muzzleFlashToggle() {
		Cz a = Screens.open(Cz.class);
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.shotButton, 250);
		assertEquals(28, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.shotButton, 150);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	/**
	 * Three reloads, each given 1600 ms, bring reloadClicks to 3 with no ad. The fourth only loads
	 * an ad, unshown, and restarts the count at 1, and the same instance is shown 1200 ms later.
	 */
	@Test
	public void everyThirdCountedReloadLoadsAnInterstitialAndShowsItLater() {
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		Cz a = Screens.open(Cz.class);
		for (int i = 0; i < 3; i++) {
			a.reloadTextView.performClick();
			Screens.idle(1600);
		}
		assertEquals(3, A_main.reloadClicks);
		assertEquals(null, A_main.interstitial);
		a.reloadTextView.performClick(); // the fourth crosses the limit
		InterstitialAd ad = A_main.interstitial;
		assertTrue(ad.isLoaded());
		assertFalse(ad.isShown());
		assertEquals(1, A_main.reloadClicks);
		Screens.idle(1200);
		assertTrue(ad.isShown());
	}
}
