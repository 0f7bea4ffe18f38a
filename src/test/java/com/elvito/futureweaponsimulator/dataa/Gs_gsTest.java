/*
 * Robolectric tests for the hold-to-fire gun screen Gs_gs, which opens with 10 bullet icons
 * (za_munGrenerate) and fires one shot every 120 ms while the fire button is held. Each shot
 * removes an icon, plays the fire sound, adds a shell view and a muzzle-frame view, runs the
 * recoil, shows the flash and vibrates 75 ms. Releasing or cancelling the touch stops the repeat.
 * An empty magazine shows the reload text, and either the reload text or a magazine tap refills to
 * 10. The option toggles bup1 to bup5 switch free ammo, the torch, slow mode, vibration and muzzle
 * frames. Reloads from the reload text drive the static interstitial state in A_main.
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
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Gs_gsTest {

	@Test
	public void holdingTheTriggerFiresOneBulletPerShot() {
		Gs_gs a = Screens.open(Gs_gs.class);
		assertEquals(10, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.fireButton, 270); // shots at 120 and 240 ms
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		assertEquals(2, Screens.count(a, R.id.caura_lay)); // shells
		assertEquals(2, Screens.count(a, R.id.finalAnim)); // muzzle frames
		assertNotNull(a.findViewById(R.id.for_anim).getAnimation()); // recoil
		assertEquals(View.VISIBLE, a.flashImage.getVisibility());
		assertEquals(75, Screens.vibrator().getMilliseconds());
		// The 200 ms idle covers more than one 120 ms period, so a repeat still running after the
		// release would show here as a lower count.
		Screens.idle(200);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate)); // released: no more shots
		assertEquals(View.INVISIBLE, a.flashImage.getVisibility());
	}

	@Test
	public void aCancelledTouchStopsTheTrigger() {
		Gs_gs a = Screens.open(Gs_gs.class);
		Screens.touch(a.fireButton, MotionEvent.ACTION_DOWN);
		// 270 ms of press gives shots at 120 and 240 ms; after ACTION_CANCEL, a further 300 ms,
		// long enough for two more, adds none.
		Screens.idle(270);
		Screens.touch(a.fireButton, MotionEvent.ACTION_CANCEL);
		Screens.idle(300);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.fireButton, 150); // a new press fires again
		assertEquals(7, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void muzzleFramesLeaveTheScreenWhenTheyEnd() {
		Gs_gs a = Screens.open(Gs_gs.class);
		// Shots at 120, 240 and 360 ms leave three muzzle-frame views; each is removed when its
		// animation ends, so none remain 1200 ms later.
		Screens.hold(a.fireButton, 390);
		assertEquals(3, Screens.count(a, R.id.finalAnim));
		Screens.idle(1200);
		assertEquals(0, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void aMagazineTapBeforeTheFirstFillLeavesOneBulletPerRound() {
		// openEarly hands back the screen before its first fill; a magazine tap in that window
		// must still leave roundsLeft and the icon count equal, and a shot then leaves 9.
		Gs_gs a = Screens.openEarly(Gs_gs.class);
		Screens.idle(300);
		Screens.click(a, R.id.magazin_id);
		Screens.idle(300);
		assertEquals(a.roundsLeft, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void firingTheMagazineEmptyShowsReloadAndClicks() {
		Gs_gs a = Screens.open(Gs_gs.class);
		Screens.hold(a.fireButton, 1150); // 9 shots
		assertEquals(1, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		// With one bullet left, the reload text is still hidden and no empty click has sounded;
		// only the shot that takes the last bullet brings both.
		assertFalse(Screens.played(a.emptySound, R.raw.empty4));
		Screens.hold(a.fireButton, 150);
		assertEquals(0, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.emptySound, R.raw.empty4));
	}

	@Test
	public void reloadRefillsAndLetsTheTriggerFireAgain() {
		Gs_gs a = Screens.open(Gs_gs.class);
		// 1250 ms covers ten shots, at 120 to 1200 ms, which empties the magazine and shows the
		// reload text.
		Screens.hold(a.fireButton, 1250);
		assertEquals(View.VISIBLE, a.reloadText.getVisibility());
		a.reloadText.performClick();
		assertEquals(10, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(View.INVISIBLE, a.reloadText.getVisibility());
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_3ub));
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void tapOnTheMagazineRefillsToo() {
		// The counter is static and shared across tests, so it is reset first; the magazine tap
		// must leave it at 0, because only the reload text counts toward the interstitial.
		A_main.reloadCount = 0;
		Gs_gs a = Screens.open(Gs_gs.class);
		Screens.hold(a.fireButton, 250);
		Screens.click(a, R.id.magazin_id);
		assertEquals(10, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.magazineSound, R.raw.insert_magazine_3ub));
		assertEquals(0, A_main.reloadCount);
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void aShakeFiresOneShot() {
		Screens.addAccelerometer();
		Gs_gs a = Screens.open(Gs_gs.class);
		// The accelerometer is added before the screen opens; each shake then fires exactly one
		// shot, with its sound and one shell.
		Screens.shake();
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		assertEquals(1, Screens.count(a, R.id.caura_lay));
		Screens.shake();
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void optionsPanelOpensAndClosesByButtonContentMenuAndBack() {
		Gs_gs a = Screens.open(Gs_gs.class);
		Screens.checkOptionsPanel(a);
	}

	@Test
	public void ammoToggleMakesShotsFree() {
		Gs_gs a = Screens.open(Gs_gs.class);
		// With bup1 on, the shots at 120 and 240 ms play the fire sound but take no icon; turning
		// it off makes the next shot cost one again.
		Screens.toggle(a, R.id.bup1, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 250);
		assertEquals(10, Screens.count(a, R.id.za_munGrenerate));
		assertTrue(Screens.played(a.fireSound, R.raw.gas_gun_fire));
		Screens.toggle(a, R.id.bup1, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void torchToggleLightsTheFlashPerShot() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Gs_gs a = Screens.open(Gs_gs.class);
		// The torch is off by default, so a shot leaves the flash mode short of torch. With bup2
		// on, a shot sets torch mode, and it is back to off 80 ms later.
		Screens.hold(a.fireButton, 150);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(a.camera.getParameters().getFlashMode()));
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 150);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.camera.getParameters().getFlashMode());
		Screens.idle(80);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.camera.getParameters().getFlashMode());
		Screens.toggle(a, R.id.bup2, R.drawable.check_offvb);
	}

	@Test
	public void pausingWhileTheTorchIsLitKeepsTheScreen() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<Gs_gs> c = Screens.start(Robolectric.buildActivity(Gs_gs.class));
		Screens.toggle(c.get(), R.id.bup2, R.drawable.checkv_on);
		Screens.hold(c.get().fireButton, 150); // the torch is lit at 100 ms for 80 ms
		// Pausing while the torch may still be lit, then resuming, must not stop the gun: the
		// second press still fires and leaves 8.
		c.pause();
		Screens.idle(100);
		c.resume();
		Screens.hold(c.get().fireButton, 150);
		assertEquals(8, Screens.count(c.get(), R.id.za_munGrenerate));
	}

	@Test
	@Config(shadows = Screens.BusyCamera.class)
	public void aCameraHeldByAnotherAppOnlySkipsTheTorch() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<Gs_gs> c = Screens.start(Robolectric.buildActivity(Gs_gs.class));
		Gs_gs a = c.get();
		Screens.toggle(a, R.id.bup2, R.drawable.checkv_on);
		// With the BusyCamera shadow the torch is skipped, yet the presses before and after the
		// pause and resume each take a bullet.
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
		Screens.idle(100);
		c.pause().resume();
		Screens.hold(a.fireButton, 150);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
	}

	@Test
	public void slowToggleStretchesTheDelays() {
		Gs_gs a = Screens.open(Gs_gs.class);
		Screens.toggle(a, R.id.bup3, R.drawable.checkv_on);
		// In slow mode no shot comes within a 450 ms hold, and a 550 ms hold fires one, so the
		// first shot lies between the two. Slow mode also doubles the vibration to 150 ms. Once it
		// is off, 120 ms timing and 75 ms vibration return.
		Screens.hold(a.fireButton, 450);
		assertEquals(10, Screens.count(a, R.id.za_munGrenerate));
		Screens.hold(a.fireButton, 550);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(150, Screens.vibrator().getMilliseconds());
		Screens.idle(1000);
		Screens.toggle(a, R.id.bup3, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 150);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void vibrationToggle() {
		Gs_gs a = Screens.open(Gs_gs.class);
		// bup4 starts on; after turning it off, a shot still takes a bullet but the vibrator
		// records 0 ms.
		Screens.toggle(a, R.id.bup4, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 150);
		assertEquals(9, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(0, Screens.vibrator().getMilliseconds());
		Screens.toggle(a, R.id.bup4, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 150);
		assertEquals(75, Screens.vibrator().getMilliseconds());
	}

	@Test
	public void muzzleFlashToggle() {
		Gs_gs a = Screens.open(Gs_gs.class);
		// With bup5 off, the two shots take bullets but add no muzzle-frame views; back on, one
		// shot adds one.
		Screens.toggle(a, R.id.bup5, R.drawable.check_offvb);
		Screens.hold(a.fireButton, 250);
		assertEquals(8, Screens.count(a, R.id.za_munGrenerate));
		assertEquals(0, Screens.count(a, R.id.finalAnim));
		Screens.toggle(a, R.id.bup5, R.drawable.checkv_on);
		Screens.hold(a.fireButton, 150);
		assertEquals(1, Screens.count(a, R.id.finalAnim));
	}

	@Test
	public void everyThirdCountedReloadLoadsAnInterstitialAndShowsItLater() {
		// Both static fields in A_main are reset so that a counter or ad left by an earlier test
		// cannot affect this one.
		A_main.reloadCount = 0;
		A_main.interstitial = null;
		Gs_gs a = Screens.open(Gs_gs.class);
		// Three reload taps, 500 ms apart, raise reloadCount to 3 without creating an ad.
		for (int i = 0; i < 3; i++) {
			a.reloadText.performClick();
			Screens.idle(500);
		}
		assertEquals(3, A_main.reloadCount);
		assertEquals(null, A_main.interstitial);
		a.reloadText.performClick(); // the fourth finds the counter at the limit
		InterstitialAd ad = A_main.interstitial;
		// The ad is loaded at once but not yet shown, and the counter restarts at 1.
		assertTrue(ad.isLoaded());
		assertFalse(ad.isShown());
		assertEquals(1, A_main.reloadCount);
		// The ad is shown after a delay that ends within 1200 ms of the fourth tap.
		Screens.idle(1200);
		assertTrue(ad.isShown());
	}
}
