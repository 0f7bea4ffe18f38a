/*
 * Drives the R51_gun activity with simulated taps, shakes and clock advances, then checks the
 * bullet views in za_munGrenerate, the sounds played, vibration length, camera flash mode and the
 * A_main interstitial statics. Each test opens a fresh screen into the gun field, which the shoot
 * and reloadText helpers read, so gun must be assigned before either is called. The option toggles
 * bup1 to bup5 are flipped through Screens.toggle with the drawable the checkbox should end on.
 * Most tests flip a toggle back afterward, restoring the starting state.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.elvito.futureweaponsimulator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The R51 pistol screen: tap and shake to fire, reload, options panel and its toggles, interstitial. */
@RunWith(RobolectricTestRunner.class)
public class R51_gunTest {

	/**
	 * Assigned at the start of every test; the helpers below dereference it.
	 */
	private R51_gun gun;

	private View reloadText() {
		return gun.findViewById(R.id.textViewReload);
	}

	/** A tap on the trigger: the button clicks a frame after the finger lifts. */
	private void shoot() {
		Screens.tap(gun.shootButton);
		// Without this 20 ms the click has not landed yet, and a count read at once would still
		// show the old value.
		Screens.idle(20);
	}

	/**
	 * Called before the screen is built in the camera tests that do not use the inline form.
	 */
	private static void flashFeature() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	@Test
	public void eachTapFiresOneBulletUntilEmpty() {
		gun = Screens.open(R51_gun.class);
		// A full magazine holds seven bullet views and each shot removes one, so seven shots reach
		// 0.
		assertEquals(7, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(6, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun, "shotSound", R.raw.r51));
		assertEquals(1, Screens.count(gun, R.id.caura_lay));
		assertNotNull(gun.findViewById(R.id.for_anim).getAnimation());
		assertEquals(View.VISIBLE, gun.findViewById(R.id.wh_id).getVisibility());
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
		assertFalse(Screens.played(gun, "emptySound", R.raw.empty4));
		for (int i = 0; i < 6; i++) {
			shoot();
		}
		assertEquals(0, Screens.count(gun, R.id.za_munGrenerate));
		// Seven shots leave three caura_lay views, not seven.
		assertEquals(3, Screens.count(gun, R.id.caura_lay));
		assertEquals(View.VISIBLE, reloadText().getVisibility());
		assertTrue(Screens.played(gun, "emptySound", R.raw.empty4));
	}

	@Test
	public void shakeFiresWhileTheTriggerIsClickable() {
		Screens.addAccelerometer();
		gun = Screens.open(R51_gun.class);
		// The accelerometer is added before the screen opens, so a shake fires just like a tap.
		Screens.shake();
		assertEquals(6, Screens.count(gun, R.id.za_munGrenerate));
		assertTrue(Screens.played(gun, "shotSound", R.raw.r51));
		reloadText().performClick();
		Screens.idle(50);
		// Fifty ms after a reload the trigger is locked, so this shake leaves all seven; once 1400
		// ms more have passed, the next shake fires again, 7 → 6.
		Screens.shake();
		assertEquals(7, Screens.count(gun, R.id.za_munGrenerate));
		Screens.idle(1400);
		Screens.shake();
		assertEquals(6, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void reloadTapRefillsAndAnimatesTheMagazine() {
		gun = Screens.open(R51_gun.class);
		for (int i = 0; i < 7; i++) {
			shoot();
		}
		reloadText().performClick();
		assertEquals(7, Screens.count(gun, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, reloadText().getVisibility());
		// The count refills at once while the magazine view is still animating.
		assertNotNull(gun.magazineView.getAnimation());
		Screens.idle(50);
		assertTrue(Screens.played(gun.reloadSound, R.raw.r51_rel));
		// The trigger stays unclickable during the reload and is clickable again after 1400 ms.
		assertFalse(gun.shootButton.isClickable());
		Screens.idle(1400);
		assertTrue(gun.shootButton.isClickable());
		shoot();
		assertEquals(6, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesAndBackLeaves() {
		gun = Screens.open(R51_gun.class);
		Screens.checkOptionsPanel(gun);
	}

	@Test
	public void ammoToggleStopsShotsTakingBullets() {
		gun = Screens.open(R51_gun.class);
		shoot();
		// The toggle also refills: one shot took the count to 6, yet it reads 7 right after.
		Screens.toggle(gun, R.id.bup1, R.drawable.checkv_on);
		assertEquals(7, Screens.count(gun, R.id.za_munGrenerate));
		shoot();
		assertEquals(7, Screens.count(gun, R.id.za_munGrenerate));
		Screens.toggle(gun, R.id.bup1, R.drawable.check_offvb);
		shoot();
		assertEquals(6, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		gun = Screens.open(R51_gun.class);
		shoot();
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(gun.camera.getParameters().getFlashMode()));
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		// The torch comes on with the shot and reads off again 60 ms later.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		Screens.idle(60);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, gun.camera.getParameters().getFlashMode());
		Screens.toggle(gun, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void slowModeLengthensTheShotEffects() {
		gun = Screens.open(R51_gun.class);
		Screens.toggle(gun, R.id.bup3, R.drawable.checkv_on);
		shoot();
		// Slow mode doubles the vibration from 75 ms to 150 ms, and the for_anim animation reports
		// 790 ms.
		assertEquals(150, Screens.vibrator().getMilliseconds());
		assertEquals(790, gun.findViewById(R.id.for_anim).getAnimation().computeDurationHint());
		Screens.toggle(gun, R.id.bup3, R.drawable.check_offvb);
		shoot();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggleSilencesTheMotor() {
		gun = Screens.open(R51_gun.class);
		// bup4 starts on, so this first toggle turns vibration off and the recorded length stays
		// 0.
		Screens.toggle(gun, R.id.bup4, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(gun, R.id.bup4, R.drawable.checkv_on);
		shoot();
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleToggleStopsTheFlashFrames() {
		gun = Screens.open(R51_gun.class);
		Screens.toggle(gun, R.id.bup5, R.drawable.check_offvb);
		shoot();
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
		Screens.toggle(gun, R.id.bup5, R.drawable.checkv_on);
		shoot();
		assertEquals(1, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	public void fourthCountedReloadLoadsAnInterstitialAndShowsItLater() {
		// Both are static on A_main and reset here; a count left by an earlier test would change
		// which reload loads the interstitial.
		A_main.adCounter = 0;
		A_main.interstitial = null;
		gun = Screens.open(R51_gun.class);
		for (int i = 0; i < 4; i++) {
			for (int shot = 0; shot < 7; shot++) {
				shoot();
			}
			assertEquals(null, A_main.interstitial);
			reloadText().performClick();
			// The 1400 ms wait unlocks the trigger for the next round. It is skipped after the
			// fourth reload, so the checks below catch the interstitial loaded but not yet shown.
			if (i < 3) {
				Screens.idle(1400);
			}
		}
		assertTrue(A_main.interstitial.isLoaded());
		assertFalse(A_main.interstitial.isShown());
		// It shows only after a further 1200 ms, and adCounter reads 1 after the four counted
		// reloads.
		Screens.idle(1200);
		assertTrue(A_main.interstitial.isShown());
		assertEquals(1, A_main.adCounter);
	}

	@Test
	public void frameViewsGoOnceTheyHavePlayed() {
		gun = Screens.open(R51_gun.class);
		for (int i = 0; i < 3; i++) {
			shoot();
		}
		assertTrue(Screens.count(gun, R.id.finalAnim) > 1);
		// 21 × 80 + 100 = 1780 ms, after which no finalAnim view is left.
		Screens.idle(21 * 80 + 100);
		assertEquals(0, Screens.count(gun, R.id.finalAnim));
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppSkipsTheTorchAndTheGunStillFires() {
		flashFeature();
		// Under Screens.BusyCamera the torch cannot be used, yet the two shots across a pause and
		// resume still cost two bullets, 7 → 5.
		ActivityController<R51_gun> controller = Screens.start(Robolectric.buildActivity(R51_gun.class));
		gun = controller.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		controller.pause().resume();
		shoot();
		assertEquals(5, Screens.count(gun, R.id.za_munGrenerate));
	}

	@Test
	public void pausingWhileTheTorchIsOnTurnsItOffSafely() {
		flashFeature();
		ActivityController<R51_gun> controller = Screens.start(Robolectric.buildActivity(R51_gun.class));
		gun = controller.get();
		Screens.toggle(gun, R.id.bup2, R.drawable.checkv_on);
		shoot();
		// The pause falls inside the 60 ms before the torch is switched off. After resuming, the
		// next shot lights the torch again and two bullets are gone in total.
		controller.pause();
		Screens.idle(60);
		controller.resume();
		shoot();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, gun.camera.getParameters().getFlashMode());
		assertEquals(5, Screens.count(gun, R.id.za_munGrenerate));
	}
}
