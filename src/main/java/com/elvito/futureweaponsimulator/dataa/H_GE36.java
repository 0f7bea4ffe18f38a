/*
 * Runs a rifle simulator screen. Held-trigger fire removes bullet views from a strip under the gun
 * image and decrements ammoCount, with sound, recoil of animLayout, muzzle frames, a white flash,
 * vibration, an optional camera torch and an ejected shell. onWindowFocusChanged derives sizes and
 * margins as fractions of the measured gun image and main layout, and fillMagazine and ejectShell
 * read them, so onCreate waits 500 ms before building the strip. Tapping the magazine or the
 * reload text refills ammoCount and redraws the strip. A slide-out drawer holds five toggles; the
 * camera opens in onResume and is released in onPause.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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

public class H_GE36 extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Milliseconds before the first repeat shot and between later ones while the trigger is held:
	 * 80 normally, 400 in slow mode.
	 */
	int autoFireDelay;
	private boolean vibrateEnabled;
	private boolean slowMode;
	ImageView magazineImage;
	ImageView flashImage;
	private int vibrateDuration;
	private int moveDuration;
	private RotateAnimation shellSpinAnim;
	private TranslateAnimation shellMoveAnim;
	private RelativeLayout gunLayout;
	private Typeface font;
	private TextView menuText1;
	private TextView menuText2;
	private TextView menuText3;
	private TextView settingsTitle;
	private ImageButton refillButton;
	private ImageButton flashButton;
	private ImageButton slowModeButton;
	private ImageButton vibrateButton;
	private ImageButton animationButton;
	private ImageButton optionsButton;
	private SLD drawer;
	private ImageView gunImage;
	private boolean menuOpen;
	private ImageView ammoImage;
	private boolean flashEnabled;
	private ImageView networkIcon;
	private RelativeLayout optionsLayout;
	private Context context;
	private int rotateDuration;
	private PackageManager packageManager;
	private RelativeLayout adLayout;
	private RelativeLayout mainLayout;
	private TextView menuText5;
	private boolean animatedFrames;
	TextView reloadText;
	private ScrollView menuScroll;
	private Typeface reloadFont;
	private TextView menuText6;
	private ImageView okImage;
	private int shellTopMargin;
	private int shellLeftMargin;
	private int recoilDuration;
	private RelativeLayout animLayout;
	int bulletDrawable = R.drawable.bulletbv8;

	Camera camera = null;
	private TranslateAnimation shellSlideAnim;
	int magazineSize = 30;
	/**
	 * Bullets left, starting at 30 because field initialisers run in order after magazineSize.
	 * AutoFireRunnable removes the child at ammoCount - 1, so this must match the number of bullet
	 * views in ammoLayout.
	 */
	int ammoCount = magazineSize;
	RelativeLayout ammoLayout;
	private float density;
	Button shotButton;
	private AnimationDrawable muzzleFrames;

	/**
	 * Milliseconds the torch stays on before FlashOffRunnable runs.
	 */
	private static int flashDelay = 50;
	private AnimationSet shellAnimSet;
	/**
	 * Cycled by playMuzzleFlash. The index is advanced before use, so the first shot shows the
	 * second entry and the order is 1, 2, 0, 1 and so on.
	 */
	private static final int[] gunImages = { R.drawable.gunf1, R.drawable.gunf3,
			R.drawable.gunf2 };
	private int gunFrameIndex = 0;
	SoundPool shotSoundPool;
	SoundPool emptySoundPool;
	SoundPool reloadSoundPool;
	SoundPool chamberSoundPool;
	/**
	 * Each id is replaced by the value SoundPool.load returns in onCreate.
	 */
	int shotSoundId = 1;
	int emptySoundId = 1;
	int reloadSoundId = 1;
	int chamberSoundId = 1;
	int reloadStreamId;
	int chamberStreamId;

	/**
	 * ReloadClickListener sets this false before it counts a click, and reload() sets it true
	 * again.
	 */
	boolean readyToReload = true;
	Parameters cameraParams;
	/**
	 * When true, shots play their effects but leave ammoCount and the bullet strip unchanged.
	 */
	boolean ammoRefill;
	private int shellHeight;
	private int shellWidth;
	private int frameWidth;
	private int frameHeight;
	private int ammoHeight;
	private int ammoWidth;
	private int frameTopMargin;
	private int frameLeftMargin;
	private AdView adView;
	private Vibrator vibrator;
	private int frameDuration;
	/**
	 * Number of muzzle-frame wrapper layouts now attached to finalAnim; each removal task
	 * decrements it.
	 */
	int activeFrameCount;
	boolean recoilPending;
	/**
	 * Chooses which animation animateRecoil starts. It is false at first and while a release runs;
	 * the release end sets it true.
	 */
	boolean recoilDone;
	private int shellStartOffset;

	/**
	 * Shows nothing unless animatedFrames is on, though gunFrameIndex still advances. Otherwise it
	 * builds a fresh one-shot AnimationDrawable: the next gun image, then fram_21 down to fram_4
	 * with fram_16 twice. It shows that in a new, randomly tilted view at the frame box set by
	 * onWindowFocusChanged.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void playMuzzleFlash() {
		gunFrameIndex++;
		if (gunFrameIndex >= gunImages.length)
			gunFrameIndex = 0;
		int gunResId = gunImages[gunFrameIndex];

		if (animatedFrames) {

			muzzleFrames = new AnimationDrawable();
			// One-shot, so the sequence plays once instead of looping.
			muzzleFrames.setOneShot(true);
			muzzleFrames.addFrame(getResources().getDrawable(gunResId),
					frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_21), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_20), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_19), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_18), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_17), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_16), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_16), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_15), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_14), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_13), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_12), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_11), frameDuration);
			muzzleFrames.addFrame(
					getResources().getDrawable(R.drawable.fram_10), frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_9),
					frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_8),
					frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_7),
					frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_6),
					frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_5),
					frameDuration);
			muzzleFrames.addFrame(getResources().getDrawable(R.drawable.fram_4),
					frameDuration);

			final ImageView frameImage = new ImageView(this);
			final RelativeLayout myLay = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			params.topMargin = frameTopMargin;
			params.leftMargin = frameLeftMargin;
			frameImage.setLayoutParams(params);

			Random rotationRandom = new Random();
			// setRotation exists only from API 11. nextInt(20) - 1 tilts the frame view by -1 to 18
			// degrees.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				frameImage.setRotation(rotationRandom.nextInt(20) - 1);
			}

			// A wrapper view is added for every shot; the delayed task below hides the frame view and
			// removes the wrapper.
			activeFrameCount++;
			myLay.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// With autoFireDelay 80 and a 1680 ms lifetime, about 21 wrappers can be attached to
			// finalAnim at once during held fire.
			final RelativeLayout finalLayout = (RelativeLayout) findViewById(R.id.finalAnim);
			finalLayout.addView(myLay);
			myLay.addView(frameImage);

			frameImage.setBackgroundDrawable(muzzleFrames);
			muzzleFrames.setVisible(false, true);
			muzzleFrames.start();
			// 21 frame lengths is one frame past the 20-frame sequence: at frameDuration 80 the
			// sequence runs 1600 ms and the frame view hides at 1680 ms.
			frameImage.postDelayed(new Runnable() {
				public void run() {
					frameImage.setVisibility(ImageView.INVISIBLE);
					finalLayout.removeView(myLay);
					activeFrameCount--;
				}
			}, 21 * frameDuration);
		}
	}

	/**
	 * Swings okImage 20 degrees about its top centre and back, 70 ms each way. startAnimation
	 * replaces any running animation on a view, so the swing back starts once the swing out has
	 * had its 70 ms.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void wobbleOkImage() {
		RotateAnimation swingOut = new RotateAnimation(0, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.f);
		swingOut.setDuration(70);
		// Fill-after holds the 20-degree tilt until swingBack replaces the animation.
		swingOut.setFillAfter(true);
		swingOut.setFillBefore(true);
		swingOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		okImage.startAnimation(swingOut);

		RotateAnimation swingBack = new RotateAnimation(20,
				0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.f);
		swingBack.setDuration(70);
		swingBack.setFillAfter(true);
		swingBack.setFillBefore(true);
		swingBack.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		okImage.postDelayed(new Runnable() {
			public void run() {
				okImage.startAnimation(swingBack);
			}
		}, 70);
	}

	/**
	 * Vibrates whenever vibration is on, then shows flashImage for 50 ms only while ammo remains.
	 * AutoFireRunnable calls this before decrementing, so the last bullet still flashes.
	 */
	final void showShotFlash() {
		if (vibrateEnabled)
			vibrator.vibrate(vibrateDuration);
		if (ammoCount > 0) {
			flashImage.setVisibility(ImageView.VISIBLE);
			flashImage.postDelayed(new Runnable() {
				public void run() {
					flashImage.setVisibility(ImageView.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Recoils animLayout in two sets. The press moves it 12 px left and turns it -0.4 degrees
	 * about x 0 and twice the view's height, over recoilDuration / 2 ms; the release returns it
	 * over recoilDuration + 150 ms. Normal mode gives an 80 ms press and a 310 ms release; slow
	 * mode gives 320 ms, then 790 ms for the translate and 740 ms for the rotate. If the previous
	 * release finished (recoilDone), the press runs and its start plays the muzzle frames.
	 * Otherwise the release starts at once with the frames, replacing the running one.
	 */
	final void animateRecoil() {

		if (!slowMode) {
			AnimationSet pressAnimSet = new AnimationSet(true);
			final AnimationSet releaseAnimSet = new AnimationSet(true);

			// **********************first press animation

			RotateAnimation pressRotateAnimation = new RotateAnimation(0, -0.4f,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation pressTranslateAnimation = new TranslateAnimation(0,
					-12, 0, 0);
			pressTranslateAnimation.setDuration(recoilDuration / 2);
			pressRotateAnimation.setDuration(recoilDuration / 2);
			pressAnimSet.addAnimation(pressRotateAnimation);
			pressAnimSet.addAnimation(pressTranslateAnimation);
			pressAnimSet.setFillAfter(false);
			pressAnimSet.setFillBefore(true);

			// **********************return/release animation

			RotateAnimation returnRotateAnimation = new RotateAnimation(
					-0.4f, 0, Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation returnTranslateAnimation = new TranslateAnimation(
					-12, 0, 0, 0);
			returnTranslateAnimation.setDuration(recoilDuration + 150);
			returnRotateAnimation.setDuration(recoilDuration + 150);
			releaseAnimSet.addAnimation(returnRotateAnimation);
			releaseAnimSet.addAnimation(returnTranslateAnimation);
			releaseAnimSet.setFillAfter(false);
			releaseAnimSet.setFillBefore(true);

			// The listeners are attached below, after startAnimation. They still receive callbacks
			// because the animation begins on the next draw of animLayout.
			if (recoilDone) {

				animLayout.startAnimation(pressAnimSet);
			} else {
				animLayout.startAnimation(releaseAnimSet);
				playMuzzleFlash();
			}

			pressAnimSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					recoilDone = false;

					playMuzzleFlash();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The press end starts the release, so the two sets run back to back.
					animLayout.startAnimation(releaseAnimSet);
					recoilPending = true;
					animLayout.startAnimation(releaseAnimSet);
				}
			});
			releaseAnimSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					recoilPending = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					recoilDone = true;
				}
			});

		} else {
			AnimationSet pressAnimSet = new AnimationSet(true);
			final AnimationSet releaseAnimSet = new AnimationSet(true);

			// **********************first press animation

			RotateAnimation pressRotateAnimation = new RotateAnimation(0, -0.4f,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation pressTranslateAnimation = new TranslateAnimation(0,
					-12, 0, 0);
			pressTranslateAnimation.setDuration(recoilDuration / 2);
			pressRotateAnimation.setDuration(recoilDuration / 2);
			pressAnimSet.addAnimation(pressRotateAnimation);
			pressAnimSet.addAnimation(pressTranslateAnimation);
			pressAnimSet.setFillAfter(false);
			pressAnimSet.setFillBefore(true);

			// **********************return/release animation

			RotateAnimation returnRotateAnimation = new RotateAnimation(
					-0.4f, 0, Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation returnTranslateAnimation = new TranslateAnimation(
					-12, 0, 0, 0);
			returnTranslateAnimation.setDuration(recoilDuration + 150);
			returnRotateAnimation.setDuration(recoilDuration + 100);
			releaseAnimSet.addAnimation(returnRotateAnimation);
			releaseAnimSet.addAnimation(returnTranslateAnimation);
			releaseAnimSet.setFillAfter(false);
			releaseAnimSet.setFillBefore(true);

			if (recoilDone) {

				animLayout.startAnimation(pressAnimSet);
			} else {
				animLayout.startAnimation(releaseAnimSet);
				playMuzzleFlash();
			}

			pressAnimSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					recoilDone = false;

					playMuzzleFlash();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					animLayout.startAnimation(releaseAnimSet);
					recoilPending = true;

				}
			});
			releaseAnimSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					recoilPending = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// In slow mode the trigger becomes clickable again when the release ends.
					shotButton.setClickable(true);
					recoilDone = true;
				}
			});

		}
	}

	/**
	 * The torch is lit only when the device reports a flash, the flash option is on and onResume
	 * opened the camera.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void ejectShell() {

		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashEnabled && camera != null) {
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();

			// The torch-off task goes on a new Handler of the calling thread, flashDelay ms later.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new FlashOffRunnable(H_GE36.this),
					flashDelay);
		}
		/****************** create shell image ************************/
		Random offsetRandom = new Random();

		ImageView shellImage = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		params.leftMargin = shellLeftMargin;
		params.topMargin = shellTopMargin;
		shellImage.setLayoutParams(params);
		shellImage.setImageResource(R.drawable.bullet8_shll);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Tilts the shell by -50 to -1 degrees about each of the X and Y axes.
			shellImage.setRotationX(offsetRandom.nextInt(50) - 50);
			shellImage.setRotationY(offsetRandom.nextInt(50) - 50);
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.caura_lay);
		// Drops the oldest child when more than two are present, so repeated shots do not pile up
		// shell views in caura_lay.
		if (layout.getChildCount() > 2)
			layout.removeViewAt(0);
		layout.addView(shellImage);

		/**************************************************************/

		shellAnimSet = new AnimationSet(true);

		// Moves the shell to (-n * density, (20 + m) * -2 * density) px, with n in 0..179 and m in
		// 0..49. For example, n 100, m 30 and density 2 give (-200, -200).
		shellMoveAnim = new TranslateAnimation(Animation.ABSOLUTE, 0 * density,
				Animation.ABSOLUTE, -offsetRandom.nextInt(180) * density,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (20 + offsetRandom
						.nextInt(50)) * -2 * density);
		shellMoveAnim.setDuration(moveDuration);
		// Slides the shell by 0.1 - f / 2 of the parent width (from 0.1 down to just above -0.4)
		// and by 2 to 3 parent heights downward. It starts shellStartOffset ms in: 300 normally,
		// 1500 in slow mode.
		shellSlideAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT,
				.1f + offsetRandom.nextFloat() / -2f, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 2 + offsetRandom.nextFloat());
		// Spins from -2 to -1360 degrees about the centre for rotateDuration ms, then five more
		// times. The negative start offset, up to 549 ms, starts the spin partway into its run.
		shellSpinAnim = new RotateAnimation(-2, -1360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shellSpinAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		shellSpinAnim.setDuration(rotateDuration);
		shellSpinAnim.setRepeatMode(Animation.RESTART);
		shellSpinAnim.setStartOffset(-offsetRandom.nextInt(550));
		shellSpinAnim.setRepeatCount(5);
		shellSlideAnim.setStartOffset(shellStartOffset);
		shellSlideAnim.setDuration(moveDuration);

		shellAnimSet.addAnimation(shellSpinAnim);
		shellAnimSet.addAnimation(shellSlideAnim);
		shellAnimSet.addAnimation(shellMoveAnim);
		shellAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Fill-after leaves the shell at its end position, well below its parent, until a later
		// shot removes the view.
		shellAnimSet.setFillAfter(true);

		shellImage.startAnimation(shellAnimSet);
	}

	/**
	 * Plays R.anim.reload on the magazine image, with the reload sound at its start and the
	 * chamber sound at its end. While it runs the trigger and magazine are not clickable, so
	 * AutoFireTouchListener ignores new presses. When A_main.reloadBlocked is set nothing happens
	 * here, but callers still reset ammoCount and redraw the strip.
	 */
	final void reload() {
		if(A_main.reloadBlocked)
			return;
		Animation r = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.reload);
		magazineImage.startAnimation(r);

		readyToReload = true;
		r.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				reloadStreamId = reloadSoundPool.play(reloadSoundId, 1, 1, 0, 0, 1);
				shotButton.setClickable(false);
				magazineImage.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				shotButton.setClickable(true);
				magazineImage.setClickable(true);

				chamberStreamId = chamberSoundPool.play(chamberSoundId, 1, 1, 0, 0,
						1);
			}
		});
	}

	/**
	 * Counts reloads; onCreate starts it at 1 and both reload paths add one.
	 */
	int reloadCount;

	/**
	 * Lays out ammo / magazineSize rows of bullet views under the gun image. It overwrites
	 * ammoWidth and ammoHeight from the gun's measured size, so the gun must be measured first.
	 * View ids run from 1000 upward on every call, so callers clear ammoLayout before refilling.
	 * For example, ammo 30 gives one full row with ids 1000 to 1029; with a gun 1000 by 400 px on
	 * a layout under 1200 px wide, each bullet is 26 by 92 px. Ammo below magazineSize gives zero
	 * rows and draws nothing.
	 */
	public final void fillMagazine(int ammo, int bulletDrawable) {
		int fullRows = ammo / magazineSize;
		int remainingBullet = ammo % magazineSize;
		int rowsRemaining = fullRows;
		int lastViewId = 1000;
		// each row is placed below the gun image, later rows below the previous row
		int belowViewId = R.id.gunImageView;
		final float width = gunImage.getMeasuredWidth();
		final float screenWidth = mainLayout.getMeasuredWidth();
		// Hidden because a fresh strip means ammo is available again.
		reloadText.setVisibility(ImageView.INVISIBLE);
		float height = gunImage.getMeasuredHeight();
		float widthFactor = 0.01710364f;
		float heightFactor = 0.1500819f;
		if (screenWidth >= 1200) {
			ammoWidth = (int) (width * widthFactor);
			ammoHeight = (int) (height * heightFactor);
		} else {
			widthFactor = 0.02610364f;
			heightFactor = 0.2300819f;
			ammoWidth = (int) (width * widthFactor);
			ammoHeight = (int) (height * heightFactor);
		}
		while (rowsRemaining > 0) {
			// Only the last row can be short: with rowsRemaining 1 and a remainder, it holds
			// min(magazineSize, remainder) bullets.
			boolean incompleteRow = rowsRemaining == 1 && remainingBullet != 0;
			int bulletsInThisRow = incompleteRow ? Math.min(magazineSize,
					remainingBullet) : magazineSize;
			for (int i = 0; i < bulletsInThisRow; i++) {
				ammoImage = new ImageView(this);
				ammoImage.setId(lastViewId);
				ammoImage.setImageResource(bulletDrawable);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ammoWidth, ammoHeight);
				ammoImage.setAdjustViewBounds(true);
				// The first bullet of a row sits at the left edge; each later one goes right of
				// the view whose id is one less.
				if (i == 0) {
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					params.addRule(RelativeLayout.RIGHT_OF, ammoImage.getId() - 1);
				}
				params.addRule(RelativeLayout.BELOW, belowViewId);
				ammoImage.setLayoutParams(params);
				ammoLayout.addView(ammoImage);
				lastViewId++;
			}
			rowsRemaining--;
			// The next row goes below the last bullet of this row.
			belowViewId = lastViewId - 1;
		}
	}

	@Override
	public void onBackPressed() {
		// When drawer.hide() returns false, mainLayout's children are removed if there are more
		// than five, then the activity handles back. Otherwise back toggles the drawer.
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

	@Override
	public void onClick(View v) {
		// Each id belongs to a view that onCreate registers with this listener.
		switch (v.getId()) {
		// Manual reload from the magazine. The strip is cleared first because fillMagazine reuses
		// view ids from 1000.
		case R.id.magazin_id:
			ammoLayout.removeAllViews();
			ammoCount = magazineSize;
			reload();
			reloadCount++;
			fillMagazine(ammoCount, bulletDrawable);
			break;
		case R.id.main_rel:
			// A background tap toggles the drawer when drawer.hide() is true and makes mainLayout
			// unclickable again, undoing the options case below.
			if (drawer.hide()) {
				drawer.toggle();
				mainLayout.setClickable(false);
			}
			break;
		case R.id.bup1:
			// Turning refill on also restores a full magazine so the strip matches ammoCount;
			// turning it off keeps the current count.
			if (ammoRefill) {
				refillButton.setImageResource(R.drawable.check_offvb);
				ammoRefill = false;
			} else {
				refillButton.setImageResource(R.drawable.checkv_on);
				ammoRefill = true;
				ammoCount = magazineSize;
				ammoLayout.removeAllViews();

				fillMagazine(ammoCount, bulletDrawable);
			}
			break;
		// This only sets the flag; ejectShell also needs a camera-flash feature and an open camera
		// before it lights the torch.
		case R.id.bup2:
			if (flashEnabled) {
				flashButton.setImageResource(R.drawable.check_offvb);
				flashEnabled = false;
			} else {
				flashButton.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;
			}
			break;

		case R.id.bup3:
			// Turning slowMode off restores the defaults set in onCreate. frameDuration is 80 in
			// both presets.
			if (slowMode) {
				slowModeButton.setImageResource(R.drawable.check_offvb);
				slowMode = false;
				rotateDuration = 1100;
				moveDuration = 500;
				recoilDuration = 160;
				vibrateDuration = 75;
				autoFireDelay = 80;
				shellStartOffset = 300;
				frameDuration = 80;

			} else {
				slowModeButton.setImageResource(R.drawable.checkv_on);
				slowMode = true;
				rotateDuration = 4400;
				moveDuration = 3000;
				recoilDuration = 640;
				vibrateDuration = 150;
				autoFireDelay = 400;
				frameDuration = 80;
				shellStartOffset = 1500;

			}
			break;
		case R.id.bup4:
			if (vibrateEnabled) {
				vibrateButton.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;
			} else {
				vibrateButton.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			}
			break;
		// With frames off, playMuzzleFlash still cycles gunFrameIndex but adds no view.
		case R.id.bup5:
			if (animatedFrames) {
				animationButton.setImageResource(R.drawable.check_offvb);
				animatedFrames = false;
			} else {
				animationButton.setImageResource(R.drawable.checkv_on);
				animatedFrames = true;
			}
			break;

		// Firing itself comes from AutoFireTouchListener; this click only plays the empty sound
		// when no bullets remain.
		case R.id.buttonShot:
			if (ammoCount == 0) {
				emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			break;
		// mainLayout becomes clickable so a tap on it can close the drawer.
		case R.id.options:
			drawer.toggle();
			mainLayout.setClickable(true);
			break;
		}
	}

	/**
	 * Builds the screen from R.layout.h_k, looks up and styles views, loads a banner ad and the
	 * four sounds, sets normal-mode timings and toggle defaults, and schedules the first
	 * fillMagazine.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_k);
		context = this;

		shotButton = (Button) findViewById(R.id.buttonShot);
		density = getResources().getDisplayMetrics().density;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = context.getPackageManager();
		ammoLayout = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		/************ locating main two layouts ****************/
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		drawer = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);

		/*************************************************/
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
		flashImage = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		/***********************************************/

		font = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		menuText1 = (TextView) findViewById(R.id.tv1);
		menuText2 = (TextView) findViewById(R.id.tv2);
		menuText3 = (TextView) findViewById(R.id.tv3);
		menuText5 = (TextView) findViewById(R.id.tv5);
		menuText6 = (TextView) findViewById(R.id.tv6);
		settingsTitle = (TextView) findViewById(R.id.title_setting_id);
		networkIcon = (ImageView) findViewById(R.id.zzzid);

		refillButton = (ImageButton) findViewById(R.id.bup1);
		flashButton = (ImageButton) findViewById(R.id.bup2);
		slowModeButton = (ImageButton) findViewById(R.id.bup3);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		animationButton = (ImageButton) findViewById(R.id.bup5);

		reloadFont = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		magazineImage = (ImageView) findViewById(R.id.magazin_id);
		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Add the adView to it
		adLayout.addView(adView);

		/*********** set listeners **********************/
		magazineImage.setOnClickListener(this);
		refillButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		animationButton.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);
		/*********** set text colors **********************/
		menuText1.setTextColor(getResources().getColor(R.color.sva));
		menuText2.setTextColor(getResources().getColor(R.color.sva));
		menuText3.setTextColor(getResources().getColor(R.color.sva));
		menuText5.setTextColor(getResources().getColor(R.color.sva));
		menuText6.setTextColor(getResources().getColor(R.color.sva));

		/***********set textView font ********************/
		menuText1.setTypeface(font);
		menuText2.setTypeface(font);
		menuText3.setTypeface(font);
		menuText5.setTypeface(font);
		menuText6.setTypeface(font);
		settingsTitle.setTypeface(font);
		reloadText.setTypeface(reloadFont);

		menuText1.setMaxLines(1);
		menuText2.setMaxLines(1);
		menuText3.setMaxLines(1);
		menuText5.setMaxLines(1);
		menuText6.setMaxLines(1);
		settingsTitle.setMaxLines(1);
		reloadText.setMaxLines(1);
		// Normal-mode timings, the same values the slow-mode toggle restores.
		rotateDuration = 1100;
		moveDuration = 500;
		recoilDuration = 160;
		vibrateDuration = 75;
		autoFireDelay = 80;
		frameDuration = 80;
		shellStartOffset = 300;
		// The ad request marks the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		// Defaults: animated frames and vibration on; flash, refill and slow mode off.
		flashEnabled = false;
		animatedFrames = true;
		ammoRefill = false;
		menuOpen = false;
		vibrateEnabled = true;
		slowMode = false;
		// One pool per sound, each with up to two simultaneous streams (one for the chamber
		// sound). Each pool loads a single sound, and its id replaces the field default.
		shotSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		chamberSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		shotSoundId = shotSoundPool.load(this, R.raw.g36_shot, 1);
		emptySoundId = emptySoundPool.load(this, R.raw.empty, 1);
		reloadSoundId = reloadSoundPool.load(this, R.raw.fal_reload, 1);
		chamberSoundId = chamberSoundPool.load(this, R.raw.chamber10, 1);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		// Stays hidden until a shot empties the magazine.
		reloadText.setVisibility(ImageView.INVISIBLE);
		reloadCount = 1;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		reloadText.setOnClickListener(new ReloadClickListener(this));
		// The touch listener drives held fire; the click listener set above only handles the empty
		// click.
		shotButton.setOnTouchListener(new AutoFireTouchListener(this));
		networkIcon.setVisibility(ImageView.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		// AutoFireTouchListener ignores a press while this is false, so firing waits for the
		// magazine to be built 500 ms later.
		shotButton.setClickable(false);
		// The delay lets gunImage be measured first. Afterwards the strip's child count is checked
		// against magazineSize, and a strip that a refill already filled is drawn again once.
		this.gunImage.postDelayed(new Runnable() {

			@Override
			public void run() {
				fillMagazine(ammoCount, bulletDrawable);
				shotButton.setClickable(true);
				if (ammoLayout.getChildCount() != magazineSize) {
					ammoLayout.removeAllViews();
					shotButton.setClickable(true);
					magazineImage.setClickable(true);
					ammoCount = magazineSize;
					fillMagazine(ammoCount, bulletDrawable);
				}
			}

		}, 500);

	}

	/**
	 * Releases the four sound pools and destroys the banner. The camera was already released in
	 * onPause, which runs before onDestroy.
	 */
	@Override
	protected void onDestroy() {

		shotSoundPool.release();
		emptySoundPool.release();
		reloadSoundPool.release();
		chamberSoundPool.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	/**
	 * The menu key toggles the drawer and consumes the event; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			drawer.toggle();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The camera is released and nulled here so onResume reopens it. Torch code skips a null
	 * camera between pause and resume.
	 */
	@Override
	protected void onPause() {
		// autoPause pauses every active stream of each pool, and autoResume in onResume resumes
		// them.
		shotSoundPool.autoPause();
		emptySoundPool.autoPause();
		reloadSoundPool.autoPause();
		chamberSoundPool.autoPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		shotSoundPool.autoResume();
		emptySoundPool.autoResume();
		reloadSoundPool.autoResume();
		chamberSoundPool.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// Left null while another app holds the camera or the phone has none: the torch is then
		// skipped.
		if (camera == null)
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
			}
	}

	/**
	 * Handles no view; it returns false so the event goes on to other handlers.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		default:
		}
		return false;

	}

	/**
	 * Recomputes sizes and margins from the current measured sizes on every focus change. Top
	 * margins treat the gun image as centred vertically on the screen: (screenHeight - gunHeight)
	 * / 2, plus a fraction of gunHeight, minus 1. For the magazine with screen height 1080 and gun
	 * height 600, that is 240 + 307.4 - 1, giving 546 px.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int height = getResources().getDisplayMetrics().heightPixels;
		float gunImageWidth = gunImage.getMeasuredWidth();
		float gunImageHeight = gunImage.getMeasuredHeight();
		RelativeLayout.LayoutParams params;
		NetworkInfo networkInfo;
		boolean isConnected = false;
		gunLayout.getMeasuredWidth();
		// Runs while adLayout holds fewer than two children; with only the banner added it holds
		// one. The network icon gets a height of 1.5% of the gun width and is shown when a network
		// is connected.
		if (adLayout.getChildCount() < 2) {
			params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (gunImageWidth * 0.01509965f));
			networkIcon.setLayoutParams(params);

			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			isConnected = networkInfo != null && networkInfo.isConnected();
			if (isConnected) {
				networkIcon.setVisibility(ImageView.VISIBLE);
			}
		}

		// Magazine box: 11% of the gun width by 40% of its height, with its left edge at 42% of
		// the gun width.
		params = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * (.110408f)),
				(int) (gunImageHeight * (.4007354f)));
		params.leftMargin = (int) (gunImageWidth * (.4224292f));
		params.topMargin = (int) ((height - gunImageHeight) / 2
				+ (gunImageHeight * 0.5123653f) - 1);
		magazineImage.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * (.01703364f)),
				(int) (gunImageHeight * (.0711695f)));
		params.leftMargin = (int) (gunImageWidth * 0.3649182f);
		params.topMargin = (int) ((height - gunImageHeight) / 2
				+ (gunImageHeight * 0.4857627f) - 1);
		okImage.setLayoutParams(params);

		// trigger
		params = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * (.09203364f)),
				(int) (gunImageHeight * (.2871695f)));

		params.leftMargin = (int) (gunImageWidth * 0.3209182f);
		params.topMargin = (int) ((height - gunImageHeight) / 2
				+ (gunImageHeight * 0.4507627f) - 1);
		shotButton.setLayoutParams(params);

		// Shell size and start point read by ejectShell.
		shellWidth = (int) (gunImageWidth * 0.12790900f);
		shellHeight = (int) (gunImageHeight * 0.0319593f);
		shellLeftMargin = (int) (gunImageWidth * 0.3894292f);
		shellTopMargin = (int) ((height - gunImageHeight) / 2
				+ (gunImageHeight * 0.3999009f) - 1);

		final float layoutHeight = mainLayout.getMeasuredHeight();
		final float layoutWidth = mainLayout.getMeasuredWidth();

		FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
				(int) (layoutWidth * (.3000364f)), LayoutParams.MATCH_PARENT);

		menuScroll.setLayoutParams(menuParams);
		// The menu takes 30% of the layout width, or 40% when that width is 700 px or less; at 600
		// px that is 240 px.
		if (layoutWidth <= 700) {
			FrameLayout.LayoutParams narrowMenuParams = new FrameLayout.LayoutParams(
					(int) (layoutWidth * (.4000364f)), LayoutParams.MATCH_PARENT);

			menuScroll.setLayoutParams(narrowMenuParams);
		}
		/*********************************** refill button ********************************/
		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.2426036f)),
				(int) (layoutHeight * (.1411695f)));
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.01796300f) - 1);

		// Each settings button is 24.3% of the layout width and 14.1% of its height; each later
		// one sits BELOW the one before.
		refillButton.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.2426036f)),
				(int) (layoutHeight * (.14117f)));
		params.addRule(RelativeLayout.BELOW, R.id.bup1);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.01796300f) - 1);

		flashButton.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.2426036f)),
				(int) (layoutHeight * (.14117f)));
		params.addRule(RelativeLayout.BELOW, R.id.bup2);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.01796300f) - 1);

		slowModeButton.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.2426036f)),
				(int) (layoutHeight * (.14117f)));
		params.addRule(RelativeLayout.BELOW, R.id.bup3);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.01796300f) - 1);

		vibrateButton.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.2426036f)),
				(int) (layoutHeight * (.14117f)));
		params.addRule(RelativeLayout.BELOW, R.id.bup4);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.01796300f) - 1);

		animationButton.setLayoutParams(params);

		/*********************************** textviews ********************************/
		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.9926037f)),
				(int) (layoutHeight * (.18117f)));

		// The first menu text spans 99% of the layout width; the others are 59% wide, 9% high and
		// stacked below the previous one.
		menuText1.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.5926036f)),
				(int) (layoutHeight * (.0911695f)));
		params.addRule(RelativeLayout.BELOW, R.id.tv1);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.0269627f) - 1);
		menuText2.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.5926036f)),
				(int) (layoutHeight * (.0911695f)));
		params.addRule(RelativeLayout.BELOW, R.id.tv2);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.0649627f) - 1);
		menuText3.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.5926036f)),
				(int) (layoutHeight * (.0911695f)));
		params.addRule(RelativeLayout.BELOW, R.id.tv3);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.0689627f) - 1);
		menuText5.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * (.5926036f)),
				(int) (layoutHeight * (.0911695f)));
		params.addRule(RelativeLayout.BELOW, R.id.tv5);
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.0659627f) - 1);

		menuText6.setLayoutParams(params);
		// Setting text sizes

		if (layoutWidth > 1300) {
			// setTextSize(float) takes sp. Above 1300 px the size is width / 80, so 1920 gives 24;
			// otherwise it is width / 40. At 680 px or less the block below overrides with width /
			// 25, so 640 gives 25.6.
			menuText1.setTextSize(layoutWidth * 1 / 80);
			menuText2.setTextSize(layoutWidth * 1 / 80);
			menuText3.setTextSize(layoutWidth * 1 / 80);
			menuText5.setTextSize(layoutWidth * 1 / 80);
			menuText6.setTextSize(layoutWidth * 1 / 80);

			settingsTitle.setTextSize(layoutWidth * 1 / 62);
			reloadText.setTextSize(layoutWidth * 1 / 57);

		} else {

			menuText1.setTextSize(layoutWidth * 1 / 40);
			menuText2.setTextSize(layoutWidth * 1 / 40);
			menuText3.setTextSize(layoutWidth * 1 / 40);
			menuText5.setTextSize(layoutWidth * 1 / 40);
			menuText6.setTextSize(layoutWidth * 1 / 40);

			settingsTitle.setTextSize(layoutWidth * 1 / 32);
			reloadText.setTextSize(layoutWidth * 1 / 25);

		}
		if (layoutWidth <= 680) {

			menuText1.setTextSize(layoutWidth * 1 / 25);
			menuText2.setTextSize(layoutWidth * 1 / 25);
			menuText3.setTextSize(layoutWidth * 1 / 25);
			menuText5.setTextSize(layoutWidth * 1 / 25);
			menuText6.setTextSize(layoutWidth * 1 / 25);

			settingsTitle.setTextSize(layoutWidth * 1 / 15);
			reloadText.setTextSize(layoutWidth * 1 / 10);

		}

		/***************** setting layout for setting button ******************/
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The options strip starts about 78% of the way down the layout.
		params.topMargin = (int) ((height - layoutHeight) / 2
				+ (layoutHeight * 0.7789627f) - 1);
		optionsLayout.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * 0.1923636300f),
				(int) (layoutHeight * 0.30236363f));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The options button is 19% of the layout width by 30% of its height, aligned to the
		// right.
		optionsButton.setLayoutParams(params);

		// Muzzle-frame box read by playMuzzleFlash.
		frameWidth = (int) (gunImageWidth * 0.1441036500f);
		frameHeight = (int) (gunImageHeight * 0.4000819f);
		frameLeftMargin = (int) (gunImageWidth * 0.8590819f);
		frameTopMargin = (int) ((height - gunImageHeight) / 2
				+ (gunImageHeight * 0.1340627f) - 1);

		// fillMagazine replaces these values on each call, recomputing both from the gun size.
		ammoWidth = (int) (gunImageWidth * 0.02410364f);
		ammoHeight = (int) (gunImageHeight * 0.1000819f);
	}


	/**
	 * Turns the torch off with the parameters saved by ejectShell; skipped once onPause has
	 * released the camera.
	 */
	static final class FlashOffRunnable implements Runnable {

		private H_GE36 activity;

		FlashOffRunnable(H_GE36 activity) {
			this.activity = activity;
		}

		public final void run() {

			if (activity.camera != null) {
				// Reuses cameraParams as ejectShell last set them, changing only the flash mode.
				activity.cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);

				activity.camera.setParameters(activity.cameraParams);
			}
		}
	}

	/**
	 * Reload text tap: clears the strip, refills ammoCount and redraws the strip after reload().
	 * While readyToReload is true the tap counts toward A_main.clickLimit. On reaching it the
	 * count resets, A_main.showInterstitial is called and AdResetRunnable runs 1200 ms later.
	 * Because the increment follows the reset, the count is 1 after an ad.
	 */
	static final class ReloadClickListener implements View.OnClickListener {

		private H_GE36 activity;

		ReloadClickListener(H_GE36 activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {

			activity.ammoLayout.removeAllViews();
			activity.ammoCount = activity.magazineSize;

			if (activity.readyToReload) {

				// reload() sets this back to true unless A_main.reloadBlocked makes it return
				// early. Only a blocked reload stops later taps from counting.
				activity.readyToReload = false;
			
				if(A_main.clickCount >= A_main.clickLimit)
				{
					A_main.clickCount = 0;
					A_main.showInterstitial(activity);
					new Handler().postDelayed(new AdResetRunnable(activity),
					 1200);
				}
				A_main.clickCount++;
			
			}

			activity.reload();
			activity.reloadCount++;

			activity.fillMagazine(activity.ammoCount, activity.bulletDrawable);
		}
	}
}
