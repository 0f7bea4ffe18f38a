/*
 * Runs the gun screen. A row of bullet views stands for the magazine, and each shot removes one
 * while playing sound, vibration, muzzle flash, torch, sway, a spinning ejected shell and a frame
 * animation. bulletsLeft and the children of bulletContainer are kept in step by fillBullets,
 * HoldRepeatRunnable, the magazine tap and ReloadClickListener. onCreate wires views, sound pools
 * and listeners. onWindowFocusChanged sizes everything from the measured gun image, and a delayed
 * runnable draws the first magazine once sizes exist. onResume opens the camera used for the torch
 * and onPause releases it; a slide menu of five toggles changes options and timings.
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

public class RA extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private Context activity;

	/**
	 * Bullets remaining. Shots decrement it and every reload path resets it to bulletsPerMag,
	 * while unlimitedAmmo leaves it unchanged.
	 */
	int bulletsLeft = 20;
	int bulletsPerMag = 20;
	Camera camera = null;
	private AnimationDrawable frameAnimation;
	/**
	 * activeFrames counts frame-animation views currently on screen: spawnMuzzleFlash increments
	 * it when adding one, and that view's delayed removal decrements it.
	 */
	int bulletDrawable = R.drawable.ammo3, activeFrames;
	boolean canReload = true;
	private Vibrator vibrator;
	/**
	 * Cycled by spawnMuzzleFlash, whose index is advanced before use. Starting from 0 the order is
	 * gunf2, gunf1, gunf1, gunf2, gunf1, gunf1, and so on.
	 */
	private static final int[] gunImages = new int[] { R.drawable.gunf1,
			R.drawable.gunf2, R.drawable.gunf1, };
	private boolean flashOn, frameAnimOn, spareFlag, vibrateOn,
			slowMode;
	boolean unlimitedAmmo;
	int shotSoundId = 1, emptySoundId = 1;
	/**
	 * Milliseconds before the first held shot and between later ones: 340 normally, 1700 in slow
	 * mode.
	 */
	int holdDelay;
	/**
	 * Durations in ms are set in onCreate and by the slow-mode toggle. The pixel sizes and margins
	 * are computed in onWindowFocusChanged, and the bullet size is recomputed in fillBullets.
	 */
	private int vibrateDuration, translateDuration, shellWidth,
			shellHeight, shellLeft, shellTop, rotateDuration, swayDuration,
			frameDuration, bulletWidth, bulletHeight, frameWidth, frameHeight,
			frameLeft, frameTop;

	/**
	 * Written by ejectShell when it turns the torch on and reused by FlashOffRunnable to turn it
	 * off.
	 */
	Camera.Parameters cameraParams;
	private ImageView okImage;
	/**
	 * True while the gun rests after a finished sway, so the next shot starts with the down move.
	 * It starts false, so the first shot goes straight to the up move.
	 */
	boolean animReady;
	RelativeLayout bulletContainer;
	private RelativeLayout animLayer;
	boolean animBack;
	private ImageView bulletView;
	ImageView magazineImage;
	private ImageView networkIcon;
	private RelativeLayout holderGun, adLayout;
	private ImageView gunImage;
	ImageView muzzleFlash;

	/**
	 * Each pool holds one sample; the matching ids below are what play needs.
	 */
	SoundPool shotSoundPool, emptySoundPool, removeSoundPool, reloadSoundPool;
	int reloadSoundId, removeSoundId = 1, reloadStreamId, removeStreamId,
			reloadCount;
	TextView reloadText;
	private ScrollView menuScroll;

	private ImageButton optionsButton, bup1, bup2, bup3, bup4, bup5;
	private SLD slideMenu;
	private RelativeLayout mainLayout, optionsLayout;
	private Typeface amuroFont, reloadFont;
	private TextView tv1, tv2, tv3, tv5, tv6, title_settings;
	private PackageManager packageManager;
	/**
	 * Index into gunImages of the frame used by the previous frame animation.
	 */
	private int frameIndex = 0;
	/**
	 * Torch-on time in ms per shot before FlashOffRunnable turns it off.
	 */
	private static int flashDelay = 40;

	/**
	 * Builds a one-shot frame animation in a new view under finalAnim and hides and removes that
	 * view once playback ends. There are 20 frames: the cycled gun frame, then fram_21 down to
	 * fram_4, with fram_16 twice.
	 */
	@TargetApi(11)
	@SuppressWarnings("deprecation")
	private void spawnMuzzleFlash() {
		// The index advances even when frameAnimOn is false, so the cycle keeps moving with the
		// option off.
		frameIndex++;
		if (frameIndex >= gunImages.length)
			frameIndex = 0;
		int nextFrame = gunImages[frameIndex];
		if (frameAnimOn) {
			frameAnimation = new AnimationDrawable();
			frameAnimation.setOneShot(true);
			frameAnimation.addFrame(getResources().getDrawable(nextFrame),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_21),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_20),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_19),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_18),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_17),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_16),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_16),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_15),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_14),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_13),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_12),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_11),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_10),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_9),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_8),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_7),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_6),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_5),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_4),
					frameDuration);
			// A fresh view and holder per shot, so overlapping animations from rapid shots play
			// side by side and each removes only itself.
			final ImageView imgView = new ImageView(this);
			final RelativeLayout effectHolder = new RelativeLayout(this);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			params.topMargin = frameTop;
			params.leftMargin = frameLeft;
			imgView.setLayoutParams(params);
			final RA gun = this;
			Random r = new Random();
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				// Random tilt of -1 to 18 degrees, applied only from API 11, where setRotation
				// exists.
				imgView.setRotation(r.nextInt(20) - 1);
			}
			activeFrames++;
			effectHolder.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(R.id.finalAnim)).addView(effectHolder);
			effectHolder.addView(imgView);
			imgView.setBackgroundDrawable(frameAnimation);
			frameAnimation.setVisible(false, true);
			frameAnimation.start();
			// The delay matches total playback: 20 frames × 80 ms = 1600 ms. After that the view
			// is made invisible and removed.
			imgView.postDelayed(new Runnable() {
				@Override
				public void run() {
					imgView.setVisibility(android.view.View.INVISIBLE);
					((RelativeLayout) effectHolder.getParent()).removeView(effectHolder);
					gun.activeFrames--;
				}
			}, frameDuration * frameAnimation.getNumberOfFrames());
		}
	}

	/**
	 * Vibrates for vibrateDuration when enabled and shows the muzzle flash image for 50 ms.
	 * HoldRepeatRunnable calls this before decrementing, so the shot that uses the last bullet
	 * still flashes.
	 */
	final void vibrateAndFlash() {
		if (vibrateOn) {
			vibrator.vibrate(vibrateDuration);
		}
		if (bulletsLeft > 0) {
			muzzleFlash.setVisibility(View.VISIBLE);
			final RA gun = this;
			muzzleFlash.postDelayed(new Runnable() {
				@Override
				public void run() {
					gun.muzzleFlash
							.setVisibility(android.view.View.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Slides the magazine image when A_main.magazineAnimDisabled is false, and plays the remove
	 * sound at start and the reload sound at end. With the flag set nothing happens, including the
	 * canReload reset.
	 */
	final void playMagazineAnimation() {
		if (!A_main.magazineAnimDisabled) {
			final Animation magazineAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.translate);
			magazineImage.startAnimation(magazineAnim);
			// Re-arms ReloadClickListener's counting; it cleared the flag just before calling
			// here.
			canReload = true;
			final RA gun = this;
			magazineAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					// During the slide the shot button and magazine are unclickable.
					// TouchHoldListener then ignores new presses, and a magazine tap cannot
					// restart the slide.
					shotButton.setClickable(false);
					gun.magazineImage.setClickable(false);
					// The stream id returned by play is kept in removeStreamId; reloadStreamId
					// below is kept the same way.
					removeStreamId = removeSoundPool.play(removeSoundId, 1f,
							1f, 0, 0, 1f);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					shotButton.setClickable(true);
					gun.magazineImage.setClickable(true);
					reloadStreamId = reloadSoundPool.play(reloadSoundId, 1f,
							1f, 0, 0, 1f);
				}
			});
		}
	}

	final void playSwayAnimation() {
		// With swayDuration 160, down takes 80 ms and up 310 ms. In slowMode (640), down takes 320
		// ms and up 790 ms.
		if (!slowMode) {
			// movedown nudges the gun 10 px left with a slight tilt, and moveup returns it. Both
			// sets use setFillAfter(false), so the view ends back in its layout position.
			final AnimationSet movedown = new AnimationSet(true);
			final AnimationSet moveup = new AnimationSet(true);

			// Pivot x is absolute 0 and pivot y is twice the view's height, so the 0.2 degree turn
			// is around a point below the gun.
			final RotateAnimation rotate1 = new RotateAnimation(0.0f,
					-0.2f,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation translate1 = new TranslateAnimation(0.0f,
					-10.0f,
					0.0f, 0.0f);
			translate1.setDuration(swayDuration / 2);
			rotate1.setDuration(swayDuration / 2);
			movedown.addAnimation(rotate1);
			movedown.addAnimation(translate1);
			movedown.setFillAfter(false);
			movedown.setFillBefore(true);

			final RotateAnimation rotate = new RotateAnimation(-0.2f, 0.0f,
					Animation.ABSOLUTE,
					0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation translate = new TranslateAnimation(-10.0f,
					0.0f, 0.0f,
					0.0f);
			translate.setDuration(swayDuration + 150);
			rotate.setDuration(swayDuration + 150);
			moveup.addAnimation(rotate);
			moveup.addAnimation(translate);
			moveup.setFillAfter(false);
			moveup.setFillBefore(true);
			// From rest the down move plays and its end starts the up move. Mid-sway the code
			// jumps straight to the up move and spawns the frame animation here, because
			// movedown's start callback, which normally spawns it, will not run.
			if (animReady) {
				animLayer.startAnimation(movedown);
			} else {
				animLayer.startAnimation(moveup);
				spawnMuzzleFlash();
			}
			final RA gun = this;
			movedown.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					// Clearing animReady at the start of the down move makes a shot during this
					// sway take the moveup branch.
					animReady = false;
					spawnMuzzleFlash();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animLayer.startAnimation(moveup);
					animBack = true;
					animLayer.startAnimation(moveup);
				}
			});
			moveup.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					animBack = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animReady = true;
				}
			});
		} else {
			final AnimationSet movedown = new AnimationSet(true);
			final AnimationSet moveup = new AnimationSet(true);

			final RotateAnimation rotate1 = new RotateAnimation(0.0f,
					-0.2f,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation translate1 = new TranslateAnimation(0.0f,
					-10.0f,
					0.0f, 0.0f);
			translate1.setDuration(swayDuration / 2);
			rotate1.setDuration(swayDuration / 2);
			movedown.addAnimation(rotate1);
			movedown.addAnimation(translate1);
			movedown.setFillAfter(false);
			movedown.setFillBefore(true);

			final RotateAnimation rotate = new RotateAnimation(-0.2f, 0.0f,
					Animation.ABSOLUTE,
					0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
			final TranslateAnimation translate = new TranslateAnimation(-10.0f,
					0.0f, 0.0f,
					0.0f);
			translate.setDuration(swayDuration + 150);
			// In slow mode the up rotation lasts swayDuration + 100 (740 ms), 50 ms less than its
			// translation.
			rotate.setDuration(swayDuration + 100);
			moveup.addAnimation(rotate);
			moveup.addAnimation(translate);
			moveup.setFillAfter(false);
			moveup.setFillBefore(true);

			if (animReady) {
				animLayer.startAnimation(movedown);
			} else {
				animLayer.startAnimation(moveup);
				spawnMuzzleFlash();
			}
			final RA gun = this;
			movedown.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animReady = false;
					spawnMuzzleFlash();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animLayer.startAnimation(moveup);
					animBack = true;
				}
			});
			moveup.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					animBack = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Only the slow-mode branch makes the shot button clickable again when the
					// sway ends.
					gun.shotButton.setClickable(true);
					animReady = true;
				}
			});
		}
	}

	/**
	 * Replays the translate2 animation on the small indicator image. It is called on every shot
	 * and again when the magazine runs empty.
	 */
	final void playOkAnimation() {
		final Animation okAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.translate2);
		okImage.startAnimation(okAnim);
	}
	
	/**
	 * Uses the camera opened in onResume when the device has a flash and flashOn is set; without an
	 * open camera the torch is skipped. The torch is switched on here and turned off flashDelay ms
	 * later.
	 */
	@TargetApi(11)
	final void ejectShell() {
		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			if (flashOn && camera != null) {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview();
				Handler handler1 = new Handler();
				handler1.postDelayed(new FlashOffRunnable(this), flashDelay);
			}
		}
		// Each shell gets its own random tilt, spin start and path.
		Random r = new Random();
		ImageView shellImage = new ImageView(this);
		RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);

		relp.leftMargin = shellLeft;
		relp.topMargin = shellTop;

		shellImage.setLayoutParams(relp);
		shellImage.setImageResource(R.drawable.ammo3_shll);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// Tilts the shell by -50 to 19 degrees around both x and y, only from API 11.
			shellImage.setRotationX(r.nextInt(70) - 50);
			shellImage.setRotationY(r.nextInt(70) - 50);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.caura_lay);
		// Caps caura_lay at five children by dropping its oldest child before adding. With five
		// present, one is removed and the new shell makes five again.
		if (layout.getChildCount() > 4) {
			layout.removeViewAt(0);
		}
		layout.addView(shellImage);

		AnimationSet set = new AnimationSet(true);
		// Spins from -2 to -1360 degrees around the shell's centre, about 3.8 turns per run. With
		// repeat count 5 that is six runs of rotateDuration each.
		RotateAnimation rotate1 = new RotateAnimation(-2.00f, -1360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate1.setInterpolator(new AccelerateDecelerateInterpolator());
		rotate1.setDuration(rotateDuration);
		rotate1.setRepeatMode(Animation.RESTART);
		// A negative offset of 0 to 549 ms starts each shell part-way into its spin, so shells do
		// not tumble in unison.
		rotate1.setStartOffset(-r.nextInt(550));
		rotate1.setRepeatCount(5);
		set.addAnimation(rotate1);
		// Moves the shell sideways from 0 to between -0.40 and 0.10 of the parent width, and down
		// by 2.0 to 3.0 parent heights, over translateDuration.
		TranslateAnimation mover = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.10f + r.nextFloat() / -2.00f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 2.00f + r.nextFloat());
		mover.setDuration(translateDuration);
		set.addAnimation(mover);
		// fillAfter keeps the shell at its end point; the view itself is only removed by the
		// five-child cap above.
		set.setFillAfter(true);
		shellImage.startAnimation(set);
	}

	// Lays the bullets out in rows of bulletsPerMag, each row below the previous one
	public final void fillBullets(int bulletsCount, int imageRes) {
		// Full rows come from integer division and the remainder shortens only the last row. With
		// 20 bullets and bulletsPerMag 20 there is one row, remainder 0, so 20 views. A count
		// below bulletsPerMag gives zero rows and adds nothing.
		int bulletsH = bulletsCount / bulletsPerMag;
		int remBullets = bulletsCount % bulletsPerMag;
		// Measured sizes are zero before the first layout pass, which is why onCreate delays the
		// first call.
		float gunWidth = gunImage.getMeasuredWidth();
		float gunHeight = gunImage.getMeasuredHeight();
		float layWidth = mainLayout.getMeasuredWidth();

		reloadText.setVisibility(TextView.INVISIBLE);
		// Wide layouts use smaller ratios. For a 1000 px wide gun image, bullets are 17 px wide at
		// 1200 px or more and 26 px otherwise.
		if (layWidth >= 1200) {
			bulletWidth = (int) (gunWidth * 0.01710364f);
			bulletHeight = (int) (gunHeight * 0.1500819f);
		} else {

			bulletWidth = (int) (gunWidth * 0.02610364f);
			bulletHeight = (int) (gunHeight * 0.2300819f);

		}
		// The first row is anchored below the gun image, and each later row below the last bullet
		// of the previous row.
		int lastID = R.id.gunImageView;
		// Bullet ids are consecutive from 1000, so getId() - 1 is always the bullet just placed to
		// the left.
		int k = 1000;
		while (bulletsH > 0) {
			int activeBullets = bulletsPerMag;
			if (bulletsH == 1 & remBullets != 0) {
				activeBullets = Math.min(bulletsPerMag, remBullets);
			}
			for (int i = 0; i < activeBullets; i++) {
				bulletView = new ImageView(this);
				bulletView.setId(k);
				bulletView.setImageResource(imageRes);

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						bulletWidth, bulletHeight);
				bulletView.setAdjustViewBounds(true);
				if (i == 0) {
					rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					rlp.addRule(RelativeLayout.RIGHT_OF, bulletView.getId() - 1);
				}
				rlp.addRule(RelativeLayout.BELOW, lastID);
				bulletView.setLayoutParams(rlp);
				// Views are appended in order, so the last child is the rightmost bullet of the
				// last row; HoldRepeatRunnable removes exactly that one per shot.
				bulletContainer.addView(bulletView);
				k++;
			}
			lastID = k - 1;
			bulletsH--;
		}
	}


	@Override
	public void onBackPressed() {
		// When slideMenu.hide() returns false, mainLayout is emptied and the normal back action
		// runs. Otherwise back only toggles the slide menu.
		if (!slideMenu.hide()) {
			for (int i = 0; i < 20; i++) {

				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}
			}

			super.onBackPressed();
		} else {
			slideMenu.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the main layout, which is clickable only after the options button opened the
		// menu, toggles the menu when hide() is true and makes the layout unclickable again.
		case (R.id.main_rel):
			if (slideMenu.hide()) {
				slideMenu.toggle();
				mainLayout.setClickable(false);
			}
			break;
		case (R.id.bup1):
			// With unlimitedAmmo set, shots stop consuming bullets. Turning it on also refills and
			// redraws a full magazine.
			if (!unlimitedAmmo) {
				bup1.setImageResource(R.drawable.checkv_on);
				unlimitedAmmo = true;
				bulletsLeft = bulletsPerMag;
				bulletContainer.removeAllViews();
				fillBullets(bulletsLeft, bulletDrawable);
			} else {
				bup1.setImageResource(R.drawable.check_offvb);
				unlimitedAmmo = false;
			}
			break;
		case (R.id.bup2):
			// Read only by ejectShell, which uses the torch when this is on and a camera is open.
			if (!flashOn) {
				bup2.setImageResource(R.drawable.checkv_on);
				flashOn = true;
			} else {
				bup2.setImageResource(R.drawable.check_offvb);
				flashOn = false;
			}
			break;
		case (R.id.bup3):
			// Slow mode stretches every effect and the hold repeat. holdDelay 1700 instead of 340
			// drops held fire from about 2.9 to about 0.6 shots per second. frameDuration stays 80
			// in both modes.
			if (!slowMode) {
				bup3.setImageResource(R.drawable.checkv_on);
				slowMode = true;
				rotateDuration = 4400;
				translateDuration = 4200;
				swayDuration = 640;
				vibrateDuration = 150;
				holdDelay = 1700;

				frameDuration = 80;
			} else {
				bup3.setImageResource(R.drawable.check_offvb);
				slowMode = false;
				rotateDuration = 1100;
				translateDuration = 700;
				swayDuration = 160;
				vibrateDuration = 75;
				holdDelay = 340;
				frameDuration = 80;
			}
			break;
		case (R.id.bup4):
			if (!vibrateOn) {
				bup4.setImageResource(R.drawable.checkv_on);
				vibrateOn = true;
			} else {
				bup4.setImageResource(R.drawable.check_offvb);
				vibrateOn = false;
			}
			break;
		case (R.id.bup5):
			if (!frameAnimOn) {
				bup5.setImageResource(R.drawable.checkv_on);
				frameAnimOn = true;
			} else {
				bup5.setImageResource(R.drawable.check_offvb);
				frameAnimOn = false;
			}
			break;
		// A magazine tap refills and redraws like ReloadClickListener, but does not touch
		// canReload or the A_main reload counter.
		case (R.id.magazin_id):
			bulletContainer.removeAllViews();
			bulletsLeft = bulletsPerMag;
			playMagazineAnimation();
			reloadCount++;
			fillBullets(bulletsLeft, bulletDrawable);
			break;
		// A click only plays the empty sound at zero bullets; firing itself comes from
		// TouchHoldListener and HoldRepeatRunnable.
		case (R.id.buttonShot):
			if (bulletsLeft == 0) {
				emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			break;
		// Opening the menu makes mainLayout clickable, so a tap outside the menu can close it.
		case (R.id.options):
			slideMenu.toggle();
			mainLayout.setClickable(true);
			break;
		}
	}

	/**
	 * Its clickable flag doubles as a lock: the magazine slide and the startup delay clear it, and
	 * TouchHoldListener ignores presses while it is clear.
	 */
	Button shotButton;
	private AdView adView;

	/**
	 * Layout sizes are zero until the first layout pass, so the first fillBullets is delayed 500
	 * ms. The shot button stays unclickable until then, and TouchHoldListener ignores presses
	 * while it is unclickable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All findViewById lookups below depend on this layout being set first.
		setContentView(R.layout.azr);
		activity = this;
		shotButton = (Button) findViewById(R.id.buttonShot);
		final float density = getResources().getDisplayMetrics().density;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = activity.getPackageManager();

		bulletContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		animLayer = (RelativeLayout) findViewById(R.id.for_anim);

		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
		animLayer = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slideMenu = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
		muzzleFlash = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		amuroFont = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		title_settings = (TextView) findViewById(R.id.title_setting_id);
		networkIcon = (ImageView) findViewById(R.id.zzzid);
		bup1 = (ImageButton) findViewById(R.id.bup1);
		bup2 = (ImageButton) findViewById(R.id.bup2);
		bup3 = (ImageButton) findViewById(R.id.bup3);
		bup4 = (ImageButton) findViewById(R.id.bup4);
		bup5 = (ImageButton) findViewById(R.id.bup5);

		magazineImage = (ImageView) findViewById(R.id.magazin_id);
		holderGun = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		magazineImage.setOnClickListener(this);
		bup1.setOnClickListener(this);
		bup2.setOnClickListener(this);
		bup3.setOnClickListener(this);
		bup4.setOnClickListener(this);
		bup5.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);
		tv1.setTextColor(getResources().getColor(R.color.sva));
		tv2.setTextColor(getResources().getColor(R.color.sva));
		tv3.setTextColor(getResources().getColor(R.color.sva));
		tv5.setTextColor(getResources().getColor(R.color.sva));
		tv6.setTextColor(getResources().getColor(R.color.sva));

		tv1.setTypeface(amuroFont);
		tv2.setTypeface(amuroFont);
		tv3.setTypeface(amuroFont);
		tv5.setTypeface(amuroFont);
		tv6.setTypeface(amuroFont);
		title_settings.setTypeface(amuroFont);
		reloadText.setTypeface(reloadFont);

		tv1.setMaxLines(1);
		tv2.setMaxLines(1);
		tv3.setMaxLines(1);
		tv5.setMaxLines(1);
		tv6.setMaxLines(1);
		title_settings.setMaxLines(1);
		reloadText.setMaxLines(1);

		// Defaults match the normal timings set in onClick.
		rotateDuration = 1100;
		translateDuration = 700;
		swayDuration = 160;
		vibrateDuration = 75;
		holdDelay = 340;
		frameDuration = 80;

		final AdRequest.Builder builder = new AdRequest.Builder();
		// Only the emulator is registered as a test device for the ad request.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		final AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);

		flashOn = false;
		frameAnimOn = true;
		unlimitedAmmo = false;
		spareFlag = false;
		vibrateOn = true;
		slowMode = false;
		// Each pool lets at most two of its streams play at once.
		shotSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		removeSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		shotSoundId = shotSoundPool.load(this, R.raw.ar_shot, 1);
		emptySoundId = emptySoundPool.load(this, R.raw.empty4, 1);
		removeSoundPool.load(this, R.raw.remove1, 1);
		reloadSoundId = reloadSoundPool.load(this, R.raw.reload6, 1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		reloadText.setVisibility(TextView.INVISIBLE);
		reloadCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The RELOAD text, shown when bullets run out, reloads on tap through ReloadClickListener.
		reloadText.setOnClickListener(new ReloadClickListener(this));

		// Hold-to-fire goes through TouchHoldListener; the click listener set above only handles
		// the empty sound.
		shotButton.setOnTouchListener(new TouchHoldListener(this));

		// Stays unclickable until the delayed first fill below runs.
		shotButton.setClickable(false);
		networkIcon.setVisibility(RelativeLayout.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		final RA gun = this;
		gunImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				fillBullets(bulletsLeft, bulletDrawable);
				shotButton.setClickable(true);
				// If the first fill did not produce exactly one magazine of views (a magazine tap
				// or the ammo option already filled it), the bullets are redrawn for a full count.
				if (bulletContainer.getChildCount() != bulletsPerMag) {
					bulletContainer.removeAllViews();
					shotButton.setClickable(true);
					magazineImage.setClickable(true);
					bulletsLeft = bulletsPerMag;
					fillBullets(bulletsLeft, bulletDrawable);
				}
			}
		}, 500);



	}

	/**
	 * Runs on every focus change and lays out the magazine, indicator, shot button, shell origin,
	 * menu and texts as fractions of the measured gun image and main layout. Vertical positions
	 * add (heightDisplay - gunHeight) / 2 to centre on the display. For a 1080 px display, a 600
	 * px high and 1200 px wide gun, the magazine top is (int)(240 + 347.6 - 1) = 586 and its left
	 * margin (int)(482.9) = 482.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int heightDisplay = getResources().getDisplayMetrics().heightPixels;
		float gunWidth = gunImage.getMeasuredWidth();
		float gunHeight = gunImage.getMeasuredHeight();
		float layWidth = holderGun.getMeasuredWidth();

		// The network icon is sized and shown only while adLayout has fewer than two children, and
		// only when the active network reports connected.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (gunWidth * 0.01509965f));
			networkIcon.setLayoutParams(rlp);
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivity.getActiveNetworkInfo();
			boolean isConnected = (network != null && network.isConnected()) ? true
					: false;
			if (isConnected)
				networkIcon.setVisibility(RelativeLayout.VISIBLE);
		}

		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.140408f),
				(int) (gunHeight * 0.4007354f));

		rlp3.leftMargin = (int) (gunWidth * 0.4024292f);
		rlp3.topMargin = (int) (((heightDisplay - gunHeight) / 2)
				+ gunHeight * 0.5793653f - 1);
		magazineImage.setLayoutParams(rlp3);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.0362033660f),
				(int) (gunHeight * 0.06916950f));

		rlp1.leftMargin = (int) (gunWidth * 0.3449182f);
		rlp1.topMargin = (int) (((heightDisplay - gunHeight) / 2)
				+ gunHeight * 0.6067627f - 1);
		okImage.setLayoutParams(rlp1);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				(int) (gunWidth * 0.09203364f),
				(int) (gunHeight * 0.3271695f));

		rlp2.leftMargin = (int) (gunWidth * 0.3209182f);
		rlp2.topMargin = (int) (((heightDisplay - gunHeight) / 2)
				+ gunHeight * 0.5007627f - 1);
		shotButton.setLayoutParams(rlp2);

		shellWidth = (int) (gunWidth * 0.087909f);
		shellHeight = (int) (gunHeight * 0.04295930f);
		shellLeft = (int) (gunWidth * 0.4494292f);
		shellTop = (int) (((heightDisplay - gunHeight) / 2)
				+ gunHeight * 0.42990090f - 1);
		float layWidthMenu = mainLayout.getMeasuredWidth();
		float layHeightMenu = mainLayout.getMeasuredHeight();
		float layWidthTv = mainLayout.getMeasuredWidth();
		float layHeightTv = mainLayout.getMeasuredHeight();
		float layWidthSc = mainLayout.getMeasuredWidth();
		// The menu is 30% of the main layout's width, or 40% at 700 px or less. 1280 px gives 384
		// and 640 px gives 256.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				(int) (layWidthSc * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(flp);
		if (layWidthSc <= 700) {
			FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
					(int) (layWidthSc * 0.4000364f),
					FrameLayout.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(flp2);
		}
		RelativeLayout.LayoutParams rlpTest1 = new RelativeLayout.LayoutParams(
				(int) (layWidthMenu * 0.2426036f),
				(int) (layHeightMenu * 0.1411695f));
		rlpTest1.topMargin = (int) (((heightDisplay - layHeightMenu) / 2)
				+ layHeightMenu * 0.0179630f - 1);

		bup1.setLayoutParams(rlpTest1);
		RelativeLayout.LayoutParams rlpTest2 = new RelativeLayout.LayoutParams(
				(int) (layWidthMenu * 0.2426036f),
				(int) (layHeightMenu * 0.1411700f));
		rlpTest2.addRule(RelativeLayout.BELOW, R.id.bup1);
		rlpTest2.topMargin = (int) (((heightDisplay - layHeightMenu) / 2)
				+ layHeightMenu * 0.0179630f - 1);

		bup2.setLayoutParams(rlpTest2);
		RelativeLayout.LayoutParams rlpTest3 = new RelativeLayout.LayoutParams(
				(int) (layWidthMenu * 0.2426036f),
				(int) (layHeightMenu * 0.1411700f));
		rlpTest3.addRule(RelativeLayout.BELOW, R.id.bup2);
		rlpTest3.topMargin = (int) (((heightDisplay - layHeightMenu) / 2)
				+ layHeightMenu * 0.0179630f - 1);

		bup3.setLayoutParams(rlpTest3);
		RelativeLayout.LayoutParams rlpTest4 = new RelativeLayout.LayoutParams(
				(int) (layWidthMenu * 0.2426036f),
				(int) (layHeightMenu * 0.1411700f));
		rlpTest4.addRule(RelativeLayout.BELOW, R.id.bup3);
		rlpTest4.topMargin = (int) (((heightDisplay - layHeightMenu) / 2)
				+ layHeightMenu * 0.0179630f - 1);


		bup4.setLayoutParams(rlpTest4);
		RelativeLayout.LayoutParams rlpTest5 = new RelativeLayout.LayoutParams(
				(int) (layWidthMenu * 0.2426036f),
				(int) (layHeightMenu * 0.1411700f));
		rlpTest5.addRule(RelativeLayout.BELOW, R.id.bup4);
		rlpTest5.topMargin = (int) (((heightDisplay - layHeightMenu) / 2)
				+ layHeightMenu * 0.0179630f - 1);

		bup5.setLayoutParams(rlpTest5);
		RelativeLayout.LayoutParams rlpRW = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.9926037f),
				(int) (layHeightTv * 0.1811700f));
		tv1.setLayoutParams(rlpRW);
		RelativeLayout.LayoutParams rlpR1 = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.5926036f),
				(int) (layHeightTv * 0.0911695f));

		rlpR1.addRule(RelativeLayout.BELOW, R.id.tv1);
		rlpR1.topMargin = (int) (((heightDisplay - layHeightTv) / 2)
				+ layHeightTv * 0.0269627f - 1);
		tv2.setLayoutParams(rlpR1);
		RelativeLayout.LayoutParams rlpR2 = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.5926036f),
				(int) (layHeightTv * 0.0911695f));

		rlpR2.addRule(RelativeLayout.BELOW, R.id.tv2);
		rlpR2.topMargin = (int) (((heightDisplay - layHeightTv) / 2)
				+ layHeightTv * 0.0649627f - 1);
		tv3.setLayoutParams(rlpR2);
		RelativeLayout.LayoutParams rlpR3 = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.5926036f),
				(int) (layHeightTv * 0.0911695f));
		rlpR3.addRule(RelativeLayout.BELOW, R.id.tv3);
		rlpR3.topMargin = (int) (((heightDisplay - layHeightTv) / 2)
				+ layHeightTv * 0.0689627f - 1);
		tv5.setLayoutParams(rlpR3);
		RelativeLayout.LayoutParams rlpR4 = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.5926036f),
				(int) (layHeightTv * 0.0911695f));
		rlpR4.addRule(RelativeLayout.BELOW, R.id.tv5);
		rlpR4.topMargin = (int) (((heightDisplay - layHeightTv) / 2)
				+ layHeightTv * 0.0659627f - 1);
		tv6.setLayoutParams(rlpR4);
		// Text sizes are sp values derived from layout width: width/80 above 1300 px, else
		// width/40, then width/25 at 680 px or less. 1920 gives 24, 1280 gives 32, 640 gives 25.6.
		if (layWidthMenu > 1300) {
			tv1.setTextSize(layWidthTv / (float) 80);
			tv2.setTextSize(layWidthTv / (float) 80);
			tv3.setTextSize(layWidthTv / (float) 80);
			tv5.setTextSize(layWidthTv / (float) 80);
			tv6.setTextSize(layWidthTv / (float) 80);
			title_settings.setTextSize(layWidthTv / (float) 62);
			reloadText.setTextSize(layWidthTv / (float) 57);
		} else {
			tv1.setTextSize(layWidthTv / (float) 40);
			tv2.setTextSize(layWidthTv / (float) 40);
			tv3.setTextSize(layWidthTv / (float) 40);
			tv5.setTextSize(layWidthTv / (float) 40);
			tv6.setTextSize(layWidthTv / (float) 40);
			title_settings.setTextSize(layWidthTv / (float) 32);
			reloadText.setTextSize(layWidthTv / (float) 25);
		}
		if (layWidthMenu <= 680) {
			tv1.setTextSize(layWidthTv / (float) 25);
			tv2.setTextSize(layWidthTv / (float) 25);
			tv3.setTextSize(layWidthTv / (float) 25);
			tv5.setTextSize(layWidthTv / (float) 25);
			tv6.setTextSize(layWidthTv / (float) 25);
			title_settings.setTextSize(layWidthTv / (float) 15);
			reloadText.setTextSize(layWidthTv / (float) 10);
		}
		RelativeLayout.LayoutParams rlpRR = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlpRR.topMargin = (int) (((heightDisplay - layHeightTv) / 2)
				+ layHeightTv * 0.7789627f - 1);

		optionsLayout.setLayoutParams(rlpRR);
		RelativeLayout.LayoutParams rlpRO = new RelativeLayout.LayoutParams(
				(int) (layWidthTv * 0.19236363f),
				(int) (layHeightTv * 0.30236363f));
		rlpRO.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		optionsButton.setLayoutParams(rlpRO);

		// Size and position of the frame animation views created by spawnMuzzleFlash.
		frameWidth = (int) (gunWidth * 0.14410365f);
		frameHeight = (int) (gunHeight * 0.2700819f);
		frameLeft = (int) (gunWidth * 0.9170819f);
		frameTop = (int) (gunHeight * 0.3880627f + ((heightDisplay - gunHeight) / 2) - 1);

		// Replaced by the ratios in fillBullets on every refill.
		bulletWidth = (int) (gunWidth * 0.02410364f);
		bulletHeight = (int) (gunHeight * 0.1000819f);
	}

	/**
	 * Returns false for every view, so it never consumes a touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.buttonShot:
			break;
		}

		return false;
	}

	/**
	 * The menu key toggles the slide menu and consumes the event; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slideMenu.toggle();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Releases all four sound pools and the ad view when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		shotSoundPool.release();
		emptySoundPool.release();
		removeSoundPool.release();
		reloadSoundPool.release();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	/**
	 * Releasing the camera here also turns a later FlashOffRunnable into a no-op, since it checks
	 * for null. onResume opens the camera again.
	 */
	@Override
	protected void onPause() {
		shotSoundPool.autoPause();
		emptySoundPool.autoPause();
		removeSoundPool.autoPause();
		reloadSoundPool.autoPause();
		if (adView != null)
			adView.pause();
		super.onPause();

		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA) && camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		shotSoundPool.autoResume();
		emptySoundPool.autoResume();
		removeSoundPool.autoResume();
		reloadSoundPool.autoResume();
		if (adView != null)
			adView.resume();
		super.onResume();

		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// Opens the camera only if none is held, so repeated resumes do not open it twice.
			if (camera == null) {
				try {
					camera = Camera.open();
				} catch (RuntimeException e) {
					// Another app holds the camera: camera stays null and the torch is skipped.
				}
			}
		}

	}


	/**
	 * Turns the torch off with the params ejectShell stored, unless onPause has released the camera.
	 */
	static final class FlashOffRunnable implements Runnable {
		/**
		 * The activity whose camera and stored cameraParams are used.
		 */
		private RA owner;
	
		FlashOffRunnable(RA _owner){
			this.owner=_owner;
		}

		@Override
		public void run() {
			if (owner.camera != null) {
				owner.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				owner.camera.setParameters(owner.cameraParams);
			}
		}
	}

	/**
	 * Reloads from the RELOAD text. Every click refills, but it counts toward the ad interstitial
	 * only while canReload is set. playMagazineAnimation sets it again, so with
	 * A_main.magazineAnimDisabled on, only the first click counts.
	 */
	static final class ReloadClickListener implements View.OnClickListener {
		private RA gun;

		ReloadClickListener(RA ra) {
			gun = ra;
		}

		@Override
		public final void onClick(View v) {
			// The old views are cleared before fillBullets, so a reload never doubles the row.
			gun.bulletContainer.removeAllViews();
			gun.bulletsLeft = gun.bulletsPerMag;
			if (gun.canReload) {
				gun.canReload = false;
				// counts reloads; at the limit the counter restarts and the main activity is notified
				if (A_main.reloadClicks >= A_main.reloadClickLimit) {
					A_main.reloadClicks = 0;
					A_main.prepareInterstitial(gun);
					// The interstitial is prepared now and ReloadDelayRunnable shows it 1200 ms
					// later.
					new Handler().postDelayed(new ReloadDelayRunnable(gun), 1200);
				}
				// Incremented after the limit check, so with reloadClicks at the limit it resets
				// to 0 and ends at 1.
				A_main.reloadClicks++;
			}

			gun.playMagazineAnimation();
			gun.reloadCount++;
			gun.fillBullets(gun.bulletsLeft, gun.bulletDrawable);
		}
	}
}
