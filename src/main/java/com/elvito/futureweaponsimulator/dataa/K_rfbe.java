/*
 * Runs a gun simulator screen: a row of bullet icons in ammoContainer stands for the rounds left,
 * and firing removes one icon per shot while it plays a sound, rocks the gun view, flashes the
 * muzzle and ejects a shell, with optional vibration and camera torch pulses. A press on the fire
 * button goes through ShotTouchListener to ShotRepeater, which calls fireShot every fireDelay ms
 * until release. Tapping the magazine or the RELOAD text clears and refills the icons and slides
 * the magazine, while ReloadAnimationListener locks both buttons and plays the reload and chamber
 * sounds. The slide menu toggles automatic fire, torch, slow mode, vibration and muzzle animation
 * through onClick. onWindowFocusChanged sizes views as fractions of the gun image's measured size,
 * and ejectShell and showMuzzleFlash read those sizes; onResume and onPause open and release the
 * camera.
 */
package com.elvito.futureweaponsimulator.dataa;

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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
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

/**
 * Serves as the click listener for the menu buttons, options button, magazine, fire button and
 * main layout, all routed through onClick by view id.
 */
public class K_rfbe extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Set true by slideMagazine and cleared by ReloadClickListener before it counts a reload
	 * toward A_main.adCounter, so only a reload that follows a slide is counted.
	 */
	boolean reloadReady = true;
	/**
	 * Stream id from reloadPool.play, stored by ReloadAnimationListener when the reload slide
	 * starts.
	 */
	int reloadStream;
	/**
	 * Stream id from chamberPool.play, stored by ReloadSoundRunnable.
	 */
	int chamberStream;
	Button fireButton;
	ImageView magazineView;
	SoundPool shotPool;
	SoundPool reloadPool;
	SoundPool chamberPool;
	SoundPool emptyPool;
	TextView reloadText;
	/**
	 * Starts at 1 in onCreate and rises by one on every magazine tap or RELOAD tap.
	 */
	int reloadCount;
	/**
	 * First frame of each muzzle flash; showMuzzleFlash steps gunIndex through these in turn.
	 */
	private static final int[] gunImages = new int[] { R.drawable.gunf4,
			R.drawable.gunf5,
			R.drawable.gunf6
	};
	private boolean pendingFlag;
	/**
	 * These four give the muzzle flash view's size and position; onWindowFocusChanged sets them
	 * from the gun image and showMuzzleFlash reads them.
	 */
	private int animHeight;
	private int animWidth;
	private int animTopMargin;
	private int animLeftMargin;
	/**
	 * Bullet icon size, first set in onWindowFocusChanged and then recomputed by every
	 * fillMagazine call from the gun image and main layout widths.
	 */
	private int ammoWidth;
	private int ammoHeight;
	int pendingAnims;

	/**
	 * Rounds per full magazine and icons per row in fillMagazine; every refill sets ammoCount back
	 * to this.
	 */
	int magazineSize = 20;
	/**
	 * Rounds left; fireShot removes the icon at index ammoCount - 1, so in manual fire the count
	 * has to match the children of ammoContainer.
	 */
	int ammoCount = 20;
	private ImageView ammoView;

	/**
	 * Toggled by the bup5 menu button; when false showMuzzleFlash skips the frame animation.
	 */
	private boolean muzzleAnimEnabled;
	/**
	 * Toggled by bup4 and checked by vibrateAndFlash.
	 */
	private boolean vibrateEnabled;

	/**
	 * The menu panel; where hide() returns true the code calls toggle(), in onBackPressed and in
	 * the main_rel click.
	 */
	private SLD slideLayout;

	/**
	 * View that recoil rocks back and forth.
	 */
	private RelativeLayout forAnim;
	private RelativeLayout mainLayout;

	private Typeface amuroFont;
	private Typeface reloadFont;

	/**
	 * Holds the bullet icons, one per round, laid out by fillMagazine.
	 */
	RelativeLayout ammoContainer;

	private RelativeLayout optionsLayout;
	/**
	 * Toggled by bup1; when true fireShot plays the shot effects without removing icons or
	 * lowering ammoCount.
	 */
	boolean autoFire;
	/**
	 * Toggled by bup3; selects the slow branch of recoil and the longer durations set in onClick.
	 */
	private boolean slowMode;
	private RelativeLayout gunLayout;
	private ImageButton optionsButton;
	private ScrollView menuScroll;

	/**
	 * Start size and position of each ejected shell, set in onWindowFocusChanged and read by
	 * ejectShell.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellLeftMargin;
	private int shellTopMargin;

	// msg labels
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label5;
	private TextView label6;

	private TextView settingsTitle;
	private ImageButton bup1Button;
	private ImageButton bup2Button;
	private ImageButton bup3Button;
	private ImageButton bup4Button;
	private ImageButton bup5Button;

	/**
	 * Plays a one-shot 20-frame flash in a new view under finalAnim. The view is hidden and removed
	 * after 21 frame durations, one frame past the end: at frameDuration 80 that is 1680 ms against
	 * 1600 ms of playback. With muzzleAnimEnabled off it only advances gunIndex.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showMuzzleFlash() {

		gunIndex++;
		// Wraps after the last image: gunIndex starts at 0, so the first flash uses index 1, then
		// 2, then 0 and so on.
		if (gunIndex >= gunImages.length) {
			gunIndex = 0;
		}
		int Image = gunImages[gunIndex];

		if (muzzleAnimEnabled) {
			// A fresh drawable per shot lets overlapping flashes each run their own frames.
			muzzleAnimation = new AnimationDrawable();
			muzzleAnimation.setOneShot(true);

			muzzleAnimation.addFrame(getResources().getDrawable(Image),
					frameDuration);

			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_21),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_20),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_19),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_18),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_17),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16),
					frameDuration);
			// fram_16 is added twice, so it shows for two frame durations within the 20 frames.
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_15),
					frameDuration);

			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_14),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_13),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_12),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_11),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_10),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_9),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_8),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_7),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_6),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_5),
					frameDuration);
			muzzleAnimation.addFrame(getResources().getDrawable(R.drawable.fram_4),
					frameDuration);

			final ImageView flash = new ImageView(this);
			// Each flash gets its own wrapper layout so the delayed runnable can remove just this
			// flash from finalAnim.
			final RelativeLayout tempLay = new RelativeLayout(this);
			RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(
					animWidth, animHeight);
			flashParams.topMargin = animTopMargin;
			flashParams.leftMargin = animLeftMargin;
			flash.setLayoutParams(flashParams);

			final Random mRand = new Random();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(20) - 1 tilts the flash by -1 to 18 degrees; the version check guards
				// setRotation, which needs Honeycomb.
				flash.setRotation(mRand.nextInt(20) - 1);
			}

			// Counts flashes still showing. The delayed runnable below decrements it when it hides
			// and removes the view.
			pendingAnims++;

			tempLay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			final RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.finalAnim);
			rLayout.addView(tempLay);

			tempLay.addView(flash);
			flash.setBackgroundDrawable(muzzleAnimation);
			muzzleAnimation.setVisible(false, true);
			muzzleAnimation.start();

			final K_rfbe activity = this;
			flash.postDelayed(new Runnable() {

				@Override
				public final void run() {
					flash.setVisibility(View.INVISIBLE);
					rLayout.removeView(tempLay);
					activity.pendingAnims--;
				}
			}, 21 * frameDuration);
		}
	}

	// Fires one round on each repeat, or clicks empty once the magazine is spent
	void fireShot() {
		if (ammoContainer.getChildCount() >= 0) {
			// Shots only happen while RELOAD is hidden; fillMagazine hides it and it is shown once
			// ammoCount reaches 0.
			if (reloadText.getVisibility() == View.INVISIBLE) {
				// Index of the rightmost icon: with 20 rounds the first shot removes child 19 and
				// leaves ammoCount at 19.
				int lastIndex = ammoCount - 1;
				animateHammer();
				// Automatic fire leaves ammoCount and the icons as they are, so the repeat loop
				// keeps firing.
				if (autoFire) {
					recoil();
					shotPool.play(shotSound, 1, 1, 0, 0, 1f);
					vibrateAndFlash();
					ejectShell();
				} else {
					if (ammoCount >= 0) {
						ammoContainer.removeViewAt(lastIndex);
					}
					// Effects run before the decrement below, so the shot that takes ammoCount
					// from 1 to 0 still fires.
					if (ammoCount > 0) {
						ejectShell();
						recoil();
						vibrateAndFlash();
						shotPool.play(shotSound, 1, 1, 0, 0, 1f);
					} else {
						emptyPool.play(emptySound, 1, 1, 0, 0, 1f);
					}
					ammoCount--;
				}
			}
			ammoContainer.getChildCount();
			// Showing RELOAD here blocks further shots through the visibility check above until a
			// reload hides it.
			if (ammoCount == 0) {
				reloadText.setVisibility(View.VISIBLE);
			}
			// Also true right after the last round: going from 1 to 0, the shot sound is followed
			// at once by a hammer click and the empty sound.
			if (reloadText.getVisibility() == View.VISIBLE
					&& ammoCount == 0) {
				animateHammer();
				emptyPool.play(emptySound, 1, 1, 0, 0, 1f);
			}
		}
	}

	final void slideMagazine() {
		// While A_main.paused is set the slide is skipped, so reloadReady is not re-armed and the
		// buttons are not locked.
		if (A_main.paused)
			return;
		Animation mAnimation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.translate);

		magazineView.startAnimation(mAnimation2);
		// Re-arms ad counting for the next RELOAD tap.
		reloadReady = true;
		// Animation start is reported when the view next draws, so attaching the listener after
		// startAnimation still catches onAnimationStart and its button lock.
		mAnimation2.setAnimationListener(new ReloadAnimationListener(this));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void animateHammer() {

		// Rotates 20 degrees about the hammer's top centre (pivot x half the width, y 0) over 70
		// ms.
		RotateAnimation theAnim = new RotateAnimation(0, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.0f);
		theAnim.setDuration(70);
		
		theAnim.setFillAfter(true);
		theAnim.setFillBefore(true);

		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {

			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {

			};
		};

		theAnim.setAnimationListener(al);
		hammerView.startAnimation(theAnim);

		RotateAnimation theAnim2 = new RotateAnimation(20, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.0f);
		theAnim2.setDuration(70);
		theAnim2.setFillAfter(true);
		theAnim2.setFillBefore(true);

		Animation.AnimationListener al2 = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {

			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {

			};
		};

		theAnim2.setAnimationListener(al2);
		hammerView.startAnimation(theAnim2);

	}

	/**
	 * Returns false for every id, so nothing is consumed and click handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.ok_imageViewid:

			break;

		case R.id.buttonShot:

			break;

		default:
			break;
		}

		return false;
	}

	private int shellSpinDuration;
	private int shellSlideDuration;
	private AnimationDrawable muzzleAnimation;

	/**
	 * Index into gunImages of the last flash image used.
	 */
	private int gunIndex;
	boolean swinging;
	/**
	 * False while the forward swing runs and true once a swing-back ends; recoil starts the
	 * forward swing only when it is true. It starts false, so the first shot plays only the
	 * swing-back plus a flash.
	 */
	boolean idle;
	/**
	 * Base recoil time in ms: 160 normally, 640 in slow mode.
	 */
	private int swingDuration;

	final void vibrateAndFlash() {
		if (vibrateEnabled) {
			// vibrateMs is 75 ms normally and 150 ms in slow mode.
			vibrator.vibrate(vibrateMs);
		}
		// fireShot calls this before lowering ammoCount, so the last round still lights flashView
		// for 50 ms.
		if (ammoCount > 0) {
			flashView.setVisibility(View.VISIBLE);
			flashView.postDelayed(new Runnable() {
				@Override
				public final void run() {
					flashView.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	final void recoil() {

		if (!slowMode) {

			// Forward set: a -0.2 degree turn about a point at the view's left edge and twice its
			// height below its top, plus a 14 px slide left, over swingDuration / 2, 80 ms
			// normally. The back set reverses both over swingDuration + 150, 310 ms.
			final AnimationSet swingAnimSet = new AnimationSet(true);
			final AnimationSet swingBackAnimSet = new AnimationSet(true);

			final RotateAnimation anim = new RotateAnimation(0f, -0.2f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);

			final TranslateAnimation slideAnim = new TranslateAnimation(0, -14,
					0, 0);
			slideAnim.setDuration(swingDuration / 2);
			anim.setDuration(swingDuration / 2);

			swingAnimSet.addAnimation(anim);
			swingAnimSet.addAnimation(slideAnim);
			swingAnimSet.setFillAfter(false);
			swingAnimSet.setFillBefore(true);

			final RotateAnimation anim2 = new RotateAnimation(-0.2f, 0f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation slideAnim2 = new TranslateAnimation(-14,
					0, 0, 0);
			slideAnim2.setDuration(swingDuration + 150);
			anim2.setDuration(swingDuration + 150);

			swingBackAnimSet.addAnimation(anim2);
			swingBackAnimSet.addAnimation(slideAnim2);
			swingBackAnimSet.setFillAfter(false);
			swingBackAnimSet.setFillBefore(true);

			// A forward swing starts only from rest; otherwise the swing-back restarts at once and
			// the flash shows immediately.
			if (!idle) {
				forAnim.startAnimation(swingBackAnimSet);

				showMuzzleFlash();

			} else {

				forAnim.startAnimation(swingAnimSet);

			}

			// As in slideMagazine, attaching the listeners after startAnimation still catches this
			// run's callbacks.
			swingAnimSet.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation anim) {

					forAnim.startAnimation(swingBackAnimSet);
					swinging = true;
					forAnim.startAnimation(swingBackAnimSet);
				}

				public final void onAnimationRepeat(Animation anim) {
				}

				public final void onAnimationStart(Animation anim) {
					idle = false;
					// With a forward swing the flash comes at its start.
					showMuzzleFlash();
				}
			});

			swingBackAnimSet.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation anim) {
					idle = true;
				}

				public final void onAnimationRepeat(Animation anim) {
				}

				public final void onAnimationStart(Animation anim) {
					swinging = true;

				}
			});

		} else {

			// Slow branch: 320 ms forward, then the back turn over 740 ms and the slide over 790
			// ms; here the end of the swing-back also makes fireButton clickable again.
			final AnimationSet swingAnimSet = new AnimationSet(true);
			final AnimationSet swingBackAnimSet = new AnimationSet(true);

			RotateAnimation anim = new RotateAnimation(0f, -0.2f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);

			final TranslateAnimation slideAnim = new TranslateAnimation(0, -14,
					0, 0);
			slideAnim.setDuration(swingDuration / 2);
			anim.setDuration(swingDuration / 2);

			swingAnimSet.addAnimation(anim);
			swingAnimSet.addAnimation(slideAnim);
			swingAnimSet.setFillAfter(false);
			swingAnimSet.setFillBefore(true);

			final RotateAnimation anim2 = new RotateAnimation(-0.2f, 0f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation slideAnim2 = new TranslateAnimation(-14,
					0, 0, 0);
			slideAnim2.setDuration(swingDuration + 150);
			anim2.setDuration(swingDuration + 100);

			swingBackAnimSet.addAnimation(anim2);
			swingBackAnimSet.addAnimation(slideAnim2);
			swingBackAnimSet.setFillAfter(false);
			swingBackAnimSet.setFillBefore(true);

			if (!idle) {
				forAnim.startAnimation(swingBackAnimSet);

				showMuzzleFlash();

			} else {
				forAnim.startAnimation(swingAnimSet);

			}

			swingAnimSet.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation anim) {

					forAnim.startAnimation(swingBackAnimSet);
					swinging = true;
				}

				public final void onAnimationRepeat(Animation anim) {
				}

				public final void onAnimationStart(Animation anim) {
					idle = false;
					showMuzzleFlash();
				}
			});

			swingBackAnimSet.setAnimationListener(new Animation.AnimationListener() {
				public final void onAnimationEnd(Animation anim) {
					fireButton.setClickable(true);

					idle = true;
				}

				public final void onAnimationRepeat(Animation anim) {
				}

				public final void onAnimationStart(Animation anim) {
					swinging = true;

				}
			});

		}
	}

	/**
	 * Torch on-time in ms before FlashOffRunnable turns it off.
	 */
	private static int flashDelayMs = 40;

	/**
	 * Per-frame time of the muzzle flash in ms; 80 in both speed modes.
	 */
	private int frameDuration;
	/**
	 * Parameters fetched in ejectShell and reused by FlashOffRunnable to switch the torch off.
	 */
	Camera.Parameters cameraParams;

	/**
	 * Drops a spinning, falling shell icon. When the device has a camera flash, flashEnabled is on
	 * and the camera could be opened, it also pulses the torch.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void ejectShell() {

		final Random mRand = new Random();

		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashEnabled && camera != null) {

			cameraParams = camera.getParameters();

			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

			camera.setParameters(cameraParams);
			camera.startPreview();

			// The Handler posts to the calling UI thread, so the torch stays on for flashDelayMs,
			// 40 ms.
			new Handler().postDelayed(new FlashOffRunnable(this), flashDelayMs);
		}
		final ImageView shell = new ImageView(this);

		RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(shellWidth,
				shellHeight);
		iParams.leftMargin = shellLeftMargin;
		iParams.topMargin = shellTopMargin;
		shell.setLayoutParams(iParams);

		shell.setImageResource(R.drawable.bullet1_shll);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// nextInt(70) - 50 tilts the shell by -50 to 19 degrees on each axis.
			shell.setRotationX(mRand.nextInt(70) - 50);
			shell.setRotationY(mRand.nextInt(70) - 50);

		}

		RelativeLayout mainLay = (RelativeLayout) findViewById(R.id.caura_lay);

		// Drops the earliest child before adding, so a layout at 5 children stays at 5; finished
		// shells stay in the layout because of fillAfter, and this removes them.
		if (mainLay.getChildCount() > 4) {
			mainLay.removeViewAt(0);
		}

		mainLay.addView(shell);

		AnimationSet animSet = new AnimationSet(true);

		// Spins from -2 to -1360 degrees per run, and repeat count 5 gives 6 runs of
		// shellSpinDuration.
		RotateAnimation anim3 = new RotateAnimation(-2, -1360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim3.setInterpolator(new AccelerateDecelerateInterpolator());
		anim3.setDuration(shellSpinDuration);
		anim3.setRepeatMode(Animation.RESTART);
		// A negative offset of up to 549 ms starts the spin partway in, so shells don't share a
		// starting angle.
		anim3.setStartOffset(-mRand.nextInt(550));
		anim3.setRepeatCount(5);
		animSet.addAnimation(anim3);

		// X ends at 0.1 minus half a random 0..1 of the parent width, between 10% right and 40%
		// left; Y ends 2 to 3 parent heights down, well off screen.
		TranslateAnimation anim2 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.1f + mRand.nextFloat()
						/ -2, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, mRand.nextFloat() + 2.0f);
		anim2.setDuration(shellSlideDuration);
		animSet.addAnimation(anim2);
		// Keeps the shell at its end point after the animation; the view itself stays in caura_lay
		// until the pruning above removes it.
		animSet.setFillAfter(true);
		shell.startAnimation(animSet);
	}

	/**
	 * Adds bullet icons to ammoContainer in rows of magazineSize. fullRow counts whole rows and
	 * leftRow the remainder; with 20 rounds and magazineSize 20 that is one row of 20. An
	 * ammoInMag below magazineSize gives fullRow 0, so no icons are added.
	 */
	public void fillMagazine(int ammoInMag, int imageRes) {

		int ammoInRow = magazineSize, fullRow = ammoInMag / ammoInRow, leftRow = ammoInMag
				% ammoInRow;
		// Ids start at 1000 on each call so each icon can sit RIGHT_OF the id just before it;
		// callers clear ammoContainer before a refill, except the first fill in onCreate.
		int realID = 1000;

		// Measured sizes are 0 until layout has run, which is why onCreate delays the first fill.
		float width = gunImageView.getMeasuredWidth();
		float menuWidth = mainLayout.getMeasuredWidth();
		reloadText.setVisibility(View.INVISIBLE);
		float height = gunImageView.getMeasuredHeight();

		int bulletTopId = R.id.gunImageView;

		// Layouts 1200 px or wider get smaller icons; these values replace the ones from
		// onWindowFocusChanged.
		if (menuWidth >= 1200) {
			ammoWidth = (int) (width * 0.01710364f);
			ammoHeight = (int) (0.1500819f * height);
		} else {
			ammoWidth = (int) (width * 0.02610364f);
			ammoHeight = (int) (0.2300819f * height);
		}

		while (fullRow > 0) {
			boolean partRow = false;
			// Only on the last pass with a remainder does the row shrink to leftRow; with 20
			// rounds and rows of 20 leftRow is 0 and the row takes all 20.
			partRow = fullRow == 1 & leftRow != 0;
			int curr = 0;
			if (partRow) {
				curr = Math.min(ammoInRow, leftRow);
			} else {
				curr = ammoInRow;
			}
			for (int i = 0; i < curr; i++) {
				ammoView = new ImageView(this);

				ammoView.setId(realID++);
				ammoView.setImageResource(imageRes);
				RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
						ammoWidth, ammoHeight);
				ammoView.setAdjustViewBounds(true);

				// The first icon of a row pins to the left edge, and each later one sits right of
				// the icon made just before it.
				if (i == 0) {
					iParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
				} else {
					iParams.addRule(RelativeLayout.RIGHT_OF,
							ammoView.getId() - 1);
				}
				// The first row sits below gunImageView's id, each later row below the last icon
				// of the row before.
				iParams.addRule(RelativeLayout.BELOW, bulletTopId);
				ammoView.setLayoutParams(iParams);
				ammoContainer.addView(ammoView);

			}
			fullRow--;
			bulletTopId = realID - 1;
		}

	}

	int bulletRes = R.drawable.bullet1v;

	@Override
	public void onBackPressed() {

		// hide() false means the activity finishes; true means the back press only toggles the
		// menu.
		if (!slideLayout.hide()) {

			// Before finishing, mainLayout is emptied if it holds more than 5 children.
			for (int i = 0; i < 20; i++)
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}

			super.onBackPressed();
		} else {
			slideLayout.toggle();

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.options:
			// Opening the menu makes mainLayout clickable so a tap on it (main_rel) closes the
			// menu again.
			slideLayout.toggle();
			mainLayout.setClickable(true);
			break;
		case R.id.bup1:
			// Turning automatic fire on also refills to a full magazine; turning it off keeps the
			// current count.
			if (autoFire) {

				bup1Button.setImageResource(R.drawable.check_offvb);
				autoFire = false;

			} else {

				bup1Button.setImageResource(R.drawable.checkv_on);
				autoFire = true;

				ammoCount = magazineSize;

                ammoContainer.removeAllViews();

				fillMagazine(ammoCount, this.bulletRes);
			}

			break;
		case R.id.bup2:
			// Torch pulses in ejectShell need this on as well as a camera with a flash.
			if (flashEnabled) {

				bup2Button.setImageResource(R.drawable.check_offvb);
				flashEnabled = false;

			} else {

				bup2Button.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;
			}

			break;

		case R.id.bup3:
			// Swaps the timing set: normal is spin 1100, slide 700, swing 160, vibrate 75, fire
			// delay 80; slow is 4400, 4200, 640, 150, 400. A held fire button picks up the new
			// fireDelay on its next repost.
			if (slowMode) {

				bup3Button.setImageResource(R.drawable.check_offvb);
				slowMode = false;
				this.shellSpinDuration = 1100;
				this.shellSlideDuration = 700;
				this.swingDuration = 160;
				this.vibrateMs = 75;
				this.fireDelay = 80;
				this.frameDuration = 80;

			} else {

				bup3Button.setImageResource(R.drawable.checkv_on);
				slowMode = true;
				this.shellSpinDuration = 4400;
				this.shellSlideDuration = 4200;
				this.swingDuration = 640;
				this.vibrateMs = 150;
				this.fireDelay = 400;
				this.frameDuration = 80;
			}

			break;
		case R.id.bup4:
			if (vibrateEnabled) {

				bup4Button.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;

			} else {

				bup4Button.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			}

			break;
		case R.id.bup5:
			if (muzzleAnimEnabled) {

				bup5Button.setImageResource(R.drawable.check_offvb);
				muzzleAnimEnabled = false;

			} else {

				bup5Button.setImageResource(R.drawable.checkv_on);
				muzzleAnimEnabled = true;
			}

			break;
		case R.id.magazin_id:
            // A magazine tap refills like the RELOAD text but leaves reloadReady and the ad
            // counter alone.
            ammoContainer.removeAllViews();
			ammoCount = magazineSize;
			slideMagazine();
			reloadCount++;

			fillMagazine(ammoCount, this.bulletRes);
			break;
		case R.id.main_rel:
			// Closes the open menu and stops mainLayout catching clicks.
			if (slideLayout.hide()) {
				slideLayout.toggle();
				mainLayout.setClickable(false);

			}
			break;
		case R.id.buttonShot:

			// A click at zero rounds plays the empty sound; repeated fire comes from
			// ShotTouchListener instead.
			if (ammoCount == 0) {
				emptyPool.play(emptySound, 1, 1, 0, 0, 1f);
			}
			break;
		}

	}

	/**
	 * Ids returned by SoundPool.load in onCreate replace these, and the play calls use them.
	 */
	int shotSound = 1;
	int emptySound = 1;
	int reloadSound = 1;
	int chamberSound = 1;

	private RelativeLayout adLayout = null;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k_el);

		context = this;
		fireButton = (Button) findViewById(R.id.buttonShot);

		final float density = getResources().getDisplayMetrics().density;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = this.getPackageManager();
		ammoContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		forAnim = (RelativeLayout) findViewById(R.id.for_anim);

		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

		forAnim = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slideLayout = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);

		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);

		flashView = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);

		this.amuroFont = Typeface.createFromAsset(getAssets(),
				"fonts/amuro.ttf");

		label1 = (TextView) findViewById(R.id.tv1);
		label2 = (TextView) findViewById(R.id.tv2);
		label3 = (TextView) findViewById(R.id.tv3);
		label5 = (TextView) findViewById(R.id.tv5);
		label6 = (TextView) findViewById(R.id.tv6);
		settingsTitle = (TextView) findViewById(R.id.title_setting_id);
		connectivityView = (ImageView) findViewById(R.id.zzzid);

		bup1Button = (ImageButton) findViewById(R.id.bup1);
		bup2Button = (ImageButton) findViewById(R.id.bup2);
		bup3Button = (ImageButton) findViewById(R.id.bup3);
		bup4Button = (ImageButton) findViewById(R.id.bup4);
		bup5Button = (ImageButton) findViewById(R.id.bup5);
		this.reloadFont = Typeface
				.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		magazineView = (ImageView) findViewById(R.id.magazin_id);

		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImageView = (ImageView) findViewById(R.id.gunImageView);
		hammerView = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		AdRequest request = null;

		// The banner is created in code and added to adLayout; onWindowFocusChanged later checks
		// adLayout's child count.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		adLayout.addView(adView);

		magazineView.setOnClickListener(this);

		bup1Button.setOnClickListener(this);
		bup2Button.setOnClickListener(this);
		bup3Button.setOnClickListener(this);
		bup4Button.setOnClickListener(this);
		bup5Button.setOnClickListener(this);
		fireButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);

		label1.setTextColor(getResources().getColor(R.color.sva));
		label2.setTextColor(getResources().getColor(R.color.sva));
		label3.setTextColor(getResources().getColor(R.color.sva));
		label5.setTextColor(getResources().getColor(R.color.sva));
		label6.setTextColor(getResources().getColor(R.color.sva));
		label1.setTypeface(this.amuroFont);
		label2.setTypeface(this.amuroFont);
		label3.setTypeface(this.amuroFont);
		label5.setTypeface(this.amuroFont);
		label6.setTypeface(this.amuroFont);
		settingsTitle.setTypeface(this.amuroFont);
		reloadText.setTypeface(this.reloadFont);
		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		label5.setMaxLines(1);
		label6.setMaxLines(1);
		settingsTitle.setMaxLines(1);
		reloadText.setMaxLines(1);

		this.shellSpinDuration = 1100; // the higher this value is, the slower
		// the shell spinning
		this.shellSlideDuration = 700; // the higher this value is, the slower
		// the shell sliding
		this.swingDuration = 160; // the higher this value is, the slower the
		// gun swing using
		this.vibrateMs = 75;
		this.fireDelay = 80; // the higher this value is, the slower the bullets
		// using
		this.frameDuration = 80; // the higher this value is, the slower the
		// muzzle flash

		request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(request);

		// Start state: torch and automatic fire off, muzzle animation and vibration on, normal
		// speed.
		this.flashEnabled = false;
		this.muzzleAnimEnabled = true;
		this.autoFire = false;
		this.pendingFlag = false;
		this.vibrateEnabled = true;
		this.slowMode = false;

		// Each pool allows 2 streams, so a third overlapping play in the same pool stops one of
		// the running ones.
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptyPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		chamberPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		shotSound = shotPool.load(this, R.raw.cz_bren_fire, 1);
		emptySound = emptyPool.load(this, R.raw.empty2, 1);
		reloadSound = reloadPool.load(this, R.raw.reload2, 1);
		chamberSound = chamberPool.load(this, R.raw.chamber12, 1);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		getSystemService(Context.AUDIO_SERVICE);

		reloadText.setVisibility(View.INVISIBLE);
		reloadCount = 1;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Tapping RELOAD refills the magazine and may show an interstitial; see
		// ReloadClickListener.
		reloadText.setOnClickListener(new ReloadClickListener(this));

		fireButton.setOnTouchListener(new ShotTouchListener(this));
		// Hidden until onWindowFocusChanged finds a connected network.
		connectivityView.setVisibility(View.INVISIBLE);
		// Stays unclickable until the delayed fill below, and ShotTouchListener ignores presses
		// meanwhile.
		fireButton.setClickable(false);

		reloadText.setGravity(Gravity.CENTER);

		// The 500 ms delay lets layout measure gunImageView, whose size fillMagazine reads; before
		// that the icons would have zero size.
		gunImageView.postDelayed(new Runnable() {
			@Override
			public void run() {

				fillMagazine(ammoCount, bulletRes);
				fireButton.setClickable(true);
				// If the fill did not produce exactly magazineSize icons (a magazine tap or the
				// ammo option already filled it), the icons are redrawn for a full ammoCount.
				if (ammoContainer.getChildCount() != magazineSize) {
					ammoContainer.removeAllViews();
					fireButton.setClickable(true);
					magazineView.setClickable(true);
					ammoCount = magazineSize;
					fillMagazine(ammoCount, bulletRes);
				}
			}
		}, 500);
	}

	ImageView flashView;
	/**
	 * Milliseconds between repeated shots while the button is held: 80 normally, 400 in slow mode.
	 */
	int fireDelay;
	private boolean flashEnabled;

	private ImageView gunImageView;
	private ImageView hammerView;
    private Vibrator vibrator;
    private int vibrateMs;
    private ImageView connectivityView;

    /**
     * Opened in onResume and released in onPause; null means the torch is skipped.
     */
    Camera camera = null;
    private Context context;
	private PackageManager packageManager;

	@Override
	protected void onResume() {
		// autoResume restarts streams that autoPause paused in onPause.
		shotPool.autoResume();
		emptyPool.autoResume();
		reloadPool.autoResume();
		chamberPool.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();

		// Opened only when not already held.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: camera stays null and the torch is skipped.
			}
		}
	}

	@Override
	protected void onPause() {
		shotPool.autoPause();
		emptyPool.autoPause();
		reloadPool.autoPause();
		chamberPool.autoPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

		// Camera.open() gives null on devices without a back camera
		if (camera != null) {
			// Releasing lets other apps use the camera; clearing the field makes ejectShell and a
			// pending FlashOffRunnable skip the torch.
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		shotPool.release();
		emptyPool.release();
		reloadPool.release();
		chamberPool.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		switch (keyCode) {
		// The menu key opens or closes the menu and is consumed.
		case KeyEvent.KEYCODE_MENU:
			slideLayout.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only for an active network that reports connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Runs on every focus gain or loss and recomputes all sizes from measured views; the shell
		// and flash fields stay 0 until it first runs.
		super.onWindowFocusChanged(hasFocus);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		int screenHeightInPx = metrics.heightPixels;
		// Gun-area positions below are fractions of these sizes, with vertical margins that assume
		// the gun image is centred: top = (screen height - h) / 2 + f * h - 1. With a 720 px
		// screen and h 400 the magazine top is 160 + 211.7 - 1, cast to 370.
		float w = gunImageView.getMeasuredWidth();
		float h = gunImageView.getMeasuredHeight();
		gunLayout.getMeasuredWidth();
		// The connectivity strip is sized and possibly shown only while adLayout has fewer than 2
		// children; its height is about 1.5% of the gun image width.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.01509965f * w));
			connectivityView.setLayoutParams(adParams);

			boolean isConnect = isOnline();

			if (isConnect) {
				connectivityView.setVisibility(View.VISIBLE);
			}
		}

		RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
				(int) (0.103408f * w), (int) (0.4307354f * h));
		iParams.leftMargin = (int) (0.1904292f * w);
		iParams.topMargin = (int) ((screenHeightInPx - h) / 2 + 0.5293653f * h
				- 1 * 1);
		magazineView.setLayoutParams(iParams);

		iParams = new RelativeLayout.LayoutParams(
				(int) (0.03403364f * w), (int) (0.0991695f * h));
		iParams.leftMargin = (int) (0.47091818f * w);
		iParams.topMargin = (int) ((screenHeightInPx - h) / 2 + 0.5587627f * h
				- 1 * 1);
		hammerView.setLayoutParams(iParams);

		iParams = new RelativeLayout.LayoutParams((int) (0.09503364f * w),
				(int) (0.3271695f * h));
		iParams.leftMargin = (int) (0.4509182f * w);
		iParams.topMargin = (int) ((screenHeightInPx - h) / 2 + 0.4307627f * h
				- 1 * 1);
		fireButton.setLayoutParams(iParams);

		shellWidth = (int) (0.097909f * w);
		shellHeight = (int) (0.0369593f * h);
		shellLeftMargin = (int) (0.5494292f * w);
		shellTopMargin = (int) ((screenHeightInPx - h) / 2
				+ 0.3199009f * h - 1 * 1);

		// menu relative section

		float menuWidth = mainLayout.getMeasuredWidth();
		float menuHeight = mainLayout.getMeasuredHeight();
		float table1Width = mainLayout.getMeasuredWidth();
		float table1Height = mainLayout.getMeasuredHeight();
		float table2Width = mainLayout.getMeasuredWidth();
		float table2Height = mainLayout.getMeasuredHeight();

		FrameLayout.LayoutParams menu1Params = new FrameLayout.LayoutParams(
				(int) (0.3000364f * table2Width), FrameLayout.LayoutParams.MATCH_PARENT);
		this.menuScroll.setLayoutParams(menu1Params);

		// Menus 700 px or narrower get 40% of the width instead of 30%.
		if (table2Width <= 700) {
			menu1Params = new FrameLayout.LayoutParams(
					(int) (0.4000364f * table2Width),
					FrameLayout.LayoutParams.MATCH_PARENT);
			this.menuScroll.setLayoutParams(menu1Params);
		}

		RelativeLayout.LayoutParams menu2Params = new RelativeLayout.LayoutParams(
				(int) (0.2426036f * menuWidth), (int) (0.1411695f * menuHeight));
		menu2Params.topMargin = (int) ((screenHeightInPx - menuHeight) / 2
				+ 0.017963f * menuHeight - 1 * 1);
		bup1Button.setLayoutParams(menu2Params);

		// bup2 to bup5 share this size and stack, each BELOW the one before with the same top
		// margin.
		int bupHeight = (int) (0.14117f * menuHeight);
		int menuWidthInt = (int) (0.2426036f * menuWidth);

		RelativeLayout.LayoutParams menu3Params = new RelativeLayout.LayoutParams(
				menuWidthInt, bupHeight);
		menu3Params.addRule(RelativeLayout.BELOW, R.id.bup1);
		menu3Params.topMargin = (int) ((screenHeightInPx - menuHeight) / 2
				+ 0.017963f * menuHeight - 1 * 1);
		bup2Button.setLayoutParams(menu3Params);

		RelativeLayout.LayoutParams menu4Params = new RelativeLayout.LayoutParams(
				menuWidthInt, bupHeight);
		menu4Params.addRule(RelativeLayout.BELOW, R.id.bup2);
		menu4Params.topMargin = (int) ((screenHeightInPx - menuHeight) / 2
				+ 0.017963f * menuHeight - 1 * 1);
		bup3Button.setLayoutParams(menu4Params);

		RelativeLayout.LayoutParams menu5Params = new RelativeLayout.LayoutParams(
				menuWidthInt, bupHeight);
		menu5Params.addRule(RelativeLayout.BELOW, R.id.bup3);
		menu5Params.topMargin = (int) ((screenHeightInPx - menuHeight) / 2
				+ 0.017963f * menuHeight - 1 * 1);
		bup4Button.setLayoutParams(menu5Params);

		RelativeLayout.LayoutParams menu6Params = new RelativeLayout.LayoutParams(
				menuWidthInt, bupHeight);
		menu6Params.addRule(RelativeLayout.BELOW, R.id.bup4);
		menu6Params.topMargin = (int) ((screenHeightInPx - menuHeight) / 2
				+ menuHeight * 0.017963f - 1);
		bup5Button.setLayoutParams(menu6Params);

		RelativeLayout.LayoutParams sValueParams = new RelativeLayout.LayoutParams(
				(int) (0.9926037f * table1Width), (int) (0.18117f * table1Height));

		label1.setLayoutParams(sValueParams);

		float h2 = table1Height;
		float h1 = table2Height;

		sValueParams = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * table1Width), (int) (0.0911695f * h1));
		sValueParams.addRule(RelativeLayout.BELOW, R.id.tv1);
		sValueParams.topMargin = (int) ((screenHeightInPx - h2) / 2
				+ 0.0269627f * h1 - 1 * 1);

		label2.setLayoutParams(sValueParams);

		sValueParams = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * table1Width), (int) (0.0911695f * h1));
		sValueParams.addRule(RelativeLayout.BELOW, R.id.tv2);
		sValueParams.topMargin = (int) ((screenHeightInPx - h2) / 2
				+ 0.0649627f * h1 - 1 * 1);

		label3.setLayoutParams(sValueParams);

		sValueParams = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * table1Width), (int) (0.0911695f * h1));
		sValueParams.addRule(RelativeLayout.BELOW, R.id.tv3);
		sValueParams.topMargin = (int) ((screenHeightInPx - h2) / 2
				+ 0.0689627f * h1 - 1 * 1);

		label5.setLayoutParams(sValueParams);

		sValueParams = new RelativeLayout.LayoutParams(
				(int) (0.5926036f * table1Width), (int) (0.0911695f * h1));
		sValueParams.addRule(RelativeLayout.BELOW, R.id.tv5);
		sValueParams.topMargin = (int) ((screenHeightInPx - h2) / 2
				+ 0.0659627f * h1 - 1 * 1);

		label6.setLayoutParams(sValueParams);

		// Text sizes are in sp, set from the table width: at 1000 px labels get 1000 / 40 = 25;
		// the next check overrides widths up to 680 px, so 600 px gives 24.
		if (menuWidth > 1300) {
			label1.setTextSize(table1Width / 80 * 1);
			label2.setTextSize(table1Width / 80 * 1);
			label3.setTextSize(table1Width / 80 * 1);
			label5.setTextSize(table1Width / 80 * 1);
			label6.setTextSize(table1Width / 80 * 1);
			settingsTitle.setTextSize(table1Width / 62 * 1);
			reloadText.setTextSize(table1Width / 57 * 1);
		} else {

			label1.setTextSize(table1Width / 40 * 1);
			label2.setTextSize(table1Width / 40 * 1);
			label3.setTextSize(table1Width / 40 * 1);
			label5.setTextSize(table1Width / 40 * 1);
			label6.setTextSize(table1Width / 40 * 1);
			settingsTitle.setTextSize(table1Width / 32 * 1);
			reloadText.setTextSize(table1Width / 25 * 1);
		}

		if (menuWidth <= 680) {
			label1.setTextSize(table1Width / 25 * 1);
			label2.setTextSize(table1Width / 25 * 1);
			label3.setTextSize(table1Width / 25 * 1);
			label5.setTextSize(table1Width / 25 * 1);
			label6.setTextSize(table1Width / 25 * 1);
			settingsTitle.setTextSize(table1Width / 15 * 1);
			reloadText.setTextSize(table1Width / 10 * 1);
		}

		// options button relative section
		iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		iParams.topMargin = (int) ((screenHeightInPx - h1) / 2
				+ 0.7789627f * h1 - 1 * 1);
		optionsLayout.setLayoutParams(iParams);

		iParams = new RelativeLayout.LayoutParams(
				(int) (0.19236363f * table1Width),
				(int) (0.30236363f * table1Height));
		iParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsButton.setLayoutParams(iParams);

		// Muzzle flash box for showMuzzleFlash, near the right end of the gun image at 0.867 of
		// its width.
		this.animWidth = (int) (0.14410365f * w);
		this.animHeight = (int) (0.4000819f * h);
		this.animLeftMargin = (int) (0.8670819f * w);
		this.animTopMargin = (int) ((screenHeightInPx - h) / 2
				+ 0.2340627f * h - 1 * 1);

		// Overwritten again by fillMagazine's own computation on every fill.
		this.ammoWidth = (int) (0.02410364f * w);
		this.ammoHeight = (int) (0.1000819f * h);

	}


	/**
	 * Turns the torch off flashDelayMs after ejectShell turned it on, reusing the same
	 * Camera.Parameters.
	 */
	static final class FlashOffRunnable implements Runnable {
	  private K_rfbe activity;

	  FlashOffRunnable(K_rfbe activity) {
	    this.activity = activity;
	  }

	  @Override
	  public final void run() {
	    // onPause may have released the camera in the meantime.
	    if (activity.camera != null) {
	      activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	      activity.camera.setParameters(activity.cameraParams);
	    }
	  }
	}

	/**
	 * Brackets the magazine slide: its start plays the reload sound and locks the fire button and
	 * magazine, and its end unlocks both and plays the chamber sound 150 ms later through
	 * ReloadSoundRunnable.
	 */
	static final class ReloadAnimationListener implements Animation.AnimationListener {
	    K_rfbe gunActivity;

	    ReloadAnimationListener(K_rfbe gunActivity) {
	        this.gunActivity = gunActivity;
	    }

	    @Override
	    public final void onAnimationEnd(Animation anim) {
	        gunActivity.fireButton.setClickable(true);
	        gunActivity.magazineView.setClickable(true);
	        gunActivity.magazineView.postDelayed(new ReloadSoundRunnable(this), 150);
	    }

	    @Override
	    public final void onAnimationRepeat(Animation anim) {
	    }

	    @Override
	    public final void onAnimationStart(Animation anim) {
	        gunActivity.reloadStream = gunActivity.reloadPool.play(gunActivity.reloadSound, 1, 1, 0, 0, 1f);

	        gunActivity.fireButton.setClickable(false);
	        gunActivity.magazineView.setClickable(false);
	    }
	}

	/**
	 * Refills the magazine on every tap. When reloadReady is set it counts the reload in
	 * A_main.adCounter; once the count reaches A_main.adThreshold it resets to 0, shows an
	 * interstitial and has MainRunnable load the next one 1200 ms later. The increment follows the
	 * reset, so the counter reads 1 after an ad.
	 */
	static final class ReloadClickListener implements View.OnClickListener {
	  private K_rfbe gunActivity;

	  ReloadClickListener(K_rfbe gunActivity) {
	    this.gunActivity = gunActivity;
	  }

	  @Override
	  public final void onClick(View v) {
	    gunActivity.ammoContainer.removeAllViews();
	    gunActivity.ammoCount = gunActivity.magazineSize;

	    if (gunActivity.reloadReady) {
	      gunActivity.reloadReady = false;
	      if (A_main.adCounter >= A_main.adThreshold) {
	        A_main.adCounter = 0;
	        A_main.showInterstitial(gunActivity);
	        new Handler().postDelayed(new MainRunnable(gunActivity), 1200);
	      }
	      ++A_main.adCounter;
	    }

	    gunActivity.slideMagazine();
	    gunActivity.reloadCount++;
	    gunActivity.fillMagazine(gunActivity.ammoCount, gunActivity.bulletRes);
	  }
	}

	/**
	 * Plays the chamber sound after the reload slide; ral only supplies the activity.
	 */
	static final class ReloadSoundRunnable implements Runnable {
	  private ReloadAnimationListener ral;

	  ReloadSoundRunnable(ReloadAnimationListener ral) {
	    this.ral = ral;
	  }

	  @Override
	  public final void run() {
	    ral.gunActivity.chamberStream = ral.gunActivity.chamberPool.play(ral.gunActivity.chamberSound, 1, 1, 0, 0, 1f);
	  }
	}
}
