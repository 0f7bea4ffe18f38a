/*
 * Runs a gun simulator screen: the magazine is drawn as a grid of bullet images, and each shot
 * removes one image and plays sound, recoil, shell ejection, muzzle flash, screen flash, vibration
 * and an optional torch pulse. Shots come from RepeatTask while the fire button is held and from
 * ShakeReloadListener on each shake, and both read and change roundsLeft and the RELOAD text
 * visibility kept here. onWindowFocusChanged turns the measured gun image and main layout sizes
 * into positions, and stores the shell and flash geometry that ejectShell and spawnMuzzleFlash use
 * on later shots. Toggles in the slide drawer change flags and timing fields that are read at each
 * shot. The camera, sound pools, shake detector and ad view follow onResume, onPause and
 * onDestroy.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvito.futureweaponsimulator.R;

import java.util.Random;

public class Gs_gs extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	/**
	 * Its clickable state also gates RepeatTouchListener, which ignores touches while it is false.
	 * onCreate turns it off until the delayed first grid build.
	 */
	Button fireButton;

	/**
	 * When true, RepeatTask and ShakeReloadListener fire without changing roundsLeft or the grid.
	 * Turning it on in onClick also refills the magazine.
	 */
	boolean autoReload;

	/**
	 * Opened in onResume and released and set to null in onPause. While it is null, ejectShell
	 * skips the torch and FlashOffTask skips setParameters.
	 */
	Camera camera = null;
	/**
	 * Fetched again by ejectShell on each torch pulse, then reused by FlashOffTask to switch the
	 * torch off.
	 */
	Camera.Parameters cameraParams;

	/**
	 * Rebuilt on every ejectShell call, so each shell has its own random path.
	 */
	private AnimationSet shellAnimation;

	/**
	 * Started in onResume and stopped in onPause, so shakes fire only while the screen is in
	 * front.
	 */
	private ShakeDetector motionSensor;

	/**
	 * Each of the three pools holds one sample, whose id is stored in the matching field below.
	 * All three are released in onDestroy.
	 */
	SoundPool fireSound;

	SoundPool emptySound;

	SoundPool magazineSound;

	/**
	 * Set false at the start of the reload block in ReloadClickListener.onClick and set true again
	 * at the end of that call.
	 */
	boolean reloadReady = true;

	private AnimationDrawable muzzleAnimation;
	RelativeLayout ammoContainer;
	private ScrollView menuScroll;
	boolean slideReady;
	/**
	 * When true, animateRecoil plays the full pull-and-return. It starts false, so the first shot
	 * plays only the return phase, and the end of that phase sets it to true.
	 */
	boolean slideAtStart;
	/**
	 * Counts down by one per shot when autoReload is off. When it reaches 0 the RELOAD text
	 * appears, and every reload path sets it back to magazineSize.
	 */
	int roundsLeft = 10;
	/**
	 * Also the row width in fillAmmoGrid, so a full magazine is drawn as exactly one row.
	 */
	int magazineSize = 10;
	/**
	 * Shots fire only while this is INVISIBLE. fillAmmoGrid hides it, and an empty magazine shows
	 * it.
	 */
	TextView reloadText;
	/**
	 * Milliseconds from touch-down to the first shot, and then between repeated shots. It is 120
	 * normally and 480 with slowMode on.
	 */
	int fireRepeatDelay;
	/**
	 * The three ids are replaced by the values SoundPool.load returns in onCreate.
	 */
	int fireSoundId = 1;
	int emptySoundId = 1;
	int magazineSoundId = 1;
	private Typeface amuroFont;

	/**
	 * Stream id returned by the reload sound play in ReloadClickListener.
	 */
	int reloadStreamId;

	/**
	 * Counter for this screen, separate from the static A_main.reloadCount that
	 * ReloadClickListener compares with reloadThreshold.
	 */
	int reloadCount;

	private RelativeLayout adLayout;

	/**
	 * How long the torch stays on before FlashOffTask turns it off.
	 */
	private static int torchDelayMs = 80;

	private Context context;
	private Vibrator vibrator;
	private PackageManager packageManager;

	private ImageButton slowModeButton;
	private ImageButton vibrateButton;
	private ImageButton autoReloadButton;
	private ImageButton torchButton;
	private ImageButton flashButton;

	private boolean vibrateEnabled, animatedFlash, torchOn, slowMode;

	private Typeface reloadFont;

	private ImageView okImage, connectionIcon;

	ImageView flashImage;

	private TextView label1, label2, label3, settingsTitle,
			label5, label6;

	private TranslateAnimation shellMove;

	private TranslateAnimation shellSlide;

	private RotateAnimation shellSpin;

	private RelativeLayout animLayout, optionsLayout;
	private RelativeLayout mainLayout;

	private RelativeLayout gunLayout;

	private ImageView gunImage;

	private ImageView ammoView;

	private float density;

	private boolean pendingAnim;
	/**
	 * All in milliseconds except shellStartOffset, which is also a delay in milliseconds. onCreate
	 * sets the normal values, and the bup3 toggle switches between normal and slow sets.
	 */
	private int vibrateMs, frameDuration, slideDuration, spinDuration, moveDuration,
			shellStartOffset;

	/**
	 * Set in onWindowFocusChanged and read by ejectShell. They stay 0 until the first focus
	 * change.
	 */
	private int shellTop, shellLeft, shellHeight, shellWidth;

	/**
	 * Incremented when a flash view is added and decremented when its delayed removal runs, so it
	 * counts flash views still attached.
	 */
	int activeFlashes;
	private int ammoWidth;
	private int ammoHeight;
	private int flashWidth;
	private int flashHeight;
	private int flashLeft;
	private int flashTop;

	/**
	 * frameIndex cycles through these three resources.
	 */
	private static final int[] flashFrames = new int[] {
			R.drawable.im1b, R.drawable.im2b, R.drawable.im3b };

	private int frameIndex = 0;

	/**
	 * Bullet image used by every grid refill.
	 */
	int ammoImageRes = R.drawable.amo5;

	/**
	 * onBackPressed and onClick treat a true result from hide() as the drawer being open, and
	 * toggle it in that case.
	 */
	private SLD drawer;
	private AdView adView;
	private ImageButton optionsButton;

	/**
	 * Builds a new one-shot 14-frame flash in its own wrapper layout inside R.id.finalAnim and
	 * hides and removes it once all frames have played. With animatedFlash off, only frameIndex
	 * advances.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void spawnMuzzleFlash() {

		// Round-robin over the three entries: starting from 0, successive calls give 1, 2, 0, 1
		// and so on.
		frameIndex++;

		if (frameIndex >= flashFrames.length)
			frameIndex = 0;

		int resId = flashFrames[frameIndex];

		// Frame-by-frame muzzle flash built on the fly
		if (animatedFlash) {

			// A new drawable and view for each shot, so flashes from fast repeated shots can
			// overlap without restarting one another.
			muzzleAnimation = new AnimationDrawable();
			muzzleAnimation.setOneShot(true);

			// Fourteen frames of frameDuration each. At the 80 ms used in both speed modes the
			// flash lasts 1120 ms.
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_1b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_2b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_3b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_4b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_5b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_6b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_7b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_8b), frameDuration);
			muzzleAnimation.addFrame(getResources()
					.getDrawable(R.drawable.fram_9b), frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(
					R.drawable.fram_10b), frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(
					R.drawable.fram_11b), frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(
					R.drawable.fram_12b), frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(
					R.drawable.fram_13b), frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(
					R.drawable.fram_14b), frameDuration);

			final ImageView flash = new ImageView(this);
			RelativeLayout flashLayout = new RelativeLayout(this);
			// Size and offset come from onWindowFocusChanged. Before the first focus change they
			// are all 0.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(flashWidth, flashHeight);
			params.topMargin = flashTop;

			params.leftMargin = flashLeft;

			flash.setLayoutParams(params);

			// Paired with the decrement in the delayed runnable below.
			activeFlashes++;

			RelativeLayout.LayoutParams finalAnimLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			flashLayout.setLayoutParams(finalAnimLayout);
			RelativeLayout finalAnim = (RelativeLayout) findViewById(R.id.finalAnim);

			// Each flash gets its own wrapper layout, so the runnable can remove exactly this one
			// from finalAnim.
			finalAnim.addView(flashLayout);

			flashLayout.addView(flash);
			flash.setBackgroundDrawable(muzzleAnimation);
			muzzleAnimation.setVisible(false, true);
			muzzleAnimation.start();

			// Hide and remove the flash view once the animation has played
			flash.postDelayed(new Runnable() {
				// The delay is frameDuration times the 14 frames, 1120 ms, so the view is removed
				// just as the last frame ends.
				public void run() {
					flash.setVisibility(View.INVISIBLE);
					finalAnim.removeView(flashLayout);

					activeFlashes--;
				}
			}, frameDuration * muzzleAnimation.getNumberOfFrames());

		}

	}

	/**
	 * Swings okImage about its top center by 20° in 70 ms. Both animations are started on the same
	 * view in one call, and the second start replaces the first, so what shows is a 70 ms rotation
	 * from 20° back to 0°.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	final void wobbleHandle() {

		RotateAnimation anim = new RotateAnimation(0, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.0f);
		anim.setDuration(70);
		anim.setFillAfter(true);
		anim.setFillBefore(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		});

		okImage.startAnimation(anim);

		RotateAnimation anim2 = new RotateAnimation(20, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.0f);
		anim2.setDuration(70);
		anim2.setFillAfter(true);
		anim2.setFillBefore(true);
		anim2.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		});

		okImage.startAnimation(anim2);
	}

	/**
	 * Callers run this before roundsLeft is decremented, so the last round still gets the screen
	 * flash. The 50 ms flashImage pulse is skipped only once the count is already 0.
	 */
	final void vibrateAndFlash() {
		if (vibrateEnabled) {
			vibrator.vibrate(vibrateMs);
		}

		if (roundsLeft > 0) {

			flashImage.setVisibility(View.VISIBLE);
			flashImage.postDelayed(new Runnable() {
				public void run() {
					flashImage.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}

	}

	/**
	 * Two-phase recoil on animLayout. "set" pulls 15 px left with a 0.5° tilt in slideDuration /
	 * 2. "set2" returns over slideDuration + 150. The rotation pivot is the left edge, two view
	 * heights below the top. Normal mode (160) gives 80 ms and 310 ms; slow mode (640) gives 320
	 * ms and 790 ms.
	 */
	final void animateRecoil() {

		// The two branches differ only in three ways. The slow branch times rotate2 at
		// slideDuration + 100, starts set2 once from the end listener, and makes fireButton
		// clickable again when set2 ends.
		if (!slowMode) {

			AnimationSet set = new AnimationSet(true);
			final AnimationSet set2 = new AnimationSet(true);

			RotateAnimation rotate1 = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0.f, Animation.RELATIVE_TO_SELF,
					2.f);

			TranslateAnimation animate1 = new TranslateAnimation(0, -15, 0, 0);
			animate1.setDuration(slideDuration / 2);
			rotate1.setDuration(slideDuration / 2);
			set.addAnimation(rotate1);
			set.addAnimation(animate1);
			set.setFillAfter(false);
			set.setFillBefore(true);

			RotateAnimation rotate2 = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
					2.f);

			TranslateAnimation animate2 = new TranslateAnimation(-15, 0, 0, 0);
			animate2.setDuration(slideDuration + 150);
			rotate2.setDuration(slideDuration + 150);
			set2.addAnimation(rotate2);
			set2.addAnimation(animate2);
			set2.setFillAfter(false);
			set2.setFillBefore(true);

			// A shot that arrives while the slide is still moving skips the pull and goes straight
			// to the return phase. It spawns its flash here because set's start listener will not
			// run.
			if (slideAtStart) {
				animLayout.startAnimation(set);
			} else {
				animLayout.startAnimation(set2);
				spawnMuzzleFlash();

			}

			// The listeners are attached after startAnimation but before the next draw, which is
			// when the set actually begins, so the start callback still fires.
			set.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					animLayout.startAnimation(set2);
					slideReady = true;

					animLayout.startAnimation(set2);

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {

					// Clearing this at the start of the pull makes any shot during the pull or the
					// return take the return-only path until set2 ends.
					slideAtStart = false;

					spawnMuzzleFlash();

				}
			});

			set2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					slideAtStart = true;
				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {

					slideReady = true;

				}
			});

		} else {
			AnimationSet set = new AnimationSet(true);
			final AnimationSet set2 = new AnimationSet(true);

			RotateAnimation rotate1 = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0.f, Animation.RELATIVE_TO_SELF,
					2.f);

			TranslateAnimation animate1 = new TranslateAnimation(0, -15, 0, 0);
			animate1.setDuration(slideDuration / 2);
			rotate1.setDuration(slideDuration / 2);
			set.addAnimation(rotate1);
			set.addAnimation(animate1);
			set.setFillAfter(false);
			set.setFillBefore(true);

			RotateAnimation rotate2 = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
					2.f);

			TranslateAnimation animate2 = new TranslateAnimation(-15, 0, 0, 0);
			animate2.setDuration(slideDuration + 150);
			rotate2.setDuration(slideDuration + 100);
			set2.addAnimation(rotate2);
			set2.addAnimation(animate2);
			set2.setFillAfter(false);
			set2.setFillBefore(true);

			if (slideAtStart) {
				animLayout.startAnimation(set);
			} else {
				animLayout.startAnimation(set2);
				spawnMuzzleFlash();

			}

			set.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					animLayout.startAnimation(set2);
					slideReady = true;

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {

					slideAtStart = false;

					spawnMuzzleFlash();

				}
			});

			set2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					// Only the slow branch makes fireButton clickable again here. The normal
					// branch leaves it as it is.
					fireButton.setClickable(true);
					slideAtStart = true;
				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationStart(Animation animation) {

					slideReady = true;

				}
			});

		}

	}

	/**
	 * Optionally pulses the torch, then flings a new shell image from (shellLeft, shellTop) in
	 * R.id.caura_lay with a random drift, rise, fall and spin. The torch path needs camera to have
	 * been opened in onResume and is skipped without one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	final void ejectShell() {

		// The torch pulse needs a flash feature, torchOn set and an open camera. Without any of
		// these, the shell is still ejected.
		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			if (torchOn && camera != null) { // briefly turn the flashlight on

				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

				camera.setParameters(cameraParams);
				camera.startPreview();

				Handler handler = new Handler();

				// FlashOffTask runs torchDelayMs (80 ms) later on this thread and turns the torch
				// off.
				handler.postDelayed(new FlashOffTask(this), torchDelayMs);

			}

		}

		Random r = new Random();

		ImageView bulletMove = new ImageView(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		params.leftMargin = shellLeft;
		params.topMargin = shellTop;

		bulletMove.setLayoutParams(params);

		bulletMove.setImageResource(R.drawable.ammo5_shll);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// nextInt(50) - 50 gives a tilt from -50° to -1° on each axis.
			bulletMove.setRotationX(r.nextInt(50) - 50);
			bulletMove.setRotationY(r.nextInt(50) - 50);

		}

		RelativeLayout canvasLayout = (RelativeLayout) findViewById(R.id.caura_lay);

		// Once the layout holds three or more children, the oldest is removed before the new shell
		// is added, so the count stays at three (3 → 2 → 3) and old shells do not pile up.
		int objectCount = canvasLayout.getChildCount();
		if (objectCount > 2) {
			canvasLayout.removeViewAt(0);
		}
		canvasLayout.addView(bulletMove);

		float fromXDelta, toXDelta, fromYDelta, toYDelta;

		shellAnimation = new AnimationSet(true);

		fromXDelta = 0.0f * density;
		// The shell drifts 0 to 179 dp left and rises (20..69) × 2 = 40 to 138 dp, converted to
		// pixels by density.
		toXDelta = -r.nextInt(180) * density;
		fromYDelta = 0;
		toYDelta = (r.nextInt(50) + 20) * -2 * density;

		shellMove = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta,
				Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, fromYDelta,
				Animation.ABSOLUTE, toYDelta);

		shellMove.setDuration(moveDuration);

		// Relative to the parent, x ends between 0.1 and -0.4 widths, and y falls 2 to 3 heights
		// down, which carries the shell off screen.
		shellSlide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,
				(0.1f + (r.nextFloat() / -2)), Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT,
				2.0f + r.nextFloat());

		// About 3.8 turns counterclockwise around the shell's center.
		shellSpin = new RotateAnimation(-2, -1360,

				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		shellSpin.setInterpolator(new AccelerateDecelerateInterpolator());
		shellSpin.setDuration(spinDuration);

		shellSpin.setRepeatMode(Animation.RESTART);
		// A negative offset of 0 to 549 ms starts the spin part way through, so shells do not all
		// begin at the same angle.
		shellSpin.setStartOffset(-r.nextInt(550));

		shellSpin.setRepeatCount(5);

		// The fall waits shellStartOffset (300 ms, or 1500 in slow mode), so the shell rises with
		// shellMove before it drops.
		shellSlide.setStartOffset(shellStartOffset);

		shellSlide.setDuration(moveDuration);
		shellAnimation.addAnimation(shellSpin);
		shellAnimation.addAnimation(shellSlide);
		shellAnimation.addAnimation(shellMove);

		// The set was built with shareInterpolator true, so this interpolator is applied to all
		// three children, including the spin.
		shellAnimation.setInterpolator(new
		AccelerateDecelerateInterpolator());

		// Keeps the shell at its end position until the three-child cap above removes it.
		shellAnimation.setFillAfter(true);
		bulletMove.startAnimation(shellAnimation);

	}

	/**
	 * Appends bullet images to ammoContainer in rows of magazineSize, using ids counting up from
	 * 1000 so each can sit RIGHT_OF the previous id. It does not clear the container, so callers
	 * remove the old views first. Example: 10 rounds with magazineSize 10 gives tenRowAmount 1 and
	 * subRowAmount 0, one row of ten with ids 1000 to 1009.
	 */
	public final void fillAmmoGrid(int bulletsPerMag, int bulletImageRes) {

		int rowSize = magazineSize;

		// Number of rows of rowSize bullets
		int tenRowAmount = bulletsPerMag / rowSize;

		// Bullets left over after those rows
		int subRowAmount = bulletsPerMag % rowSize;

		float gunWidth = gunImage.getMeasuredWidth();

		float layoutWidth = mainLayout.getMeasuredWidth();
		// Hiding RELOAD here is what lets RepeatTask and ShakeReloadListener fire again after a
		// refill.
		reloadText.setVisibility(View.INVISIBLE);

		float gunHeight = gunImage.getMeasuredHeight();

		int topBulletId;
		int bulletId;

		// Wide layouts of 1200 px or more get smaller bullets. These values replace the ammoWidth
		// and ammoHeight set in onWindowFocusChanged.
		if (layoutWidth >= 1200) {
			ammoWidth = (int) (gunWidth * 0.01710364f);
			ammoHeight = (int) (0.1500819f * gunHeight);
			bulletId = 1000;
			topBulletId = R.id.gunImageView;
		} else {
			ammoWidth = (int) (gunWidth * 0.02610364f);
			ammoHeight = (int) (0.2300819f * gunHeight);
			bulletId = 1000;
			topBulletId = R.id.gunImageView;
		}

		while (tenRowAmount > 0) {
			// The last row holds only the leftover bullets, if any
			int rowCount = (tenRowAmount == 1 && subRowAmount != 0) ? Math.min(
					rowSize, subRowAmount) : rowSize;

			for (int k = 0; k < rowCount; ++k) {
				ammoView = new ImageView(this);
				// The last bullet added is the last child, which is the one RepeatTask removes at
				// index roundsLeft - 1. Removing it leaves no view laid out to its right.
				ammoView.setId(bulletId);
				ammoView.setImageResource(bulletImageRes);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ammoWidth, ammoHeight);
				ammoView.setAdjustViewBounds(true);
				if (k == 0) {

					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else
					params.addRule(RelativeLayout.RIGHT_OF,
							ammoView.getId() - 1);

				// The first row sits under the gun image, and later rows sit under the last bullet
				// of the row before.
				params.addRule(RelativeLayout.BELOW, topBulletId);

				ammoView.setLayoutParams(params);

				ammoContainer.addView(ammoView);

				bulletId++;
			}
			tenRowAmount--;
			// The next row goes below the last bullet of this one
			topBulletId = bulletId - 1;
		}

	}

	@Override
	public void onBackPressed() {
		// When the drawer reports closed, the screen's views are cleared and the activity
		// finishes. Otherwise back closes the drawer. removeAllViews drops the count to 0, so the
		// inner loop body runs at most once over all 20 passes.
		if (!drawer.hide()) {

			for (int i = 0; i < 20; i++) {

				while (mainLayout.getChildCount() > 5) {

					mainLayout.removeAllViews();
				}
			}

			super.onBackPressed();
		} else {
			drawer.toggle();

		}
	}

	/**
	 * One handler for the settings toggles, the options button, the magazine, the main layout and
	 * the fire button click.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buttonShot:

			// The fire button's click only plays the empty sound on an empty magazine. Shots
			// themselves come from RepeatTouchListener.
			if (roundsLeft == 0)
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

			break;

		case R.id.bup1:

			if (!autoReload) {
				autoReloadButton.setImageResource(R.drawable.checkv_on);
				autoReload = true;
				roundsLeft = magazineSize;
				// The grid is cleared first because fillAmmoGrid only appends.
				ammoContainer.removeAllViews();
				fillAmmoGrid(roundsLeft, ammoImageRes);
			} else {
				autoReloadButton.setImageResource(R.drawable.check_offvb);
				autoReload = false;
			}

			break;
		case R.id.bup2:

			// Read by ejectShell on each shot.
			if (!torchOn) {
				torchButton.setImageResource(R.drawable.checkv_on);
				torchOn = true;
			} else {
				torchButton.setImageResource(R.drawable.check_offvb);
				torchOn = false;
			}

			break;
		case R.id.bup3:
			if (!slowMode) {
				slowModeButton.setImageResource(R.drawable.checkv_on);
				slowMode = true;

				// Slow motion lengthens every timing. The values in the other branch must match the
				// defaults set in onCreate.
				spinDuration = 4400;
				moveDuration = 3000;
				slideDuration = 640;
				vibrateMs = 150;
				// At 480 ms a held button fires about twice a second, against about eight times at
				// 120 ms.
				fireRepeatDelay = 480;

				frameDuration = 80;
				shellStartOffset = 1500;

			} else {
				slowModeButton.setImageResource(R.drawable.check_offvb);
				slowMode = false;
				spinDuration = 1100;
				moveDuration = 500;
				slideDuration = 160;
				vibrateMs = 75;
				fireRepeatDelay = 120;
				shellStartOffset = 300;
				frameDuration = 80;

			}
			break;
		case R.id.bup4:
			if (!vibrateEnabled) {
				vibrateButton.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			} else {
				vibrateButton.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;
			}
			break;
		case R.id.bup5:

			if (!animatedFlash) {
				flashButton.setImageResource(R.drawable.checkv_on);
				animatedFlash = true;

			} else {
				flashButton.setImageResource(R.drawable.check_offvb);
				animatedFlash = false;

			}
			break;
		case R.id.options:

			// Makes mainLayout clickable while the drawer may be open, so a tap on it reaches the
			// main_rel case, which closes the drawer.
			drawer.toggle();
			mainLayout.setClickable(true);

			break;
		// Manual reload from the magazine image. Unlike ReloadClickListener, it leaves
		// A_main.reloadCount and the interstitial alone.
		case R.id.magazin_id:
			ammoContainer.removeAllViews();
			roundsLeft = magazineSize;

			magazineSound.play(magazineSoundId, 1, 1, 0, 0, 1);
			if (A_main.reloadFlag) {

			}

			reloadCount += 1;
			fillAmmoGrid(roundsLeft, ammoImageRes);

			break;
		case R.id.main_rel:

			// Closes the drawer only when it reports open, then makes the main layout ignore
			// clicks again.
			if (drawer.hide()) {

				drawer.toggle();
				mainLayout.setClickable(false);

			}
		}

	}

	/**
	 * Finds and styles the views, sets normal-speed timings and default flags, loads the ad and
	 * the three sounds, and wires touch, click and shake input. It then builds the first magazine
	 * 500 ms later.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzas_g);

		context = this;

		fireButton = (Button) findViewById(R.id.buttonShot);

		// Used by ejectShell to turn dp distances into pixels.
		density = getResources().getDisplayMetrics().density;

		// Use volume control for game sounds
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		packageManager = context.getPackageManager();

		ammoContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);

		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);

		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

		animLayout = (RelativeLayout) findViewById(R.id.for_anim);

		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		drawer = (SLD) findViewById(R.id.slideHolder);

		// Settings setup
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);

		connectionIcon = (ImageView) findViewById(R.id.zzzid);

		flashImage = (ImageView) findViewById(R.id.wh_id);

		amuroFont = Typeface.createFromAsset(getAssets(),
				"fonts/amuro.ttf");
		label1 = (TextView) findViewById(R.id.tv1);
		label2 = (TextView) findViewById(R.id.tv2);
		label3 = (TextView) findViewById(R.id.tv3);
		label5 = (TextView) findViewById(R.id.tv5);
		label6 = (TextView) findViewById(R.id.tv6);

		settingsTitle = (TextView) findViewById(R.id.title_setting_id);

		autoReloadButton = (ImageButton) findViewById(R.id.bup1);
		torchButton = (ImageButton) findViewById(R.id.bup2);
		slowModeButton = (ImageButton) findViewById(R.id.bup3);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		flashButton = (ImageButton) findViewById(R.id.bup5);

		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");

		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);

		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);

		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);

		// Banner ad at the top of the screen
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		findViewById(R.id.magazin_id).setOnClickListener(this);

		autoReloadButton.setOnClickListener(this);

		torchButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		fireButton.setOnClickListener(this);

		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		// Clicks on the main layout stay off until the options button opens the drawer.
		mainLayout.setClickable(false);
		label1.setTextColor(getResources().getColor(R.color.sva));
		label2.setTextColor(getResources().getColor(R.color.sva));
		label3.setTextColor(getResources().getColor(R.color.sva));
		label5.setTextColor(getResources().getColor(R.color.sva));
		label6.setTextColor(getResources().getColor(R.color.sva));

		label1.setTypeface(amuroFont);

		label2.setTypeface(amuroFont);

		label3.setTypeface(amuroFont);
		label5.setTypeface(amuroFont);
		label6.setTypeface(amuroFont);
		settingsTitle.setTypeface(amuroFont);

		reloadText.setTypeface(reloadFont);

		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		label5.setMaxLines(1);
		label6.setMaxLines(1);
		settingsTitle.setMaxLines(1);
		reloadText.setMaxLines(1);

		pendingAnim = false;
		animatedFlash = true;

		// Defaults equal the normal-speed values in onClick, matching slowMode false.
		spinDuration = 1100;
		moveDuration = 500;
		slideDuration = 160;
		vibrateMs = 75;
		fireRepeatDelay = 120;

		frameDuration = 80;
		shellStartOffset = 300;

		slowMode = false;

		// Build the ad request
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		// Load ads into the ad view
		adView.loadAd(adRequest);

		torchOn = false;
		animatedFlash = true;
		autoReload = false;

		pendingAnim = false;

		vibrateEnabled = true;
		slowMode = false;

		// Each pool plays at most two streams at once. Beyond that SoundPool stops one to make
		// room, so rapid fire overlaps at most two shots.
		fireSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		magazineSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// Loading is asynchronous. A play call made before a sample has loaded produces no sound.
		fireSoundId = fireSound.load(this, R.raw.gas_gun_fire, 1);

		emptySoundId = emptySound.load(this, R.raw.empty4, 1);

		magazineSoundId = magazineSound.load(this, R.raw.insert_magazine_3ub, 1);

		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		getSystemService(Context.AUDIO_SERVICE);

		reloadText.setVisibility(View.INVISIBLE);

		// reloadCount starts at 1 and rises by one on each reload.
		reloadCount = 1;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		reloadText.setOnClickListener(new ReloadClickListener(this));

		// Shake to fire
		motionSensor = new ShakeDetector(this);
		// Each shake fires one shot through ShakeReloadListener.
		motionSensor.setOnShakeListener(new ShakeReloadListener(this));

		// Held-down firing runs through this listener. The click listener set above only handles
		// the empty click.
		fireButton.setOnTouchListener(new RepeatTouchListener(this));

		connectionIcon.setVisibility(View.INVISIBLE);
		// RepeatTouchListener ignores touches until the delayed block below makes the button
		// clickable.
		fireButton.setClickable(false);

		reloadText.setGravity(Gravity.CENTER);

		// The 500 ms delay gives gunImage and mainLayout time to be measured, since fillAmmoGrid
		// sizes bullets from their measured sizes.
		gunImage.postDelayed(new Runnable() {
			public void run() {

				fillAmmoGrid(roundsLeft, ammoImageRes);

				fireButton.setClickable(true);

				// If the grid count is not magazineSize (a magazine tap came first), the grid is
				// cleared, roundsLeft reset and one full magazine drawn again.
				if (ammoContainer.getChildCount() != magazineSize) {
					ammoContainer.removeAllViews();
					fireButton.setClickable(true); // enable fire button
													// after
													// loading ammo anim is over
					roundsLeft = magazineSize;
					fillAmmoGrid(roundsLeft, ammoImageRes);

				}
			}
		}, 500);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// Releasing the pools frees their samples. The pools must not be played after this.
		fireSound.release();
		emptySound.release();
		magazineSound.release();

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The menu key toggles the drawer and consumes the event. Every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			drawer.toggle();
			return true;

		default:

			return super.onKeyDown(keyCode, msg);
		}

	}

	/**
	 * The camera is released so other apps can open it. Shot code checks for null, so it is safe
	 * to leave at null until onResume.
	 */
	protected void onPause() {
		fireSound.autoPause();
		emptySound.autoPause();
		motionSensor.stop();
		magazineSound.autoPause();

		if (adView != null) {
			adView.pause();
		}

		super.onPause();

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Camera.open() opens the first back-facing camera and returns null if there is none, so the
	 * torch stays off on such devices.
	 */
	protected void onResume() {
		fireSound.autoResume();
		emptySound.autoResume();
		motionSensor.start();
		magazineSound.autoResume();

		if (adView != null) {
			adView.resume();
		}
		super.onResume();

		if (camera == null)
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: camera stays null and the torch is then skipped.
			}
	}

	/**
	 * Returns false for every view, so it never consumes a touch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.buttonShot:

			break;
		default:
			return false;

		}
		return false;

	}

	/**
	 * Runs on every focus change, gain or loss. Vertical positions assume the gun image is
	 * centered on screen by adding (screenHeight - gunHeight) / 2. Example: screenHeight 1080 and
	 * gunHeight 600 give okImage a top margin of 240 + 300.46 - 1 = 539 px.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Size of the gun image
		float gunWidth = gunImage.getMeasuredWidth();
		float gunHeight = gunImage.getMeasuredHeight();

		gunLayout.getMeasuredWidth();

		// The connection icon is sized and, with an active connected network, shown only while
		// adLayout has fewer than two children.
		if (adLayout.getChildCount() < 2) {

			RelativeLayout.LayoutParams connectionParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, (int) (0.01509965f * gunWidth));

			connectionIcon.setLayoutParams(connectionParams);

			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			boolean isConnected = activeNetworkInfo != null
					&& activeNetworkInfo.isConnected();

			if (isConnected) {
				connectionIcon.setVisibility(View.VISIBLE);
			}
		}

		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(
				(int) (0.02603364f * gunWidth), (int) (0.0991695f * gunHeight));

		okParams.leftMargin = (int) (0.4349182f * gunWidth);
		okParams.topMargin = (int) (((screenHeight - gunHeight) / 2)
				+ (0.5007627f * gunHeight) - 1);

		okImage.setLayoutParams(okParams);

		RelativeLayout.LayoutParams fireParams = new RelativeLayout.LayoutParams(
				(int) (0.09203364f * gunWidth), (int) (0.3271695f * gunHeight));
		fireParams.leftMargin = (int) (0.40391818f * gunWidth);
		fireParams.topMargin = (int) (((screenHeight - gunHeight) / 2)
				+ (0.4207627f * gunHeight) - 1);

		fireButton.setLayoutParams(fireParams);

		// Stored for ejectShell. With gunWidth 1000, shellLeft is 519 px and shellWidth is 87 px.
		shellWidth = (int) (0.08790900f * gunWidth);
		shellHeight = (int) (0.04195930f * gunHeight);

		shellLeft = (int) (0.51942920f * gunWidth);
		shellTop = (int) (((screenHeight - gunHeight) / 2)
				+ (0.3999009f * gunHeight) - 1);

		float layoutWidth = mainLayout.getMeasuredWidth();
		float layoutHeight = mainLayout.getMeasuredHeight();

		float mainWidth = mainLayout.getMeasuredWidth();
		float mainHeight = mainLayout.getMeasuredHeight();

		FrameLayout.LayoutParams buildDrawerParam = new FrameLayout.LayoutParams(
				(int) (0.3000364f * layoutWidth), FrameLayout.LayoutParams.MATCH_PARENT);

		menuScroll.setLayoutParams(buildDrawerParam);

		// Narrow layouts of 700 px or less get a drawer 40% wide instead of 30%. For example, 640
		// px gives a 256 px drawer.
		if (layoutWidth <= 700) {

			FrameLayout.LayoutParams buildDrawerParam2 = new FrameLayout.LayoutParams(
					(int) (0.40003640f * layoutWidth),
					FrameLayout.LayoutParams.MATCH_PARENT);

			menuScroll.setLayoutParams(buildDrawerParam2);
		}

		RelativeLayout.LayoutParams params111 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * layoutWidth),
				(int) (0.1411695f * layoutHeight));

		params111.topMargin = (int) (((screenHeight - layoutHeight) / 2)
				+ (0.0179630f * layoutHeight) - 1);

		autoReloadButton.setLayoutParams(params111);

		RelativeLayout.LayoutParams params112 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * layoutWidth),
				(int) (0.14117000f * layoutHeight));

		// The five toggles stack, each BELOW the previous id, and all share the same width, height
		// and top margin formula.
		params112.addRule(RelativeLayout.BELOW, R.id.bup1);

		params112.topMargin = (int) (((screenHeight - layoutHeight) / 2)
				+ (0.0179630f * layoutHeight) - 1);

		torchButton.setLayoutParams(params112);

		RelativeLayout.LayoutParams params113 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * layoutWidth),
				(int) (0.14117000f * layoutHeight));

		params113.addRule(RelativeLayout.BELOW, R.id.bup2);

		params113.topMargin = (int) (((screenHeight - layoutHeight) / 2)
				+ (0.0179630f * layoutHeight) - 1);

		slowModeButton.setLayoutParams(params113);

		RelativeLayout.LayoutParams params114 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * layoutWidth),
				(int) (0.14117000f * layoutHeight));

		params114.addRule(RelativeLayout.BELOW, R.id.bup3);

		params114.topMargin = (int) (((screenHeight - layoutHeight) / 2)
				+ (0.0179630f * layoutHeight) - 1);

		vibrateButton.setLayoutParams(params114);

		RelativeLayout.LayoutParams params115 = new RelativeLayout.LayoutParams(
				(int) (0.24260360f * layoutWidth),
				(int) (0.14117000f * layoutHeight));

		params115.addRule(RelativeLayout.BELOW, R.id.bup4);

		params115.topMargin = (int) (((screenHeight - layoutHeight) / 2)
				+ (0.0179630f * layoutHeight) - 1);

		flashButton.setLayoutParams(params115);

		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(
				(int) (0.99260370f * mainWidth),
				(int) (0.18117000f * mainHeight));

		label1.setLayoutParams(rparams1);

		RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
				(int) (0.59260360f * mainWidth),
				(int) (0.09116950f * mainHeight));

		rparams2.addRule(RelativeLayout.BELOW, R.id.tv1);

		rparams2.topMargin = (int) (((screenHeight - mainHeight) / 2)
				+ (0.0269627f * mainHeight) - 1);

		label2.setLayoutParams(rparams2);

		RelativeLayout.LayoutParams rparams3 = new RelativeLayout.LayoutParams(
				(int) (0.59260360f * mainWidth),
				(int) (0.09116950f * mainHeight));

		rparams3.addRule(RelativeLayout.BELOW, R.id.tv2);

		rparams3.topMargin = (int) (((screenHeight - mainHeight) / 2)
				+ (0.0649627f * mainHeight) - 1);

		label3.setLayoutParams(rparams3);

		RelativeLayout.LayoutParams rparams5 = new RelativeLayout.LayoutParams(
				(int) (0.59260360f * mainWidth),
				(int) (0.09116950f * mainHeight));

		rparams5.addRule(RelativeLayout.BELOW, R.id.tv3);

		rparams5.topMargin = (int) (((screenHeight - mainHeight) / 2)
				+ (0.0689627f * mainHeight) - 1);

		label5.setLayoutParams(rparams5);

		RelativeLayout.LayoutParams rparams6 = new RelativeLayout.LayoutParams(
				(int) (0.59260360f * mainWidth),
				(int) (0.09116950f * mainHeight));

		rparams6.addRule(RelativeLayout.BELOW, R.id.tv5);

		rparams6.topMargin = (int) (((screenHeight - mainHeight) / 2)
				+ (0.0659627f * mainHeight) - 1);

		label6.setLayoutParams(rparams6);
		// setTextSize takes sp. A 1920 px width gives 24 for the labels and 1280 px gives 32.
		// Widths of 680 px or less then override the else branch: 640 px gives 25.6.
		if (layoutWidth > 1300) {
			label1.setTextSize((1 * mainWidth / 80));
			label2.setTextSize((1 * mainWidth / 80));
			label3.setTextSize((1 * mainWidth / 80));
			label5.setTextSize((1 * mainWidth / 80));
			label6.setTextSize((1 * mainWidth / 80));

			settingsTitle.setTextSize((1 * mainWidth / 62));

			reloadText.setTextSize((1 * mainWidth / 57));

		} else {
			label1.setTextSize((1 * mainWidth / 40));
			label2.setTextSize((1 * mainWidth / 40));
			label3.setTextSize((1 * mainWidth / 40));
			label5.setTextSize((1 * mainWidth / 40));
			label6.setTextSize((1 * mainWidth / 40));

			settingsTitle.setTextSize((1 * mainWidth / 32));

			reloadText.setTextSize((1 * mainWidth / 25));

		}

		if (layoutWidth <= 680) {
			label1.setTextSize((1 * mainWidth / 25));
			label2.setTextSize((1 * mainWidth / 25));
			label3.setTextSize((1 * mainWidth / 25));
			label5.setTextSize((1 * mainWidth / 25));
			label6.setTextSize((1 * mainWidth / 25));

			settingsTitle.setTextSize((1 * mainWidth / 15));

			reloadText.setTextSize((1 * mainWidth / 10));

		}

		RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		optionsLayoutParams.topMargin = (int) (((screenHeight - mainHeight) / 2)
				+ (0.7789627f * mainHeight) - 1);

		optionsLayout.setLayoutParams(optionsLayoutParams);

		// Options button setup
		RelativeLayout.LayoutParams optionsButtonR = new RelativeLayout.LayoutParams(
				(int) (0.19236363f * mainWidth),
				(int) (0.30236363f * mainHeight));

		optionsButtonR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		optionsButton.setLayoutParams(optionsButtonR);

		// Stored for spawnMuzzleFlash, which places each flash view with these values.
		flashWidth = (int) (0.14410365f * gunWidth);
		flashHeight = (int) (0.4000819f * gunHeight);

		flashLeft = (int) (0.8670819f * gunWidth);
		flashTop = (int) (((screenHeight - gunHeight) / 2)
				+ (0.2340627f * gunHeight) - 1);

		// fillAmmoGrid overwrites these on the next refill with its own fractions.
		ammoWidth = (int) (0.02410364f * gunWidth);
		ammoHeight = (int) (0.1000819f * gunHeight);

	}

	/**
	 * Reload from the RELOAD text. Every call increments A_main.reloadCount. At reloadThreshold the
	 * count resets to 0, then A_main.prepareInterstitial runs, showInterstitial follows 1200 ms later,
	 * and the count ends at 1.
	 */
	static final class ReloadClickListener implements View.OnClickListener {

		private Gs_gs activity;

		ReloadClickListener(Gs_gs activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {

			// Cleared first because fillAmmoGrid only appends.
			activity.ammoContainer.removeAllViews();

			activity.reloadStreamId = activity.magazineSound.play(activity.magazineSoundId, 1, 1, 0, 0, 1);

			activity.roundsLeft = activity.magazineSize;

			// The flag is set back to true at the end of this same call on the UI thread, so this
			// block runs once per click.
			if (activity.reloadReady) {
				activity.reloadReady = false;

				if (A_main.reloadCount >= A_main.reloadThreshold) {
					A_main.reloadCount = 0;

					A_main.prepareInterstitial(activity);

					new Handler().postDelayed(new DelayedMainTask(activity), 1200);
				}
				A_main.reloadCount += 1;
			}

			if (A_main.reloadFlag) {

			}

			// Counts reloads for this screen, separately from the A_main counter above.
			activity.reloadCount += 1;
			activity.fillAmmoGrid(activity.roundsLeft, activity.ammoImageRes);
			activity.reloadReady = true;

		}

	}
}
