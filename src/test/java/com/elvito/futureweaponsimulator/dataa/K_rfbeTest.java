/*
 * Robolectric tests for the rifle screen K_rfbe, a 20-round hold-to-fire gun that fires every 80
 * ms, the first shot 80 ms after the press. The gun field holds the activity for shoot, which
 * fires one shot, and for emptyMagazine, which holds 21 × 80 = 1680 ms, past the 20th shot at 1600
 * ms. flashFeature declares a camera flash and is called before the activity is built. Each shot
 * takes an icon, plays cz_bren_fire, adds a shell and a muzzle frame and runs the recoil. A reload
 * or magazine tap refills to 20 at once and locks the fire button during the magazine sequence.
 * Counted reloads are tracked in A_main.adCounter.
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

/** The CZ rifle screen: hold-to-fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class K_rfbeTest {

	private K_rfbe gun;

	/** Holds the trigger for one shot (the first comes after 80 ms). */
	private void shoot() {
		Screens.hold(gun.fireButton, 100);
	}

	private void emptyMagazine() {
		Screens.hold(gun.fireButton, 21 * 80);
	}

	private static void flashFeature() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShotUntilEmpty() {
		gun = Screens.open(K_rfbe.class);
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.touch(gun.fireButton, MotionEvent.ACTION_DOWN);
		Screens.idle(100);
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun.shotPool, R.raw.cz_bren_fire));
		assertEquals(1, Screens.count(gun, R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
		assertFalse(Screens.played(gun.emptyPool, R.raw.empty2));
		// 19 × 80 ms more takes the press to 1620 ms, past the 20th shot at 1600 ms, so every icon
		// is gone, while only 5 shell views remain.
		Screens.idle(19 * 80);
		Screens.touch(gun.fireButton, MotionEvent.ACTION_UP);
		assertEquals(0, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(5, Screens.count(gun, R.id.caura_lay));
		assertEquals(View.VISIBLE, gun.reloadText.getVisibility());
		assertTrue(Screens.played(gun.emptyPool, R.raw.empty2));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		gun = Screens.open(K_rfbe.class);
		emptyMagazine();
		// The refill to 20 is immediate. The reload sound follows by 50 ms while the button is
		// still locked, and by 1450 ms the chamber sound has played and the button is clickable
		// again.
		gun.reloadText.performClick();
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, gun.reloadText.getVisibility());
		assertNotNull(gun.magazineView.getAnimation());
		Screens.idle(50);
		assertTrue(Screens.played(gun.reloadPool, R.raw.reload2));
		assertFalse(gun.fireButton.isClickable());
		Screens.idle(1400);
		assertTrue(gun.fireButton.isClickable());
		assertTrue(Screens.played(gun.chamberPool, R.raw.chamber12));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void magazineTapRefills() {
		gun = Screens.open(K_rfbe.class);
		shoot();
		// A magazine tap refills even when the magazine is not empty: after one shot, 19 becomes
		// 20.
		gun.magazineView.performClick();
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.idle(1400);
		assertTrue(Screens.played(gun.reloadPool, R.raw.reload2));
		assertTrue(Screens.played(gun.chamberPool, R.raw.chamber12));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		gun = Screens.open(K_rfbe.class);
		Screens.checkOptionsPanel(gun);
	}

	@Test
	public void ammoToggleStopsShotsTakingBullets() {
		gun = Screens.open(K_rfbe.class);
		shoot();
		// Turning bup1 on restores the count to 20, where one shot had left 19, and further shots
		// take nothing until it is off again.
		Screens.toggle(gun, R.id.bup1, R.drawable.checkv_on);
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup1, R.drawable.check_offvb);
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		gun = Screens.open(K_rfbe.class);
		shoot();
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		// A 90 ms press fires once at 80 ms with the torch lit; 60 ms later, 150 ms from the
		// press, the flash mode is back to off.
		Screens.touch(gun.fireButton, MotionEvent.ACTION_DOWN);
		Screens.idle(90);
		Screens.touch(gun.fireButton, MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		Screens.toggle(gun, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowModeLengthensTheDelayBeforeEachShot() {
		gun = Screens.open(K_rfbe.class);
		Screens.toggle(gun, R.id.bup3, R.drawable.checkv_on);
		// With bup3 on, no shot comes within 300 ms of the press, and the first comes within 450
		// ms; once bup3 is off, the 80 ms timing returns.
		Screens.hold(gun.fireButton, 300);
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.hold(gun.fireButton, 450);
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup3, R.drawable.check_offvb);
		shoot();
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		gun = Screens.open(K_rfbe.class);
		// bup4 starts on: off gives 0 ms of vibration per shot, and on gives 75 ms.
		Screens.toggle(gun, R.id.bup4, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(gun, R.id.bup4, R.drawable.checkv_on);
		shoot();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleToggleStopsTheFlashFrames() {
		gun = Screens.open(K_rfbe.class);
		// bup5 starts on: off, a shot adds no muzzle-frame view, and on, it adds one.
		Screens.toggle(gun, R.id.bup5, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
		Screens.toggle(gun, R.id.bup5, R.drawable.checkv_on);
		shoot();
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadShowsAnInterstitialAndLoadsTheNext() {
		// Resetting both static fields keeps counts and ads from earlier tests out of this one.
		A_main.adCounter = 0;
		A_main.interstitial = null;
		gun = Screens.open(K_rfbe.class);
		for (int i = 0; i < 3; i++) {
			emptyMagazine();
			gun.reloadText.performClick();
			Screens.idle(1400);
		}
		assertEquals(null, A_main.interstitial);
		emptyMagazine();
		// The fourth counted reload shows an ad at once; within 1200 ms a different ad is loaded
		// and left unshown, and adCounter restarts at 1.
		gun.reloadText.performClick();
		InterstitialAd first = A_main.interstitial;
		assertTrue(first.isShown());
		Screens.idle(1200);
		assertNotSame(first, A_main.interstitial);
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		assertEquals(1, A_main.adCounter);
	}

	@Test
	public void aCancelledTouchStopsTheTrigger() {
		gun = Screens.open(K_rfbe.class);
		Screens.touch(gun.fireButton, MotionEvent.ACTION_DOWN);
		// 3 × 80 + 20 = 260 ms: the shots at 80, 160 and 240 ms leave 17, and after the cancel 400
		// ms, five periods, pass without a shot.
		Screens.idle(3 * 80 + 20);
		assertEquals(17, Screens.count(gun, R.id.za_munGrenerate));
		Screens.touch(gun.fireButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(400);
		assertEquals(17, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(16, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void aLiftDuringTheReloadStopsTheTrigger() {
		gun = Screens.open(K_rfbe.class);
		Screens.touch(gun.fireButton, MotionEvent.ACTION_DOWN);
		Screens.idle(100);
		// A magazine tap after the first shot locks the button within 50 ms; lifting while it is
		// locked must end the repeat, so the count holds for 1400 ms and the next shot then takes
		// exactly one.
		gun.magazineView.performClick();
		Screens.idle(50);
		assertFalse(gun.fireButton.isClickable());
		Screens.touch(gun.fireButton, MotionEvent.ACTION_UP);
		int left = Screens.count(gun, R.id.za_munGrenerate);
		Screens.idle(1400);
		assertEquals(left, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(left - 1, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void muzzleFlashViewsGoOnceTheyHavePlayed() {
		gun = Screens.open(K_rfbe.class);
		// 5 × 80 + 20 = 420 ms gives five shots, so several muzzle frames are on screen at once;
		// 1780 ms later all have been removed.
		Screens.hold(gun.fireButton, 5 * 80 + 20);
		assertTrue(Screens.count(gun, R.id.finalAnim) > 1);
		Screens.idle(21 * 80 + 100);
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillKeepsIconsAndCountTogether() {
		// openEarly hands back the screen before its first fill; a magazine tap at that point must
		// leave ammoCount and the icon count equal, and the next shot leaves 19.
		gun = Screens.openEarly(K_rfbe.class);
		gun.magazineView.performClick();
		Screens.idle(1400);
		assertEquals(gun.ammoCount, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorchAndTheGunStillFires() {
		flashFeature();
		ActivityController<K_rfbe> controller = Screens.start(Robolectric.buildActivity(K_rfbe.class));
		gun = controller.get();
		// With the BusyCamera shadow and the torch on, the shots before and after a pause and
		// resume still each take a bullet, leaving 18.
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		controller.pause().resume();
		shoot();
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void pausingWhileTheTorchIsOnTurnsItOffSafely() {
		flashFeature();
		ActivityController<K_rfbe> controller = Screens.start(Robolectric.buildActivity(K_rfbe.class));
		gun = controller.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		// The 90 ms hold fires once at 80 ms and lights the torch; pausing within its lit time and
		// resuming 60 ms later leaves the gun working, and the next shot lights the torch again.
		Screens.hold(gun.fireButton, 90);
		controller.pause();
		Screens.idle(60);
		controller.resume();
		shoot();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}
}
