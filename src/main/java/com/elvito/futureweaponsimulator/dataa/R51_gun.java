/*
 * Runs a one-gun shooting screen. A tap on the shoot button, or a shake through ShotTrigger, calls
 * fire. fire removes one bullet view from the ammo grid, plays sounds, rocks the gun layout and
 * ejects a spinning shell view; it can also flash, vibrate and pulse the camera torch. When
 * ammoCount reaches 0 the reload text appears; tapping it refills the grid through
 * ReloadClickListener and fillAmmoGrid, and may schedule an interstitial through A_main.
 * onWindowFocusChanged computes, from measured views, the sizes and margins that fire's helpers
 * read. onCreate posts the first grid fill 500 ms after start, and the camera is opened in
 * onResume and released in onPause.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvito.futureweaponsimulator.R;

import java.util.Random;
import android.view.animation.AnimationUtils;

public class R51_gun extends Activity implements OnClickListener,
		OnTouchListener {

	// **** UI elements & other elements
	private SLD slideMenu;
	private RelativeLayout adLayout, optionsLayout, mainLayout, gunLayout,
			animLayout;
	/**
	 * Holds one ImageView per bullet left. fire removes the child at index ammoCount - 1, so while
	 * ammo is limited its child count must match ammoCount.
	 */
	RelativeLayout ammoContainer;
    private ImageView gunImageView, okImage, lastBulletView, networkIcon;
	/**
	 * Shown for 50 ms per shot by showHitFlash.
	 */
	ImageView magazineView, hitFlashView;
	private AdView adView;
    private TextView label1, label2, label3, label4, label5,
			settingsTitle, reloadText;
	private ShakeDetector shakeDetector;
	/**
	 * ShotTrigger and ReloadAnimationListener read and set its clickable state, which gates
	 * shake-fired shots as well as taps.
	 */
	Button shootButton;
	private ImageButton ammoCheckButton, torchCheckButton, slowModeCheckButton,
			vibrateCheckButton, frameCheckButton, optionsButton;
	private ScrollView menuScroll;

	// **** Resources
	private Typeface reloadFont, font;
	private Context context;
	private PackageManager packageManager;

	// **** Sound & system
	private SoundPool shotSound, emptySound;
	SoundPool reloadSound;
	private Vibrator vibrator;

	/**
	 * First frame of each muzzle flash; spawnFrameAnimation steps through the three in turn.
	 */
	private static final int[] gunImages = { R.drawable.gunf4, R.drawable.gunf5, R.drawable.gunf6 };
	/**
	 * Milliseconds the torch stays on per shot before FlashOffTask turns it off.
	 */
	private static int flashDelay = 40;

	// **** Booleans & general info
	private float density;
	/**
	 * Option flags flipped by the slide-menu check buttons in onClick; onCreate starts with
	 * vibration and frame flashes on and the rest off.
	 */
	private boolean vibrateEnabled, torchEnabled, unlimitedAmmo,
			frameAnimEnabled, adLoaded, slowModeEnabled;
	/**
	 * canReload gates the interstitial counter in ReloadClickListener. recoilReady is false until
	 * the first return animation ends, and it picks which recoil set slideGunAnimate starts.
	 */
	boolean canReload = true, recoilReady, recoilDone;
	/**
	 * Sample ids returned by SoundPool.load in onCreate and passed to play; frameIndex indexes
	 * gunImages.
	 */
	private int shotSoundId = 1, emptySoundId = 1, frameIndex;
	/**
	 * ammoCount is the number of bullets left and is reset to ammoPerRow on reload. activeFlashes
	 * counts muzzle-flash views still on screen: it is raised in spawnFrameAnimation and lowered
	 * when their delayed removal runs.
	 */
	int reloadSoundId = 1, reloadStreamId, ammoCount, activeFlashes, clickCount;

	// **** UI elements parameters
	private int flashLeftMargin, slideDuration, spinDuration,
			recoilDuration, vibrateDuration, frameDuration, fallOffset,
			shellWidth, shellHeight, shellLeftMargin, shellTopMargin,
			flashWidth, flashHeight, ammoWidth, ammoHeight,
            flashTopMargin;
	/**
	 * Bullets per grid row, set to 7 in onCreate; every refill also uses it as the magazine
	 * capacity.
	 */
	int ammoPerRow;
	/**
	 * Drawable resource given to each bullet view in the grid.
	 */
	int bulletImageId;

	// **** Animations & camera
	Camera.Parameters cameraParams;
	private RotateAnimation rotateAnim2;
	private TranslateAnimation translateAnim2, translateAnim;
	private AnimationSet aniSet;
	Camera camera = null;

	/**
	 * Advances frameIndex and, when frame flashes are on, plays a one-shot muzzle flash in a new
	 * view under finalAnim, then removes it. frameIndex advances even with the option off.
	 * Starting from 0, the first call uses gunImages[1], then 2, then 0.
	 */
	@TargetApi(11)
	private void spawnFrameAnimation() {
		frameIndex++;

		if (frameIndex >= gunImages.length)
			frameIndex = 0;

		int resDrawable = gunImages[frameIndex];

		if (frameAnimEnabled) {

			// Built fresh for each shot so every flash view gets its own drawable; one-shot makes
			// it stop on the last frame instead of looping.
			AnimationDrawable frameAnim = new AnimationDrawable();
			frameAnim.setOneShot(true);

			frameAnim.addFrame(getResources().getDrawable(resDrawable),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_21),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_20),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_19),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_18),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_17),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_16),
					frameDuration);

			// fram_16 is added a second time, so it stays up for two frame durations.
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_16),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_15),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_14),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_13),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_12),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_11),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_10),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_9),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_8),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_7),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_6),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_5),
					frameDuration);
			frameAnim.addFrame(getResources().getDrawable(R.drawable.fram_4),
					frameDuration);

			// Each flash gets its own view and wrapper, so flashes that overlap during rapid shots
			// run and are removed independently.
			final ImageView flashView = new ImageView(this);

            final RelativeLayout animRel = new RelativeLayout(this);

            // Size and position come from onWindowFocusChanged and are 0 until it has run.
            LayoutParams params = new LayoutParams(flashWidth, flashHeight);

			params.topMargin = flashTopMargin;
			params.leftMargin = flashLeftMargin;

            flashView.setLayoutParams(params);
			Random gen = new Random();

            if(Build.VERSION.SDK_INT >= 11){
			// nextInt(2) - 1 gives -1 or 0, a tilt of at most one degree.
			flashView.setRotation(gen.nextInt(2) - 1);
            }

			// Counted up here and down in the delayed removal below.
			activeFlashes++;

			animRel.setLayoutParams(new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			final RelativeLayout finalAnim = (RelativeLayout) findViewById(R.id.finalAnim);

			finalAnim.addView(animRel);
			animRel.addView(flashView);

			flashView.setBackgroundDrawable(frameAnim);
			// Restarts the drawable so the one-shot sequence begins at its first frame when start
			// is called.
			frameAnim.setVisible(false, true);
			frameAnim.start();

			// There are 20 frames, so at 80 ms each the flash runs 1600 ms. It is hidden and removed
			// at 21 × 80 = 1680 ms, which keeps the last frame up a further 80 ms.
			flashView.postDelayed(new Runnable() {

				@Override
				public void run() {
					flashView.setVisibility(View.INVISIBLE);
					finalAnim.removeView(animRel);
					activeFlashes--;
				}

			}, frameDuration * 21);
		}
	}

	/**
	 * Swings okImage about its top centre (pivot at half its width, y 0) between 0 and 20 degrees,
	 * 70 ms each way. View.startAnimation replaces whatever animation the view is running, so the
	 * second call below takes over from the first.
	 */
	@TargetApi(11)
	private void recoilAnimate() {
		RotateAnimation outAnim = new RotateAnimation(0.0F, 20.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);

		outAnim.setDuration(70L);
		outAnim.setFillAfter(true);
		outAnim.setFillBefore(true);

		AnimationListener outListener = new AnimationListener(){

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        };
		outAnim.setAnimationListener(outListener);
		okImage.startAnimation(outAnim);
		
		RotateAnimation backAnim = new RotateAnimation(20.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);

		backAnim.setDuration(70L);
		backAnim.setFillAfter(true);
		backAnim.setFillBefore(true);

		AnimationListener backListener = new AnimationListener(){

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        };
		backAnim.setAnimationListener(backListener);
		okImage.startAnimation(backAnim);
	}

	/**
	 * Vibrates for vibrateDuration when enabled, then shows hitFlashView for 50 ms while ammo
	 * remains. fire calls it before decrementing ammoCount, so on the limited path the count here
	 * is still at least 1.
	 */
	private void showHitFlash() {

		if (vibrateEnabled) {
			vibrator.vibrate(vibrateDuration);
		}

		if (ammoCount > 0) {

			hitFlashView.setVisibility(View.VISIBLE);

			hitFlashView.postDelayed(new Runnable() {

				@Override
				public void run() {
					hitFlashView.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}

	}

	/**
	 * Handles one trigger pull. While the reload text is hidden it plays the shot and, unless ammo
	 * is unlimited, removes the top bullet view and counts down. Once ammoCount is 0 it shows the
	 * reload text; from then on each call only plays the recoil and the empty click, until
	 * fillAmmoGrid hides the text again.
	 */
	final void fire() {

		if (ammoContainer.getChildCount() >= 0) {

			if (reloadText.getVisibility() == View.INVISIBLE) {

				// Index of the top bullet view: with 7 left this is 6, and the view at 6 is
				// removed.
				int lastIndex = ammoCount - 1;
				recoilAnimate();

				// With unlimitedAmmo set, no bullet view is removed and ammoCount never changes,
				// so the magazine never runs out.
				if (!unlimitedAmmo) {

					if (ammoCount >= 0) {
						ammoContainer.removeViewAt(lastIndex);
					}

					// ammoCount still holds the pre-shot count here, so the shell, slide and flash
					// run for every shot that removed a bullet.
					if (ammoCount > 0) {

						ejectShell();
						slideGunAnimate();
						showHitFlash();

						shotSound.play(shotSoundId, 1, 1, 0, 0, 1);

					} else {

						emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
					}
					// Example: from 1, the last bullet goes, this reaches 0, and the check below
					// shows the reload text on the same call.
					ammoCount--;

				} else {
					slideGunAnimate();
					shotSound.play(shotSoundId, 1, 1, 0, 0, 1);
					showHitFlash();
					ejectShell();
				}

			}

			ammoContainer.getChildCount();

			if (ammoCount == 0) {
				reloadText.setVisibility(View.VISIBLE);
				
			}

			// Runs on the shot that emptied the magazine as well as on every later call, so the
			// last real shot is followed by an empty click.
			if (reloadText.getVisibility() == View.VISIBLE && ammoCount == 0) {
				recoilAnimate();
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}
		}
	}

	/**
	 * Kicks animLayout 10 px left with a -0.5 degree tilt about a point at x 0 and twice its own
	 * height, then returns it; the muzzle flash starts with whichever set runs first. animSet is
	 * the push over recoilDuration / 2, and its end starts the slower return animSet2. When
	 * recoilReady is false the return starts at once instead. The return's end sets recoilReady,
	 * so only a shot fired after a completed return gets the full push.
	 */
	private void slideGunAnimate() {

		// The two branches differ only in the return's rotation length and in re-enabling
		// shootButton at the end. At the normal recoilDuration of 160 the push takes 80 ms and the
		// return 310 ms.
		if (!slowModeEnabled) {

			final AnimationSet animSet = new AnimationSet(true);
			final AnimationSet animSet2 = new AnimationSet(true);

			RotateAnimation rotateAnim = new RotateAnimation(0.0f, -0.5f,
					Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideAnim = new TranslateAnimation(0.0f, -10.0f,
					0.0f, 0.0f);

			slideAnim.setDuration(recoilDuration / 2);
			rotateAnim.setDuration(recoilDuration / 2);

			animSet.addAnimation(rotateAnim);
			animSet.addAnimation(slideAnim);

			animSet.setFillAfter(false);
			animSet.setFillBefore(true);

			final RotateAnimation rotateAnim2 = new RotateAnimation(-0.5f,
					0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideAnim2 = new TranslateAnimation(-10.0f,
					0.0f, 0.0f, 0.0f);

			slideAnim2.setDuration(recoilDuration + 150);
			rotateAnim2.setDuration(recoilDuration + 150);

			animSet2.addAnimation(rotateAnim2);
			animSet2.addAnimation(slideAnim2);

			animSet2.setFillAfter(false);
			animSet2.setFillBefore(true);

			if (recoilReady) {
				animLayout.startAnimation(animSet);
			} else {
				animLayout.startAnimation(animSet2);
				spawnFrameAnimation();

			}

			// Listeners are attached after startAnimation. The start callback first fires when the
			// view next draws, after this method returns, so they are in place in time.
			animSet.setAnimationListener(new AnimationListener() {

				public void onAnimationEnd(Animation anim) {
					
					animLayout.startAnimation(animSet2);
					recoilDone = true;
					animLayout.startAnimation(animSet2);
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationStart(Animation anim) {
					// Cleared at push start, so a shot fired during this recoil begins with the
					// return instead.
					recoilReady = false;
					spawnFrameAnimation();
				}
			});

			animSet2.setAnimationListener(new AnimationListener() {

				public void onAnimationEnd(Animation anim) {
					
					recoilReady = true;

				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationStart(Animation anim) {
					recoilDone = true;
				}
			});

		} else {

			// Slow mode: with recoilDuration 640 the push takes 320 ms, and the return slides for
			// 790 ms and rotates for 740 ms.
			final AnimationSet animSet = new AnimationSet(true);
			final AnimationSet animSet2 = new AnimationSet(true);

			RotateAnimation rotateAnim = new RotateAnimation(0.0f, -0.5f,
					Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideAnim = new TranslateAnimation(0.0f, -10.0f,
					0.0f, 0.0f);

			slideAnim.setDuration(recoilDuration / 2);
			rotateAnim.setDuration(recoilDuration / 2);

			animSet.addAnimation(rotateAnim);
			animSet.addAnimation(slideAnim);

			animSet.setFillAfter(false);
			animSet.setFillBefore(true);

			final RotateAnimation rotateAnim2 = new RotateAnimation(-0.5f,
					0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideAnim2 = new TranslateAnimation(-10.0f,
					0.0f, 0.0f, 0.0f);

			slideAnim2.setDuration(recoilDuration + 150);
			rotateAnim2.setDuration(recoilDuration + 100);

			animSet2.addAnimation(rotateAnim2);
			animSet2.addAnimation(slideAnim2);

			animSet2.setFillAfter(false);
			animSet2.setFillBefore(true);

			if (recoilReady) {
				animLayout.startAnimation(animSet);
			} else {
				animLayout.startAnimation(animSet2);
				spawnFrameAnimation();

			}

			animSet.setAnimationListener(new AnimationListener() {

				public void onAnimationEnd(Animation anim) {
					
					animLayout.startAnimation(animSet2);
					recoilDone = true;
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationStart(Animation anim) {
					recoilReady = false;
					spawnFrameAnimation();
				}
			});

			animSet2.setAnimationListener(new AnimationListener() {

				public void onAnimationEnd(Animation anim) {
					
					// Only the slow path makes shootButton clickable again here.
					shootButton.setClickable(true);
					recoilReady = true;

				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationStart(Animation anim) {
					recoilDone = true;
				}
			});
		}
	}

    /**
     * Ejects a spent shell image and, when torch mode is on and a flash exists, pulses the torch.
     * That path needs camera opened in onResume, and is skipped without it.
     */
    @TargetApi(11)
	private void ejectShell() {

		// **** Init

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && torchEnabled
                && camera != null) {
            // Reads the current parameters on each shot and keeps them in cameraParams, which
            // FlashOffTask reuses to switch the flash off.
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();

            // After flashDelay, 40 ms, FlashOffTask sets the flash mode back to off.
            new Handler().postDelayed(new FlashOffTask(this), flashDelay);
        }

        Random rand = new Random();

		final ImageView shellImage = new ImageView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                shellWidth, shellHeight);

        params.leftMargin = shellLeftMargin;
        params.topMargin = shellTopMargin;

        shellImage.setLayoutParams(params);

		shellImage.setImageResource(R.drawable.bullet_r51_shll);

        if(Build.VERSION.SDK_INT >= 11) {
            // nextInt(50) - 50 gives a tilt between -50 and -1 degrees on each axis.
            shellImage.setRotationX(rand.nextInt(50) - 50);
            shellImage.setRotationY(rand.nextInt(50) - 50);
        }

		RelativeLayout shellLayer = (RelativeLayout) findViewById(R.id.caura_lay);

		// Whenever more than two children are present the oldest, at index 0, is removed first, so
		// with three shells up a new one replaces the first.
		if (shellLayer.getChildCount() > 2) {
			shellLayer.removeViewAt(0);
		}

		shellLayer.addView(shellImage);

		// A share-interpolator set: the AccelerateDecelerateInterpolator set below applies to all
		// three child animations.
		aniSet = new AnimationSet(true);

		// **** Animation details and speed

		translateAnim = new TranslateAnimation(Animation.ABSOLUTE,
				0.0f * density, Animation.ABSOLUTE, -rand.nextInt(180)
						* density, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
				-2 * density * (rand.nextInt(50) + 20));

		// The first leg throws the shell left by 0 to 179 dp and up by 40 to 138 dp (2 × 20..69
		// dp) over slideDuration.
		translateAnim.setDuration(slideDuration);

		// The second leg moves x by 0.1 minus up to 0.5 parent widths and drops y by 2 to 3 parent
		// heights, carrying the shell off the bottom. It starts after fallOffset.
		translateAnim2 = new TranslateAnimation(

		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.1f
				+ (rand.nextFloat() / -2), Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 2.0f + rand.nextFloat());

		// **** Rotation details and speed

		rotateAnim2 = new RotateAnimation(-2.0F, -1360.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		// Spins from -2 to -1360 degrees, repeated five times, over spinDuration per pass.
		rotateAnim2.setInterpolator(new AccelerateDecelerateInterpolator());

		// Six passes in all, the first plus five repeats, so at normal speed the spin lasts up to
		// 6 × 1100 = 6600 ms, less the random negative offset.
		rotateAnim2.setDuration(spinDuration);
		rotateAnim2.setRepeatMode(Animation.RESTART);
		// A negative offset of 0 to 549 ms starts the spin partway through its first pass, so
		// successive shells start at different angles.
		rotateAnim2.setStartOffset(-rand.nextInt(550));
		rotateAnim2.setRepeatCount(5);

		// **** Time before it starts going back

		translateAnim2.setStartOffset(fallOffset);

		// **** Time between start and finish of going back

		translateAnim2.setDuration(slideDuration);

		// translateAnim2 waits fallOffset (300 ms normal, 1500 ms slow) while slideDuration is 700
		// or 4200 ms. At normal speed the throw and the fall therefore overlap from 300 ms to 700
		// ms.
		aniSet.addAnimation(rotateAnim2);
		aniSet.addAnimation(translateAnim2);
		aniSet.addAnimation(translateAnim);

		aniSet.setInterpolator(new AccelerateDecelerateInterpolator());

		// Keeps the shell where the fall leaves it, two to three parent heights down, until the
		// layer's three-child cap removes the view.
		aniSet.setFillAfter(true);

		shellImage.startAnimation(aniSet);
	}

	/**
	 * Adds bullet views with drawable ammoType to ammoContainer in rows of ammoPerRow, sized from
	 * the measured gun image, and hides the reload text. It only adds views; the refilling callers
	 * clear the container first. Example: capacity 7 with 7 per row gives fullRows 1,
	 * partialRowCount 0 and one row of 7, and capacity 14 gives two rows. Any capacity below
	 * ammoPerRow gives fullRows 0 and adds nothing.
	 */
	public final void fillAmmoGrid(int capacity, int ammoType) {
		int fullRows = capacity / ammoPerRow;
		int partialRowCount = capacity % ammoPerRow;

		// Measured sizes are 0 before the first layout pass, which would give 0-size bullets;
		// onCreate posts its first fill 500 ms after start.
		final float gunWidth = (float) gunImageView.getMeasuredWidth();

		final float gunMenuWidth = (float) mainLayout.getMeasuredWidth();

        reloadText.setVisibility(View.INVISIBLE);

        float viewHeight = (float) gunImageView.getMeasuredHeight();

        // Layouts at least 1200 px wide get thinner, shorter bullets. Example with a 1000 × 400 px
        // gun: 27 × 100 px here, 36 × 132 px in the other branch.
        if (gunMenuWidth >= 1200) {

            ammoWidth = (int) (gunWidth * 0.02710364F);
            ammoHeight = (int) (0.2500819F * viewHeight);

            // Bullet ids count up from 1000, so each bullet can place the next one by id.
            int bulletViewId = 1000;

            int previousRowId = R.id.gunImageView;

            while (fullRows > 0) {
                // True only on the last loop pass when capacity does not divide evenly; that row
                // then gets partialRowCount views instead of a full row.
                boolean isPartialRow = (fullRows == 1)
                        & (partialRowCount != 0);
                int columnCount = isPartialRow ? (Math.min(ammoPerRow,
                        partialRowCount)) : ammoPerRow;


                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    // **** Single bullet layout

                    lastBulletView = new ImageView(this);

                    lastBulletView.setId(bulletViewId);

                    lastBulletView.setImageResource(ammoType);

                    LayoutParams bulletLayoutParams = new LayoutParams(
                            ammoWidth, ammoHeight);

                    lastBulletView.setAdjustViewBounds(true);

                    // The first bullet of a row is centred horizontally, and the rest chain
                    // rightward from it through RIGHT_OF the previous id.
                    if (columnIndex == 0) {
                        bulletLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                                RelativeLayout.TRUE);
                    } else {
                        bulletLayoutParams.addRule(RelativeLayout.RIGHT_OF,
                                lastBulletView.getId() - 1);
                    }
                    // The first row goes below gunImageView; each later row goes below the last
                    // bullet of the row before.
                    bulletLayoutParams.addRule(RelativeLayout.BELOW, previousRowId);
                    lastBulletView.setLayoutParams(bulletLayoutParams);
                    ammoContainer.addView(lastBulletView);
                    bulletViewId++;
                }
                previousRowId = bulletViewId - 1;
                fullRows--;
            }


        }else{

            // Same placement as the wide branch, with the factors for layouts narrower than 1200
            // px.
            ammoWidth = (int) (gunWidth * 0.03610364F);
            ammoHeight = (int) (0.3300819F * viewHeight);

            int bulletViewId = 1000;

            int previousRowId = R.id.gunImageView;

            while (fullRows > 0) {
                boolean isPartialRow = (fullRows == 1)
                        & (partialRowCount != 0);
                int columnCount = isPartialRow ? (Math.min(ammoPerRow,
                        partialRowCount)) : ammoPerRow;


                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    // **** Single bullet layout

                    lastBulletView = new ImageView(this);

                    lastBulletView.setId(bulletViewId);

                    lastBulletView.setImageResource(ammoType);

                    LayoutParams bulletLayoutParams = new LayoutParams(
                            ammoWidth, ammoHeight);

                    lastBulletView.setAdjustViewBounds(true);

                    if (columnIndex == 0) {
                        bulletLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                                RelativeLayout.TRUE);
                    } else {
                        bulletLayoutParams.addRule(RelativeLayout.RIGHT_OF,
                                lastBulletView.getId() - 1);
                    }
                    bulletLayoutParams.addRule(RelativeLayout.BELOW, previousRowId);
                    lastBulletView.setLayoutParams(bulletLayoutParams);
                    ammoContainer.addView(lastBulletView);
                    bulletViewId++;
                }
                previousRowId = bulletViewId - 1;
                fullRows--;
            }

        }

    }

	/**
	 * If slideMenu.hide() returns true, back only toggles the slide menu. Otherwise mainLayout is
	 * emptied when it has more than five children, and the default back handling runs.
	 */
	@Override
	public void onBackPressed() {

		if (!slideMenu.hide()) {
			for (int z = 0; z < 20; z++) {
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}
			}
			super.onBackPressed();
		} else
			slideMenu.toggle();
	}

	/**
	 * Dispatches by view id: bup1 to bup5 flip the option flags and swap the check image between
	 * checkv_on and check_offvb. options and main_rel toggle the slide menu, and buttonShot fires.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bup1:

			// Turning unlimited ammo on refills to a full ammoPerRow grid. Turning it off keeps
			// that count, so limited firing resumes from a full magazine.
			if (!unlimitedAmmo) {
				ammoCheckButton.setImageResource(R.drawable.checkv_on);
				unlimitedAmmo = true;
				ammoCount = ammoPerRow;
				ammoContainer.removeAllViews();

				fillAmmoGrid(ammoCount, bulletImageId);

			} else {
				ammoCheckButton.setImageResource(R.drawable.check_offvb);
				unlimitedAmmo = false;
			}

			break;

		case R.id.bup2:

			if (!torchEnabled) {
				torchCheckButton.setImageResource(R.drawable.checkv_on);
				torchEnabled = true;

			} else {
				torchCheckButton.setImageResource(R.drawable.check_offvb);
				torchEnabled = false;
			}

			break;

		case R.id.bup3:

			// Slow mode stretches the shell, recoil and fall timings four to six times and doubles
			// the vibration. frameDuration stays 80 ms either way, so muzzle flashes keep their
			// speed.
			if (!slowModeEnabled) {
				slowModeCheckButton.setImageResource(R.drawable.checkv_on);
				slowModeEnabled = true;

				spinDuration = 4400;
				slideDuration = 4200;
				recoilDuration = 640;
				vibrateDuration = 150;
				frameDuration = 80;

				fallOffset = 1500;

			} else {
				slowModeCheckButton.setImageResource(R.drawable.check_offvb);
				slowModeEnabled = false;

				// These match the defaults set in onCreate.
				spinDuration = 1100;
				slideDuration = 700;
				recoilDuration = 160;
				vibrateDuration = 75;
				fallOffset = 300;
				frameDuration = 80;

			}

			break;

		case R.id.bup4:

			if (!vibrateEnabled) {
				vibrateCheckButton.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			} else {
				vibrateCheckButton.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;
			}

			break;

		case R.id.bup5:

			if (!frameAnimEnabled) {
				frameCheckButton.setImageResource(R.drawable.checkv_on);
				frameAnimEnabled = true;
			} else {
				frameCheckButton.setImageResource(R.drawable.check_offvb);
				frameAnimEnabled = false;
			}

			break;

		case R.id.options:
			slideMenu.toggle();
			// Making mainLayout clickable lets a tap on main_rel reach the main_rel case below.
			mainLayout.setClickable(true);
			break;

		case R.id.buttonShot:
			fire();
			// fire has already played an empty click when it leaves ammoCount at 0, so this plays
			// a second one on the same tap.
			if (ammoCount == 0) {

				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			break;

		case R.id.main_rel:
			if (slideMenu.hide()) {
				slideMenu.toggle();
				mainLayout.setClickable(false);
			} 
			break;


		}
	}

    /**
     * Wires up views, fonts, the ad banner, sounds, shake detection and listeners, and sets the
     * default timings and options. It posts the first grid fill 500 ms later, with shootButton
     * unclickable until then.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r5one);

		context = this;

        shootButton = (Button) findViewById(R.id.buttonShot);

        // density converts dp to px for the shell throw in ejectShell.
        density = getResources().getDisplayMetrics().density;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        packageManager = context.getPackageManager();

        ammoContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);

        menuScroll = (ScrollView) findViewById(R.id.scrollMenu);

        animLayout = (RelativeLayout) findViewById(R.id.for_anim);

        adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

        animLayout = (RelativeLayout) findViewById(R.id.for_anim);

        findViewById(R.id.finalAnim);

        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);

        slideMenu = (SLD) findViewById(R.id.slideHolder);

			findViewById(R.id.table2);

			findViewById(R.id.table1);


        optionsButton = (ImageButton) findViewById(R.id.options);

        optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);

        hitFlashView = (ImageView) findViewById(R.id.wh_id);

        findViewById(R.id.sdsds);

        font = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

        label1 = (TextView) findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.tv2);
        label3 = (TextView) findViewById(R.id.tv3);
        label4 = (TextView) findViewById(R.id.tv5);
        label5 = (TextView) findViewById(R.id.tv6);

        settingsTitle = (TextView) findViewById(R.id.title_setting_id);

        networkIcon = (ImageView) findViewById(R.id.zzzid);

        ammoCheckButton = (ImageButton) findViewById(R.id.bup1);
        torchCheckButton = (ImageButton) findViewById(R.id.bup2);
        slowModeCheckButton = (ImageButton) findViewById(R.id.bup3);
        vibrateCheckButton = (ImageButton) findViewById(R.id.bup4);
        frameCheckButton = (ImageButton) findViewById(R.id.bup5);

        reloadFont = Typeface.createFromAsset(getAssets(),
                "fonts/reload_font.ttf");

        magazineView = (ImageView) findViewById(R.id.magazin_id);

        gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);

        gunImageView = (ImageView) findViewById(R.id.gunImageView);

        okImage = (ImageView) findViewById(R.id.ok_imageViewid);
        reloadText = (TextView) findViewById(R.id.textViewReload);
        reloadText.setText(R.string.RELOAD);

        // The banner is created in code and added to ad_lay, so adLayout holds at least that child
        // when onWindowFocusChanged checks its count.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adLayout.addView(adView);

        magazineView.setOnClickListener(this);
        ammoCheckButton.setOnClickListener(this);
        torchCheckButton.setOnClickListener(this);
        slowModeCheckButton.setOnClickListener(this);
        vibrateCheckButton.setOnClickListener(this);
        frameCheckButton.setOnClickListener(this);
        shootButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);

        mainLayout.setClickable(false);

        label1.setTextColor(getResources().getColor(R.color.sva));
        label2.setTextColor(getResources().getColor(R.color.sva));
        label3.setTextColor(getResources().getColor(R.color.sva));
        label4.setTextColor(getResources().getColor(R.color.sva));
        label5.setTextColor(getResources().getColor(R.color.sva));

        label1.setTypeface(font);
        label2.setTypeface(font);
        label3.setTypeface(font);
        label4.setTypeface(font);
        label5.setTypeface(font);

        settingsTitle.setTypeface(font);
        reloadText.setTypeface(reloadFont);

        label1.setMaxLines(1);
        label2.setMaxLines(1);
        label3.setMaxLines(1);
        label4.setMaxLines(1);
        label5.setMaxLines(1);
        settingsTitle.setMaxLines(1);
        reloadText.setMaxLines(1);

        spinDuration = 1100;
        slideDuration = 700;
        recoilDuration = 160;
        vibrateDuration = 75;
        frameDuration = 80;
        fallOffset = 300;

        // Requests from the emulator are marked as test requests.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        ammoCount = 7;
        adView.loadAd(adRequest);

        torchEnabled = false;
        frameAnimEnabled = true;
        unlimitedAmmo = false;
        adLoaded = false;
        vibrateEnabled = true;
        slowModeEnabled = false;

        // Each sound gets its own pool allowing two overlapping streams. load is asynchronous, so
        // a play before loading ends is silent.
        shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        shotSoundId = shotSound.load(this, R.raw.r51, 1);
        emptySoundId = emptySound.load(this, R.raw.empty4, 1);
        reloadSoundId = reloadSound.load(this, R.raw.r51_rel, 1);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        getSystemService(Context.AUDIO_SERVICE);

        reloadText.setVisibility(View.INVISIBLE);
        clickCount = 1;

        bulletImageId = R.drawable.bullet_r51v;
        // A capacity of 7 matches the ammoCount set above, so the first fill gives one full row.
        ammoPerRow = 7;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        reloadText.setOnClickListener(new ReloadClickListener(this));

        shakeDetector = new ShakeDetector(this);
        // Shakes reach fire through ShotTrigger while the detector runs, between onResume and
        // onPause.
        shakeDetector.setOnShakeListener(new ShotTrigger(this));

        networkIcon.setVisibility(View.INVISIBLE);
        reloadText.setGravity(Gravity.CENTER);
        // Stays unclickable until the delayed fill below, which also blocks shake-fired shots.
        shootButton.setClickable(false);

        gunImageView.postDelayed(new Runnable() {

            @Override
            public void run() {
                fillAmmoGrid(ammoCount, bulletImageId);
                shootButton.setClickable(true);

                // A full first fill leaves exactly ammoPerRow children; any other count (the ammo
                // option already filled it) redraws the grid for a full ammoCount.
                if (ammoContainer.getChildCount() == ammoPerRow) {
                } else {
                    ammoContainer.removeAllViews();
                    shootButton.setClickable(true);
                    magazineView.setClickable(true);
                    ammoCount = ammoPerRow;
                    fillAmmoGrid(ammoCount, bulletImageId);
                }
            }
        }, 500);

    }

	/**
	 * Frees the three sound pools and the banner before the default teardown.
	 */
	@Override
	protected void onDestroy() {

		shotSound.release();
		emptySound.release();
		reloadSound.release();

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * The menu key toggles the slide menu and is consumed; other keys go to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slideMenu.toggle();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pauses sounds, shake detection and the banner, then releases and nulls the camera.
	 * ejectShell and FlashOffTask then skip the torch until onResume opens it again.
	 */
	@Override
	protected void onPause() {

		shotSound.autoPause();
		emptySound.autoPause();
		reloadSound.autoPause();
		shakeDetector.stop();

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
	 * Mirrors onPause; the camera is reopened only when none is held.
	 */
	@Override
	protected void onResume() {

		shotSound.autoResume();
		emptySound.autoResume();
		shakeDetector.start();
		reloadSound.autoResume();

		if (adView != null) {
			adView.resume();
		}

		super.onResume();

		if(camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: camera stays null and the torch is skipped.
			}
		}
	}

	/**
	 * Returns false, so touches passed here are never consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {

		}
		return false;
	}

	/**
	 * Sizes and places the trigger overlays, option buttons, labels and menu from the measured gun
	 * image and mainLayout. It also stores the shell, flash and ammo sizes that ejectShell,
	 * spawnFrameAnimation and fillAmmoGrid read. It runs on every focus gain and loss and
	 * recomputes everything from current measurements each time.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onWindowFocusChanged(boolean hasfocus) {
		super.onWindowFocusChanged(hasfocus);

		// statusBarHeight is 0, so subtracting it in the margins below changes nothing.
		final int statusBarHeight = 0;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;

		final float gunWidth = (float) gunImageView.getMeasuredWidth();
		final float viewHeight = (float) gunImageView.getMeasuredHeight();

		gunLayout.getMeasuredWidth();

		// The network icon is set up only while adLayout holds fewer than two children. It is
		// shown when an active network is connected and is not hidden again here.
		if(adLayout.getChildCount()<2){
		LayoutParams networkIconParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) (gunWidth * 0.01509965F));
		networkIcon.setLayoutParams(networkIconParams);

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		boolean isConnected = false;
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			isConnected = true;

		}

		if (isConnected) {
			networkIcon.setVisibility(View.VISIBLE);
            

		}
		}

		LayoutParams okImageParams = new LayoutParams(
				(int) (gunWidth * 0.07203364F),
				(int) (viewHeight * 0.1591695F));

		okImageParams.leftMargin = (int) (0.4509182F * gunWidth);
		// Vertical margins count from the top of a vertically centred gun image. Example with
		// screenHeight 1080 and a 1200 × 600 gun: (1080 - 600) / 2 + 0.3357627 × 600 - 1 = 440 px,
		// and the left margin is 0.4509 × 1200 = 541 px.
		okImageParams.topMargin = (int) ((screenHeight - viewHeight) / 2.0F
				+ 0.3357627F * viewHeight - 1 - statusBarHeight);

		okImage.setLayoutParams(okImageParams);

		LayoutParams shotParams = new LayoutParams(
				(int) (0.24203365F * gunWidth),
				(int) (0.3271695F * viewHeight));

		// The shot button overlaps okImage, sitting slightly left of it and higher, and spans
		// about a quarter of the gun width.
		shotParams.leftMargin = (int) (0.4209182F * gunWidth);

		shotParams.topMargin = (int) ((screenHeight - viewHeight) / 2.0F
				+ 0.3007627F * viewHeight - 1 - statusBarHeight);

		shootButton.setLayoutParams(shotParams);

		// Stored for ejectShell; with a 1200 × 600 gun a shell is 165 × 52 px.
		shellWidth = (int) (0.137909F * gunWidth);
		shellHeight = (int) (0.0879593F * viewHeight);
		shellLeftMargin = (int) (0.4594292F * gunWidth);
		shellTopMargin = (int) ((screenHeight - viewHeight) / 2.0F
				+ 0.1199009F * viewHeight - 1 - statusBarHeight);

		float layoutWidth = (float) mainLayout.getMeasuredWidth();
		float layoutHeight = (float) mainLayout.getMeasuredHeight();

		// menuWidth and menuHeight are also mainLayout's size, the same as layoutWidth and
		// layoutHeight.
		float menuWidth = (float) mainLayout.getMeasuredWidth();
		float menuHeight = (float) mainLayout.getMeasuredHeight();

		float layoutWidth2 = (float) mainLayout.getMeasuredWidth();

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (layoutWidth2 * 0.3000364F),
				ViewGroup.LayoutParams.FILL_PARENT);
		// The scroll menu takes 30% of mainLayout's width, or 40% at 700 px or less: 1280 px gives
		// 384 px, and 680 px gives 272 px.
		menuScroll.setLayoutParams(params);


		if (layoutWidth2 <= 700) {

			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					(int) (layoutWidth2 * 0.4000364F),
					ViewGroup.LayoutParams.FILL_PARENT);
			menuScroll.setLayoutParams(params2);

		}

		LayoutParams ammoButtonParams = new LayoutParams(
				(int) (0.2426036F * layoutWidth),
				(int) (0.1411695F * layoutHeight));
		// Each later option button stacks BELOW the previous one with this same top gap. If
		// mainLayout fills a 1080 px screen, the gap is 0 + 0.017963 × 1080 - 1 = 18 px.
		ammoButtonParams.topMargin = (int) ((screenHeight - layoutHeight) / 2.0F
				+ 0.017963F * layoutHeight - 1 - statusBarHeight);

		ammoCheckButton.setLayoutParams(ammoButtonParams);

		LayoutParams torchParams = new LayoutParams(
				(int) (0.2426036F * layoutWidth),
				(int) (0.14117F * layoutHeight));
		torchParams.addRule(RelativeLayout.BELOW, R.id.bup1);
		torchParams.topMargin = (int) ((screenHeight - layoutHeight) / 2.0F
				+ 0.017963F * layoutHeight - 1 - statusBarHeight);

		torchCheckButton.setLayoutParams(torchParams);

		LayoutParams slowParams = new LayoutParams(
				(int) (0.2426036F * layoutWidth),
				(int) (0.14117F * layoutHeight));
		slowParams.addRule(RelativeLayout.BELOW, R.id.bup2);
		slowParams.topMargin = (int) ((screenHeight - layoutHeight) / 2.0F
				+ 0.017963F * layoutHeight - 1 - statusBarHeight);

		slowModeCheckButton.setLayoutParams(slowParams);

		LayoutParams vibrateParams = new LayoutParams(
				(int) (0.2426036F * layoutWidth),
				(int) (0.14117F * layoutHeight));
		vibrateParams.addRule(RelativeLayout.BELOW, R.id.bup3);
		vibrateParams.topMargin = (int) ((screenHeight - layoutHeight) / 2.0F
				+ 0.017963F * layoutHeight - 1 - statusBarHeight);

		vibrateCheckButton.setLayoutParams(vibrateParams);

		LayoutParams frameParams = new LayoutParams(
				(int) (0.2426036F * layoutWidth),
				(int) (0.14117F * layoutHeight));
		frameParams.addRule(RelativeLayout.BELOW, R.id.bup4);
		frameParams.topMargin = (int) ((screenHeight - layoutHeight) / 2.0F
				+ 0.017963F * layoutHeight - 1 - statusBarHeight);

		frameCheckButton.setLayoutParams(frameParams);

		LayoutParams optionsTitleParams = new LayoutParams(
				(int) (0.9926037F * menuWidth),
				(int) (0.18117F * menuHeight));

		label1.setLayoutParams(optionsTitleParams);

		LayoutParams optionsTitleParams2 = new LayoutParams(
				(int) (0.5926036F * menuWidth),
				(int) (0.0911695F * menuHeight));

		optionsTitleParams2.addRule(RelativeLayout.BELOW, R.id.tv1);

		optionsTitleParams2.topMargin = (int) ((screenHeight - menuHeight) / 2.0F + 0.0269627F * menuHeight - 1);

		label2.setLayoutParams(optionsTitleParams2);

		LayoutParams optionsTitleParams3 = new LayoutParams(
				(int) (0.5926036F * menuWidth),
				(int) (0.0911695F * menuHeight));

		optionsTitleParams3.addRule(RelativeLayout.BELOW, R.id.tv2);

		optionsTitleParams3.topMargin = (int) ((screenHeight - menuHeight) / 2.0F + 0.0649627F * menuHeight - 1);

		label3.setLayoutParams(optionsTitleParams3);

		LayoutParams optionsTitleParams4 = new LayoutParams(
				(int) (0.5926036F * menuWidth),
				(int) (0.0911695F * menuHeight));

		optionsTitleParams4.addRule(RelativeLayout.BELOW, R.id.tv3);

		optionsTitleParams4.topMargin = (int) ((screenHeight - menuHeight) / 2.0F + 0.0689627F * menuHeight - 1);
		label4.setLayoutParams(optionsTitleParams4);

		LayoutParams optionsTitleParams5 = new LayoutParams(
				(int) (0.5926036F * menuWidth),
				(int) (0.0911695F * menuHeight));

		optionsTitleParams5.addRule(RelativeLayout.BELOW, R.id.tv5);

		optionsTitleParams5.topMargin = (int) ((screenHeight - menuHeight) / 2.0F + 0.0659627F * menuHeight - 1);
		label5.setLayoutParams(optionsTitleParams5);

		// setTextSize takes sp. Above 1300 px the labels get width / 80 (1920 px gives 24 sp), and
		// otherwise width / 40. At 680 px or less, the block below overrides with width / 25 (680
		// px gives 27.2 sp).
		if (layoutWidth > 1300) {
			label1.setTextSize((menuWidth * 1) / 80);
			label2.setTextSize((menuWidth * 1) / 80);
			label3.setTextSize((menuWidth * 1) / 80);
			label4.setTextSize((menuWidth * 1) / 80);
			label5.setTextSize((menuWidth * 1) / 80);
			settingsTitle.setTextSize((menuWidth * 1) / 62);
			reloadText.setTextSize((menuWidth * 1) / 57);
		}else{
			label1.setTextSize((menuWidth * 1) / 40);
			label2.setTextSize((menuWidth * 1) / 40);
			label3.setTextSize((menuWidth * 1) / 40);
			label4.setTextSize((menuWidth * 1) / 40);
			label5.setTextSize((menuWidth * 1) / 40);
			settingsTitle.setTextSize((menuWidth * 1) / 32);
			reloadText.setTextSize((menuWidth * 1) / 25);
		}

		if (layoutWidth <= 680) {

			label1.setTextSize((menuWidth * 1) / 25);
			label2.setTextSize((menuWidth * 1) / 25);
			label3.setTextSize((menuWidth * 1) / 25);
			label4.setTextSize((menuWidth * 1) / 25);
			label5.setTextSize((menuWidth * 1) / 25);
			settingsTitle.setTextSize((menuWidth * 1) / 15);
			reloadText.setTextSize((menuWidth * 1) / 10);

		}

		LayoutParams threeDotsParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// When mainLayout fills the screen, the options layout starts about 78% of the way down
		// it.
		threeDotsParams.topMargin = (int) ((screenHeight - menuHeight) / 2.0F
				+ 0.7789627F * menuHeight - 1);

		optionsLayout.setLayoutParams(threeDotsParams);

		LayoutParams optionsButtonParams = new LayoutParams(
				(int) (0.19236363F * menuWidth),
				(int) (0.30236363F * menuHeight));

		optionsButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		optionsButton.setLayoutParams(optionsButtonParams);

		// Muzzle-flash box for spawnFrameAnimation, placed from about 84% of the gun width.
		flashWidth = (int) (gunWidth * 0.22410364F);
		flashHeight = (int) (viewHeight * 0.2800819F);

		flashLeftMargin = (int) (gunWidth * 0.8370819F);
		flashTopMargin = (int) ((screenHeight - viewHeight) / 2.0F
                + 0.0390627F * viewHeight - 1 - statusBarHeight);

        // Default bullet size; fillAmmoGrid overwrites it with its own width-dependent factors on
        // each fill.
        ammoWidth = (int) (gunWidth * 0.02410364F);
        ammoHeight = (int) (viewHeight * 0.1000819F);

	}


	/**
	 * Turns the torch off after the delay ejectShell posts, reusing the parameters that ejectShell
	 * filled in, unless onPause has released the camera meanwhile.
	 */
	static final class FlashOffTask  implements Runnable {

	    private R51_gun activity;

	    FlashOffTask(R51_gun gunActivity) {
	        this.activity = gunActivity;
	    }

	    @Override
	    public void run() {
	        if (activity.camera != null) {
	            activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	            activity.camera.setParameters(activity.cameraParams);
	        }
	    }
	}

	/**
	 * Ties the reload animation to input. At start it plays the reload sound, keeping its stream
	 * id, and makes the shoot button and magazine unclickable; at end it makes both clickable
	 * again. ShotTrigger checks shootButton, so shakes are ignored meanwhile too.
	 */
	static final class ReloadAnimationListener implements Animation.AnimationListener {

	    private R51_gun activity;

	    ReloadAnimationListener(R51_gun gunActivity) {
	        this.activity = gunActivity;
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
	        activity.shootButton.setClickable(true);
	        activity.magazineView.setClickable(true);
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	        activity.reloadStreamId = activity.reloadSound.play(activity.reloadSoundId,1,1,0,0,1);
	        activity.shootButton.setClickable(false);
	        activity.magazineView.setClickable(false);
	    }
	}

	/**
	 * Handles a tap on the reload text: resets the count to ammoPerRow and rebuilds the grid,
	 * counts toward an interstitial, and plays the reload animation unless
	 * A_main.reloadAnimationOff is set.
	 */
	static final class ReloadClickListener implements View.OnClickListener {

	    private R51_gun activity;

	    ReloadClickListener(R51_gun gunActivity) {
	        this.activity = gunActivity;
	    }

	    @Override
	    public void onClick(View v) {

	        // The grid is cleared and the count reset before the ad and animation steps, and
	        // refilled only at the end.
	        activity.ammoContainer.removeAllViews();
	        activity.ammoCount = activity.ammoPerRow;

	        if (activity.canReload) {

	            // canReload is set back to true only in the animation branch below. With
	            // reloadAnimationOff set it stays false, and later reloads skip the ad counter.
	            activity.canReload = false;

	            // Starting from 0 with adInterval 3, the interstitial is prepared on the 4th
	            // reload, then on every 3rd after that, because the increment below leaves the
	            // counter at 1 after a reset.
	            if (A_main.adCounter >= A_main.adInterval) {
	                A_main.adCounter = 0;
	                A_main.prepareInterstitial(activity);

	                // InterstitialTask shows it 1200 ms after it is prepared.
	                new Handler().postDelayed(new InterstitialTask(activity), 1200);
	            }

	            A_main.adCounter++;
	        }

	        if (!A_main.reloadAnimationOff) {

	            Animation fadeAnim = AnimationUtils.loadAnimation(
	                    activity.getApplicationContext(), R.anim.reload);

	            activity.magazineView.startAnimation(fadeAnim);
	            activity.canReload = true;

	            // Set after startAnimation; its start callback fires at the next draw, so the
	            // sound and the click blocking still happen.
	            fadeAnim.setAnimationListener(new ReloadAnimationListener(activity));

	        }

	        activity.clickCount++;
	        // fillAmmoGrid also hides the reload text, which lets fire shoot again.
	        activity.fillAmmoGrid(activity.ammoCount, activity.bulletImageId);
	    }
	}
}
