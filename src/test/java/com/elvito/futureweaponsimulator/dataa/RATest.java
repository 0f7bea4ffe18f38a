/*
 * Exercises the RA activity, whose trigger keeps firing while it is held: Screens.hold and
 * Screens.touch press shotButton, and the clock is advanced so the first shot lands at 340 ms and
 * each later one 340 ms after the last. Tests read the 20 bullet views in za_munGrenerate, the
 * separate sound pools, vibration, camera flash mode and the A_main interstitial statics. Each
 * test assigns gun before calling shoot or emptyMagazine. The toggles bup1 to bup5 are flipped
 * with the drawable they should end on, and most tests flip them back.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.elvito.futureweaponsimulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The assault-rifle screen: hold-to-fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class RATest {

	/**
	 * Assigned at the start of every test; both helpers press its shotButton.
	 */
	private RA gun;

	/** Holds the trigger for one shot (the first comes after 340 ms). */
	private void shoot() {
		// 360 ms covers the 340 ms delay plus 20 ms for the shot to land. The finger lifts well
		// before the second shot, due at 680 ms.
		Screens.hold(gun.shotButton, 360);
	}

	private void emptyMagazine() {
		// 21 × 340 = 7140 ms. Twenty shots empty the 20-round magazine by 6800 ms, and the last
		// step runs past the final round.
		Screens.hold(gun.shotButton, 21 * 340);
	}

	private static void cameraFeatures() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	@Test
	public void holdingTheTriggerFiresOneBulletPerShotUntilEmpty() {
		gun = Screens.open(RA.class);
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(360);
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun.shotSoundPool, R.raw.ar_shot));
		assertEquals(1, Screens.count(gun, R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
		assertFalse(Screens.played(gun.emptySoundPool, R.raw.empty4));
		// While the finger stays down, 19 more intervals of 340 ms fire the remaining 19 rounds.
		Screens.idle(19 * 340);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(0, Screens.count(gun, R.id.za_munGrenerate));
		// Twenty shots leave five caura_lay views.
		assertEquals(5, Screens.count(gun, R.id.caura_lay));
		assertEquals(View.VISIBLE, gun.reloadText.getVisibility());
		assertTrue(Screens.played(gun.emptySoundPool, R.raw.empty4));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		gun = Screens.open(RA.class);
		emptyMagazine();
		gun.reloadText.performClick();
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, gun.reloadText.getVisibility());
		assertNotNull(gun.magazineImage.getAnimation());
		Screens.idle(50);
		// The remove sound plays within 50 ms of the tap. The reload sound has played by the time
		// the trigger unlocks after 1400 ms.
		assertTrue(Screens.played(gun.removeSoundPool, R.raw.remove1));
		assertFalse(gun.shotButton.isClickable());
		Screens.idle(1400);
		assertTrue(gun.shotButton.isClickable());
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.reload6));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void magazineTapRefills() {
		gun = Screens.open(RA.class);
		shoot();
		// A magazine tap refills from 19 back to 20 without emptying first.
		gun.magazineImage.performClick();
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.idle(1400);
		assertTrue(Screens.played(gun.removeSoundPool, R.raw.remove1));
		assertTrue(Screens.played(gun.reloadSoundPool, R.raw.reload6));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		gun = Screens.open(RA.class);
		Screens.checkOptionsPanel(gun);
	}

	@Test
	public void ammoToggleStopsShotsTakingBullets() {
		gun = Screens.open(RA.class);
		shoot();
		// The toggle also refills: one shot took the count to 19, yet it reads 20 right after.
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
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		gun = Screens.open(RA.class);
		shoot();
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		// A 350 ms hold fires once, at 340 ms, and the lift comes before the 60 ms torch-off, so
		// the mode still reads torch.
		Screens.idle(350);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		Screens.toggle(gun, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowModeLengthensTheDelayBeforeEachShot() {
		gun = Screens.open(RA.class);
		Screens.toggle(gun, R.id.bup3, R.drawable.checkv_on);
		// Slow mode pushes the first shot past 1000 ms: a 1000 ms hold fires nothing, while a 1750
		// ms hold fires once.
		Screens.hold(gun.shotButton, 1000);
		assertEquals(20, Screens.count(gun, R.id.za_munGrenerate));
		Screens.hold(gun.shotButton, 1750);
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup3, R.drawable.check_offvb);
		// Back at normal speed, the 360 ms hold fires again, 19 → 18.
		shoot();
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		gun = Screens.open(RA.class);
		Screens.toggle(gun, R.id.bup4, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(gun, R.id.bup4, R.drawable.checkv_on);
		shoot();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleToggleStopsTheFlashFrames() {
		gun = Screens.open(RA.class);
		Screens.toggle(gun, R.id.bup5, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
		Screens.toggle(gun, R.id.bup5, R.drawable.checkv_on);
		shoot();
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadLoadsAnInterstitialAndShowsItLater() {
		// reloadClicks and interstitial are static on A_main and reset here, so earlier tests
		// cannot shift which reload loads the ad.
		A_main.reloadClicks = 0;
		A_main.interstitial = null;
		gun = Screens.open(RA.class);
		for (int i = 0; i < 3; i++) {
			emptyMagazine();
			gun.reloadText.performClick();
			// Waiting out the 1400 ms reload lets the next hold fire.
			Screens.idle(1400);
		}
		assertEquals(null, A_main.interstitial);
		emptyMagazine();
		gun.reloadText.performClick();
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		// The interstitial shows only after a further 1200 ms, and reloadClicks then reads 1.
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.reloadClicks);
	}

	@Test
	public void aCancelledTouchStopsTheTrigger() {
		gun = Screens.open(RA.class);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		// 3 × 340 + 20 = 1040 ms of holding fires three shots, leaving 17.
		Screens.idle(3 * 340 + 20);
		assertEquals(17, Screens.count(gun, R.id.za_munGrenerate));
		// A cancel must stop the repeat just as a lift does. A further 1000 ms, nearly three more
		// intervals, still leaves 17, and a fresh hold fires again.
		Screens.touch(gun.shotButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(1000);
		assertEquals(17, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(16, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void aLiftDuringTheReloadStopsTheTrigger() {
		gun = Screens.open(RA.class);
		Screens.touch(gun.shotButton, MotionEvent.ACTION_DOWN);
		Screens.idle(360);
		// The magazine tap starts a reload while the finger is still down. The lift during the
		// reload must keep the trigger from resuming once it unlocks, so the count stays at left
		// until a new hold.
		gun.magazineImage.performClick();
		Screens.idle(50);
		assertFalse(gun.shotButton.isClickable());
		Screens.touch(gun.shotButton, MotionEvent.ACTION_UP);
		int left = Screens.count(gun, R.id.za_munGrenerate);
		Screens.idle(1400);
		assertEquals(left, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(left - 1, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void frameViewsGoOnceTheyHavePlayed() {
		gun = Screens.open(RA.class);
		Screens.hold(gun.shotButton, 3 * 340 + 20);
		assertTrue(Screens.count(gun, R.id.finalAnim) > 1);
		// 20 × 80 + 100 = 1700 ms after the third shot, no finalAnim view is left.
		Screens.idle(20 * 80 + 100);
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillKeepsBulletsAndCountTogether() {
		gun = Screens.openEarly(RA.class);
		gun.magazineImage.performClick();
		Screens.idle(1400);
		// After a magazine tap made before the first fill, the bulletsLeft field must equal the
		// number of bullet views; one shot then leaves 19.
		assertEquals(gun.bulletsLeft, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(19, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorchAndTheGunStillFires() {
		cameraFeatures();
		ActivityController<RA> controller = Screens.start(Robolectric.buildActivity(RA.class));
		gun = controller.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		controller.pause().resume();
		shoot();
		// Under Screens.BusyCamera, the two shots around a pause and resume still cost two
		// bullets, 20 → 18.
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void pausingWhileTheTorchIsOnTurnsItOffSafely() {
		cameraFeatures();
		ActivityController<RA> controller = Screens.start(Robolectric.buildActivity(RA.class));
		gun = controller.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		// The 350 ms hold fires once and lets the pause land before the 60 ms torch-off. After
		// resuming, the torch lights for the next shot and two bullets are gone.
		Screens.hold(gun.shotButton, 350);
		controller.pause();
		Screens.idle(60);
		controller.resume();
		shoot();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		assertEquals(18, Screens.count(gun, R.id.za_munGrenerate));
	}
}
