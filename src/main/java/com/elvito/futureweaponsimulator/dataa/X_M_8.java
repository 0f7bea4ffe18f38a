/*
 * Runs a gun simulator screen. onCreate finds the views, loads sounds, adds an ad banner, attaches
 * listeners and sets default timings, then builds the bullet grid after a 500 ms delay.
 * onWindowFocusChanged sizes and places the overlays as fractions of the measured gun image and
 * main layout. While the trigger is held, ReloadTouchListener and RepeatFireRunnable read and
 * change this class's package-private fields (bulletsLeft, bulletContainer, reloadText,
 * triggerDelay, the sound pools) and call wobbleOkImage, swingLayout, vibrateAndFlash and
 * ejectShell for each shot. A reload from the magazine image or the reload text empties
 * bulletContainer, resets bulletsLeft to magazineSize, plays the reload animation while firing is
 * blocked, and rebuilds the grid with loadBullets. The camera used as a torch is opened in
 * onResume and released in onPause, and the sound pools are paused and resumed with the activity
 * and released in onDestroy.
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

public class X_M_8 extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Set to this in onCreate and used there to fetch the PackageManager.
	 */
	private Context context;
	private RelativeLayout gunLayout;
	/**
	 * Each sound has its own pool, created in onCreate with room for two streams. Every play call
	 * passes full left and right volume, priority 0, no loop and normal rate.
	 */
	SoundPool shotPool, emptyPool, reloadPool, reloadPullPool;
	/**
	 * These start at 1 and are replaced in onCreate by the ids that each pool's load returns.
	 */
	int shotSoundId = 1, emptySoundId = 1, reloadSoundId = 1,
			reloadPullSoundId;
	private PackageManager packageManager;
	/**
	 * Null whenever no camera is held. onResume opens it and onPause releases it and sets it back
	 * to null, and both ejectShell and FlashOffRunnable check for null before they touch it.
	 */
	Camera camera = null;
	/**
	 * Filled by ejectShell when it turns the torch on, and reused by FlashOffRunnable to switch
	 * the flash mode off again.
	 */
	Camera.Parameters cameraParams;
	int reloadStream, reloadPullStream;
	/**
	 * The drawable given to every bullet view that loadBullets creates.
	 */
	int bulletImage = R.drawable.bullet6v;

	/**
	 * triggerReleased flips on each armImage touch that onTouch handles. onCreate sets
	 * flashEnabled, slowMode and idleFlag to false and vibrateEnabled and frameAnimEnabled to
	 * true. The bup buttons in onClick toggle the settings flags.
	 */
	private boolean triggerReleased = true, flashEnabled, vibrateEnabled,
			slowMode, idleFlag, frameAnimEnabled;
	/**
	 * When true, RepeatFireRunnable fires without removing bullet views or decreasing bulletsLeft.
	 */
	boolean infiniteAmmo;
	private ImageView gunImage, armImage;
	/**
	 * Shown by vibrateAndFlash for 50 ms per shot.
	 */
	ImageView flashImage;
	private ImageButton optionsButton, bulletsButton, flashButton, slowModeButton,
			vibrateButton, frameButton;
	private TextView settingsTitle;

	private TextView label1, label2, label3, label5, label6;
	/**
	 * RepeatFireRunnable fires only while this is INVISIBLE and shows it when bulletsLeft reaches
	 * 0. loadBullets hides it again. Clicking it reloads through ReloadClickListener.
	 */
	TextView reloadText;
	/**
	 * ReloadTouchListener ignores presses while this is not clickable. onCreate disables it until
	 * the delayed grid setup, and playReload disables it for the length of the reload animation.
	 */
	Button fireButton;

	/**
	 * The shot code removes the child at index bulletsLeft - 1 before it decrements, so the count
	 * must match bulletContainer's child count. With 30 bullets, the first shot removes child 29
	 * and leaves 29.
	 */
	int bulletsLeft = 30;
	private RelativeLayout mainLayout;
	private ScrollView scrollMenu;
	private RelativeLayout optionsLayout;
	private Typeface customFont, reloadFont;

	private Vibrator vibrator;

	private ImageView networkImage;
	private ImageView lastBullet;
	/**
	 * Holds one ImageView per bullet, added in order by loadBullets, so the last child is the next
	 * bullet to be removed.
	 */
	RelativeLayout bulletContainer;

	/**
	 * Incremented when spawnFrameEffect adds a muzzle effect and decremented when that effect's
	 * holder is removed, so it counts the effects on screen.
	 */
	int activeAnimations = 0;

	/**
	 * The phase flag for swingLayout. It is false at first, so the first shot plays only the
	 * return sway and its frame effect. The outward phase clears it when it starts, and the return
	 * phase sets it to true when it ends.
	 */
	boolean animForward;
	boolean animReversed;

	/**
	 * Toggled from the options button, the menu key, main layout clicks and back presses, based on
	 * what its hide() returns.
	 */
	private SLD slideHolder;

	private RelativeLayout animatedLayout;

	private RelativeLayout adLayout;
	private AdView adView;

	/**
	 * The timing fields below are in milliseconds. onCreate sets their defaults, and the slow-mode
	 * button (bup3) switches between two sets of values.
	 */
	private int rotateDuration;
	private int translateDuration;
	private int swayDuration;
	private int vibrateDuration;
	/**
	 * Delay between repeated shots, read again on every repost. The default of 70 ms gives about
	 * 14 shots per second, and the slow-mode value of 350 ms gives about 3.
	 */
	int triggerDelay;
	private int frameDuration;
	/**
	 * The frame effect's size and position come from the gun image size in onWindowFocusChanged
	 * and stay 0 until then.
	 */
	private int frameWidth;
	private int frameHeight;
	private int frameLeftMargin;
	private int frameTopMargin;
	/**
	 * Shell size and start position for ejectShell, also computed in onWindowFocusChanged.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellLeftMargin;
	private int shellTopMargin;
	/**
	 * Written both by onWindowFocusChanged and by loadBullets, so the bullet views get the size
	 * that loadBullets computes.
	 */
	private int bulletWidth;
	private int bulletHeight;

	private AnimationDrawable frameAnimation;

	/**
	 * The number of rounds after a refill and also the length of a full row in loadBullets.
	 */
	int magazineSize = 30;

	/**
	 * The first frame of each muzzle animation, chosen in turn by spawnFrameEffect.
	 */
	private static final int[] gunFrames = {
			R.drawable.gunf4,
			R.drawable.gunf5, R.drawable.gunf6
	};
	/**
	 * spawnFrameEffect increments this before using it, so the first effect uses index 1 (gunf5),
	 * then 2, 0, 1 and so on.
	 */
	private int gunFrameIndex = 0;

	/**
	 * How long the torch stays on, in milliseconds, before FlashOffRunnable switches it off.
	 */
	private static int flashOffDelay = 40;

	/**
	 * Adds a one-shot muzzle animation in a new holder inside finalAnim. When its time is up the
	 * view is hidden and the holder removed. Only frameAnimEnabled lets it play, but
	 * gunFrameIndex advances on every call.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnFrameEffect() {

		gunFrameIndex++;
		// This wraps after the last entry. With three frames, index 2 is followed by 0.
		if (gunFrameIndex >= gunFrames.length)
			gunFrameIndex = 0;
		int res = gunFrames[gunFrameIndex];

		if (frameAnimEnabled) {

			// Each call builds its own drawable, so effects from rapid shots play on their own.
			// The field keeps only the latest one.
			frameAnimation = new AnimationDrawable();
			frameAnimation.setOneShot(true);
			// The sequence is the chosen gun frame followed by fram_21 down to fram_4, with
			// fram_16 added twice, for 20 frames in all.
			frameAnimation.addFrame(getResources().getDrawable(res),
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
					getResources().getDrawable(R.drawable.fram_9), frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_8), frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_7), frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_6), frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_5), frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_4), frameDuration);

			// The view is removed one frame after the last frame ends. With frameDuration 80, the
			// 20 frames last 1600 ms and removal happens at 80 × 21 = 1680 ms.
			final int animDuration = frameDuration * 21;

			final ImageView frameView = new ImageView(this);

			activeAnimations++;

			// Each effect gets its own holder, so the delayed removal takes out only this effect's
			// view.
			final RelativeLayout holder = new RelativeLayout(this);
			holder.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams al = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			al.topMargin = frameTopMargin;
			al.leftMargin = frameLeftMargin;
			frameView.setLayoutParams(al);
			final Random rn = new Random();

			// nextInt(20) gives 0 to 19, so the tilt ranges from -1 to 18 degrees. setRotation
			// exists only from Honeycomb on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				frameView.setRotation(rn.nextInt(20) - 1);

			holder.addView(frameView);
			final RelativeLayout finalAnimLay = (RelativeLayout) findViewById(R.id.finalAnim);
			finalAnimLay.addView(holder);
			frameView.setBackgroundDrawable(frameAnimation);
			// Calling setVisible with restart set to true resets the drawable to its first frame,
			// so start plays it from the chosen gun frame.
			frameAnimation.setVisible(false, true);
			frameAnimation.start();
			// The cleanup is posted on the frame view itself. After animDuration it hides the
			// view, removes the holder from finalAnim and decreases the effect count.
			frameView.postDelayed(new Runnable() {
				@Override
				public void run() {
					frameView.setVisibility(View.INVISIBLE);
					finalAnimLay.removeView(holder);
					activeAnimations--;
				}
			}, animDuration);
		}
	}

	/**
	 * Does nothing while A_main.reloadBlocked is true. Otherwise it counts a reload, animates
	 * magazineImage, blocks firing and the magazine for the length of the animation, plays the
	 * reload sound when the animation starts and the pull sound when it ends.
	 */
	final void playReload() {
		
		if(!A_main.reloadBlocked){
		reloadCount++;
		

		final Animation magazineAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.reload);
		magazineImage.startAnimation(magazineAnim);

		// This re-arms the ad counting in ReloadClickListener, which clears the flag each time it
		// counts a click.
		reloadReady = true;

		// The listener is attached after startAnimation but still receives onAnimationStart,
		// because the animation begins on the next drawn frame.
		magazineAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// While fireButton is not clickable, ReloadTouchListener ignores presses, so no
				// firing can start mid-reload.
				fireButton.setClickable(false);
				magazineImage.setClickable(false);
				reloadStream = reloadPool.play(reloadSoundId, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Re-enabling both views here lets firing and another magazine reload start only
				// after the animation has finished.
				fireButton.setClickable(true);
				magazineImage.setClickable(true);

				reloadPullStream = reloadPullPool.play(reloadPullSoundId, 1, 1,
						0, 0, 1);
			}
		});
		}

	}

	/**
	 * Tilts okImage by 20 degrees and back, using two 70 ms rotations that pivot at the view's
	 * horizontal center and top edge.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void wobbleOkImage() {
		RotateAnimation rotate = new RotateAnimation(0, 20,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0);
		rotate.setDuration(70);
		// With fillAfter set, the view keeps the ending angle once the rotation finishes.
		rotate.setFillAfter(true);
		rotate.setFillBefore(true);
		rotate.setAnimationListener(new Animation.AnimationListener() {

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

		okImage.startAnimation(rotate);

		// The return rotation goes from 20 degrees back to 0 and uses the same pivot and duration.
		RotateAnimation rotate2 = new RotateAnimation(20, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0);
		rotate2.setDuration(70);
		rotate2.setFillAfter(true);
		rotate2.setFillBefore(true);
		rotate2.setAnimationListener(new Animation.AnimationListener() {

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

		okImage.startAnimation(rotate2);

	}

	/**
	 * Vibrates for vibrateDuration when vibration is on. The flash shows only while bulletsLeft is
	 * above 0, and RepeatFireRunnable calls this before it decrements.
	 */
	final void vibrateAndFlash() {
		if (vibrateEnabled)
			vibrator.vibrate(vibrateDuration);

		if (bulletsLeft > 0) {
			flashImage.setVisibility(View.VISIBLE);
			// Posted on flashImage, so the flash is hidden again after 50 ms.
			flashImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					flashImage.setVisibility(View.INVISIBLE);

				}
			}, 50);
		}
	}

	/**
	 * Sways animatedLayout as recoil. The outward set rotates it 0.5 degrees about a pivot at x 0
	 * and twice its height while moving it 10 px left, then the return set undoes both. In normal
	 * mode, with swayDuration 160, that is 80 ms out and 310 ms back.
	 */
	final void swingLayout() {
		if (slowMode == false) {
			final AnimationSet set = new AnimationSet(true);

			RotateAnimation rotate = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2f);

			TranslateAnimation translate = new TranslateAnimation(0, -10, 0, 0);

			translate.setDuration(swayDuration / 2);
			rotate.setDuration(swayDuration / 2);
			set.addAnimation(rotate);
			set.addAnimation(translate);
			set.setFillAfter(false);
			set.setFillBefore(true);

			final AnimationSet finalAnim = new AnimationSet(true);

			RotateAnimation rotate2 = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2f);
			TranslateAnimation translate2 = new TranslateAnimation(-10, 0, 0, 0);

			translate2.setDuration(swayDuration + 150);
			rotate2.setDuration(swayDuration + 150);

			finalAnim.addAnimation(rotate2);
			finalAnim.addAnimation(translate2);
			finalAnim.setFillAfter(false);
			finalAnim.setFillBefore(true);

			// When the last return has finished, the outward set starts and its start listener
			// spawns the frame effect. Otherwise the return set restarts and the frame effect is
			// spawned here, because the outward listener will not run.
			if (animForward) {
				animatedLayout.startAnimation(set);
			} else {
				animatedLayout.startAnimation(finalAnim);
				spawnFrameEffect();
			}

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					// Clearing this at the start of the outward phase sends shots fired during the
					// sway to the return-only branch.
					animForward = false;
					spawnFrameEffect();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// The return phase starts when the outward phase ends.
					animatedLayout.startAnimation(finalAnim);
					animReversed = true;
					animatedLayout.startAnimation(finalAnim);
				}
			});

			finalAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animReversed = true;

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Ending the return phase lets the next shot start with the outward set again.
					animForward = true;

				}
			});
		} else {

			// Slow-mode branch, with swayDuration 640: 320 ms out, then 790 ms of translation and
			// 740 ms of rotation back.
			final AnimationSet set = new AnimationSet(true);

			RotateAnimation rotate = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2f);

			TranslateAnimation translate = new TranslateAnimation(0, -10, 0, 0);

			translate.setDuration(swayDuration / 2);
			rotate.setDuration(swayDuration / 2);
			set.addAnimation(rotate);
			set.addAnimation(translate);
			set.setFillAfter(false);
			set.setFillBefore(true);

			final AnimationSet finalAnim = new AnimationSet(true);

			RotateAnimation rotate2 = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0,
					Animation.RELATIVE_TO_SELF, 2f);
			TranslateAnimation translate2 = new TranslateAnimation(-10, 0, 0, 0);

			translate2.setDuration(swayDuration + 150);
			rotate2.setDuration(swayDuration + 100);

			finalAnim.addAnimation(rotate2);
			finalAnim.addAnimation(translate2);
			finalAnim.setFillAfter(false);
			finalAnim.setFillBefore(true);

			if (animForward) {
				// The slow branch picks its phase the same way as the normal branch.
				animatedLayout.startAnimation(set);
			} else {
				animatedLayout.startAnimation(finalAnim);
				spawnFrameEffect();
			}

			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animForward = false;
					spawnFrameEffect();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animatedLayout.startAnimation(finalAnim);
					animReversed = true;

				}
			});

			finalAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					animReversed = true;

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// In slow mode, the end of the return phase also makes fireButton clickable.
					fireButton.setClickable(true);

					animForward = true;

				}
			});

		}

	}

	/**
	 * Pulses the camera torch when the device has a flash and it is enabled. It then adds a shell
	 * image and animates it spinning and falling out of view.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	final void ejectShell() {

		// Лампа вспышки
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			// camera is opened in onResume and released in onPause; it stays null when onResume
			// could not open it, and the torch is then skipped.
			if (flashEnabled && camera != null) {
				// The parameters are read fresh, set to torch mode and applied before preview
				// starts. FlashOffRunnable later changes this same object to flash off.
				cameraParams = camera.getParameters();

				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				camera.startPreview();
				new Handler().postDelayed(
						new FlashOffRunnable(this),
						flashOffDelay);

			}
		}

		final Random rn = new Random();

		ImageView shellImage = new ImageView(this);

		RelativeLayout.LayoutParams al = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		al.leftMargin = shellLeftMargin;
		al.topMargin = shellTopMargin;

		shellImage.setLayoutParams(al);
		shellImage.setImageResource(R.drawable.bullet6_shll);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// nextInt(70) - 50 gives a random tilt of -50 to 19 degrees on each axis, so no two
			// shells look the same.
			shellImage.setRotationX(rn.nextInt(70) - 50);
			shellImage.setRotationY(rn.nextInt(70) - 50);

		}

		// This keeps the shell layout at five children at most. When it holds more than four, the
		// child at index 0, added earliest, is removed before the new shell is added.
		RelativeLayout caura_lay = (RelativeLayout) findViewById(R.id.caura_lay);

		if (caura_lay.getChildCount() > 4) {

			caura_lay.removeViewAt(0);
		}

		caura_lay.addView(shellImage);

		final AnimationSet animEject = new AnimationSet(true);
		// Each cycle spins the shell from -2 to -1360 degrees, about 3.8 turns, around its center,
		// and the repeat count asks for five restarts.
		RotateAnimation shellRotate = new RotateAnimation(-2, -1360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		shellRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		shellRotate.setDuration(rotateDuration);
		shellRotate.setRepeatMode(Animation.RESTART);

		// A random negative offset of 0 to 549 ms starts the spin part way into a cycle, so each
		// shell begins at a different angle.
		shellRotate.setStartOffset(-rn.nextInt(550));
		shellRotate.setRepeatCount(5);
		animEject.addAnimation(shellRotate);

		// Both moves are fractions of the parent's size. With a random float r, x ends at 0.1 -
		// r/2 parent widths, and y ends at 2 + r parent heights, below the screen. For r = 0.6,
		// that gives -0.2 and 2.6.
		TranslateAnimation eject = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0.1f + rn.nextFloat() / (-2),
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, rn.nextFloat() + 2);

		eject.setDuration(translateDuration);
		animEject.addAnimation(eject);

		// fillAfter leaves the shell at its final position, off-screen, until a later call removes
		// it from caura_lay.
		animEject.setFillAfter(true);
		shellImage.startAnimation(animEject);

	}

	/**
	 * Lays out bulletCount rounds in rows of magazineSize. bulletCount below magazineSize gives zero rows, so
	 * nothing is added. For example, bulletCount 30 with magazineSize 30 gives row 1 and rem 0: one full
	 * row of 30.
	 */
	public void loadBullets(int bulletCount, int bulletImage) {

		// Integer division gives the number of rows. For example, 60 rounds with magazineSize 30
		// gives 2 rows and rem 0.
		final int row = bulletCount / magazineSize;

		int rem = bulletCount % magazineSize;

		int rowLength = 0;

		// Measured sizes are 0 until the views have been laid out, which is why onCreate delays
		// its first call.
		float gunImageWidth = gunImage.getMeasuredWidth();
		float mainRelWidth = mainLayout.getMeasuredWidth();

		reloadText.setVisibility(View.INVISIBLE);

		// Bullets get consecutive ids starting at 1000, so each bullet can be placed RIGHT_OF the
		// id just before its own.
		int nextId = 1000;

		int gunImageHeight = gunImage.getMeasuredHeight();

		// On main layouts 1200 px wide or more, bullets take a smaller share of the gun image. For
		// a gun image 1000 px wide, a bullet is 14 px wide there and 22 px wide on narrower
		// layouts.
		if (mainRelWidth >= 1200) {

			bulletWidth = (int) (gunImageWidth * 0.01410364f);
			bulletHeight = (int) (gunImageHeight * 0.1500819f);

		} else {

			bulletWidth = (int) (gunImageWidth * 0.02210364f);
			bulletHeight = (int) (gunImageHeight * 0.2300819f);
		}

		// The first row is placed below the gun image.
		int layout_id = R.id.gunImageView;

		for (int j = 0; j < row; j++) {

			if (j == row - 1 && rem != 0)
				rowLength = rem;
			else
				rowLength = magazineSize;

			for (int k = 0; k < rowLength; k++) {

				lastBullet = new ImageView(this);

				lastBullet.setId(nextId);
				lastBullet.setImageResource(bulletImage);
				RelativeLayout.LayoutParams rowParams2 = new RelativeLayout.LayoutParams(
						bulletWidth, bulletHeight);

				lastBullet.setAdjustViewBounds(true);
				// The first bullet of a row aligns to the parent's left edge, and each later
				// bullet sits right of the previous id.
				if (k == 0) {
					rowParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
				} else {
					rowParams2.addRule(RelativeLayout.RIGHT_OF, lastBullet
							.getId() - 1);
				}

				rowParams2.addRule(RelativeLayout.BELOW, layout_id);
				lastBullet.setLayoutParams(rowParams2);

				bulletContainer.addView(lastBullet);

				nextId++;
			}

			// следующий ряд располагается под последним патроном предыдущего
			layout_id = nextId - 1;

		}

	}

	/**
	 * When slideHolder.hide() returns true, the back press only toggles it. Otherwise mainLayout
	 * is emptied once it has more than five children, and the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (slideHolder.hide()) {
			slideHolder.toggle();
		} else {
			for (int g = 0; g < 20; g++)
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The grid is cleared and refilled even when playReload returns early because
		// A_main.reloadBlocked is set.
		case R.id.magazin_id:

			bulletContainer.removeAllViews();
			bulletsLeft = magazineSize;
			playReload();

			reloadCount++;

			loadBullets(bulletsLeft, bulletImage);

			break;

		case R.id.options:

			slideHolder.toggle();
			mainLayout.setClickable(true);

			break;

		// Turning infinite ammo on also refills the grid to a full magazine. Turning it off keeps
		// the current count.
		case R.id.bup1:
			if (!infiniteAmmo) {
				bulletsButton.setImageResource(R.drawable.checkv_on);

				infiniteAmmo = true;

				bulletsLeft = magazineSize;

				bulletContainer.removeAllViews();
				loadBullets(bulletsLeft, bulletImage);
			} else {
				bulletsButton.setImageResource(R.drawable.check_offvb);

				infiniteAmmo = false;
			}

			break;

		// ejectShell reads this flag before it lights the torch.
		case R.id.bup2:
			if (!flashEnabled) {
				flashButton.setImageResource(R.drawable.checkv_on);

				flashEnabled = true;
			} else {
				flashButton.setImageResource(R.drawable.check_offvb);

				flashEnabled = false;
			}

			break;

		// Slow mode slows every effect. The values in the else branch must stay equal to the
		// defaults set in onCreate.
		case R.id.bup3:
			if (!slowMode) {
				slowModeButton.setImageResource(R.drawable.checkv_on);

				slowMode = true;

				// In slow mode, triggerDelay 350 gives about 3 shots per second instead of about
				// 14. frameDuration is 80 in both branches, so the frame effect keeps its speed.
				rotateDuration = 4400;
				translateDuration = 4200;
				swayDuration = 640;
				vibrateDuration = 150;
				triggerDelay = 350;

				frameDuration = 80;

			} else {
				slowModeButton.setImageResource(R.drawable.check_offvb);

				slowMode = false;

				rotateDuration = 1100;
				translateDuration = 700;
				swayDuration = 160;
				vibrateDuration = 75;
				triggerDelay = 70;

				frameDuration = 80;

			}

			break;

		// vibrateAndFlash reads this flag.
		case R.id.bup4:
			if (!vibrateEnabled) {
				vibrateButton.setImageResource(R.drawable.checkv_on);

				vibrateEnabled = true;
			} else {
				vibrateButton.setImageResource(R.drawable.check_offvb);

				vibrateEnabled = false;
			}

			break;

		// When this is off, spawnFrameEffect still advances its frame index but adds nothing.
		case R.id.bup5:
			if (!frameAnimEnabled) {
				frameButton.setImageResource(R.drawable.checkv_on);

				frameAnimEnabled = true;
			} else {
				frameButton.setImageResource(R.drawable.check_offvb);

				frameAnimEnabled = false;
			}

			break;

		// A click on the main layout closes the slide when hide() returns true, and makes
		// mainLayout non-clickable again after the options button enabled it.
		case R.id.main_rel:
			if (slideHolder.hide()) {
				slideHolder.toggle();
				mainLayout.setClickable(false);
			}

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call, or the lookups return null.
		setContentView(R.layout.xz8);
		this.context = this;

		fireButton = (Button) findViewById(R.id.buttonShot);
		armImage = (ImageView) findViewById(R.id.kun_id);

		// получаем показатель плотности экрана
		float density = getResources().getDisplayMetrics().density;

		// The volume keys control the music stream, which is the stream all the sound pools play
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		packageManager = this.context.getPackageManager();

		bulletContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);

		scrollMenu = (ScrollView) findViewById(R.id.scrollMenu);

		animatedLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

		animatedLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slideHolder = (SLD) findViewById(R.id.slideHolder);

		findViewById(R.id.table2);
		findViewById(R.id.table1);

		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);

		flashImage = (ImageView) findViewById(R.id.wh_id);

		findViewById(R.id.sdsds);

		customFont = Typeface
				.createFromAsset(getAssets(), "fonts/amuro.ttf");

		label1 = (TextView) findViewById(R.id.tv1);
		label2 = (TextView) findViewById(R.id.tv2);
		label3 = (TextView) findViewById(R.id.tv3);
		label5 = (TextView) findViewById(R.id.tv5);
		label6 = (TextView) findViewById(R.id.tv6);

		settingsTitle = (TextView) findViewById(R.id.title_setting_id);

		networkImage = (ImageView) findViewById(R.id.zzzid);

		bulletsButton = (ImageButton) findViewById(R.id.bup1);
		flashButton = (ImageButton) findViewById(R.id.bup2);
		slowModeButton = (ImageButton) findViewById(R.id.bup3);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		frameButton = (ImageButton) findViewById(R.id.bup5);

		reloadFont = Typeface
				.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		magazineImage = (ImageView) findViewById(R.id.magazin_id);

		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);

		reloadText.setText(R.string.RELOAD);

		// Баннерная реклама
		adView = new AdView(this);

		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		adLayout.addView(adView);

		// This activity handles clicks from the magazine, the settings buttons, the options button
		// and the main layout, and touches on armImage.
		magazineImage.setOnClickListener(this);

		bulletsButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);

		fireButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		// mainLayout starts non-clickable. The options click enables it so that tapping outside
		// can close the menu.
		mainLayout.setClickable(false);
		armImage.setOnTouchListener(this);

		optionsButton.setOnClickListener(this);

		label1.setTextColor(getResources().getColor(R.color.sva));
		label2.setTextColor(getResources().getColor(R.color.sva));
		label3.setTextColor(getResources().getColor(R.color.sva));
		label5.setTextColor(getResources().getColor(R.color.sva));
		label6.setTextColor(getResources().getColor(R.color.sva));

		label1.setTypeface(customFont);
		label2.setTypeface(customFont);
		label3.setTypeface(customFont);
		label5.setTypeface(customFont);
		label6.setTypeface(customFont);

		settingsTitle.setTypeface(customFont);

		reloadText.setTypeface(reloadFont);

		label1.setMaxLines(1);
		label2.setMaxLines(1);
		label3.setMaxLines(1);
		label5.setMaxLines(1);
		label6.setMaxLines(1);
		settingsTitle.setMaxLines(1);
		reloadText.setMaxLines(1);

		// These defaults must equal the non-slow values in the bup3 case of onClick.
		rotateDuration = 1100;
		translateDuration = 700;
		swayDuration = 160;
		vibrateDuration = 75;
		triggerDelay = 70;

		frameDuration = 80;

		// The request marks the emulator as a test device.
		final AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest);

		flashEnabled = false;

		frameAnimEnabled = true;

		infiniteAmmo = false;

		idleFlag = false;

		vibrateEnabled = true;

		slowMode = false;

		// Each of the six pools plays one sound on the music stream, with at most two streams at a
		// time.
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		emptyPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		reloadPullPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		pullPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		releasePool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// load returns its id at once but finishes loading in the background, so a play call made
		// before loading completes produces no sound.
		shotSoundId = shotPool.load(this, R.raw.xm8p2, 1);
		emptySoundId = emptyPool.load(this, R.raw.empty8, 1);
		reloadSoundId = reloadPool.load(this, R.raw.reload2, 1);
		reloadPullSoundId = reloadPullPool.load(this, R.raw.amx_reload_pull, 1);
		pullSoundId = pullPool.load(this, R.raw.close, 1);
		releaseSoundId = releasePool.load(this, R.raw.close_xm, 1);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		this.getSystemService(AUDIO_SERVICE);

		reloadText.setVisibility(View.INVISIBLE);

		reloadCount = 3;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		reloadText.setOnClickListener(new ReloadClickListener(this));
		
		// releaseAnim and pressAnim use the same pivot and duration as wobbleOkImage. The press
		// tilt, posted 50 ms after a press, holds at 20 degrees through fillAfter until the
		// release rotates it back.
		RotateAnimation releaseAnim = new RotateAnimation(20, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0);
		releaseAnim.setDuration(70);
		releaseAnim.setFillAfter(true);
		releaseAnim.setFillBefore(true);
		releaseAnim.setAnimationListener(new Animation.AnimationListener() {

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

		RotateAnimation pressAnim = new RotateAnimation(0, 20,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0);
		pressAnim.setDuration(70);
		pressAnim.setFillAfter(true);
		pressAnim.setFillBefore(true);
		pressAnim.setAnimationListener(new Animation.AnimationListener() {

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

		// Hold-to-fire handling. It rereads triggerDelay on every repeat, so slow mode takes
		// effect mid-burst.
		fireButton.setOnTouchListener(new ReloadTouchListener(this, releaseAnim,
				pressAnim));

		// Firing stays disabled until the delayed runnable below has built the bullet grid.
		fireButton.setClickable(false);

		networkImage.setVisibility(View.INVISIBLE);

		reloadText.setGravity(Gravity.CENTER);

		// Measured sizes are 0 before layout, so the bullet grid waits 500 ms. If the grid does
		// not come out with exactly magazineSize views (a second set after an early refill), it
		// is emptied, refilled once and the magazine is enabled.
		gunImage.postDelayed(new Runnable() {

			@Override
			public void run() {

				loadBullets(bulletsLeft, bulletImage);

				fireButton.setClickable(true);

				if (bulletContainer.getChildCount() != magazineSize) {
					bulletContainer.removeAllViews();
					magazineImage.setClickable(true);
					bulletsLeft = magazineSize;
					loadBullets(bulletsLeft, bulletImage);
				}

			}
		}, 500);

	}

	/**
	 * True at first. ReloadClickListener clears it when it counts a click toward an ad, and
	 * playReload sets it again.
	 */
	boolean reloadReady = true;
	/**
	 * Set to 3 in onCreate and incremented by playReload and by the magazine click.
	 */
	private int reloadCount;

	private int pullSoundId = 1;
	private int releaseSoundId = 1;

	/**
	 * Releases all six sound pools and destroys the ad view before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		shotPool.release();
		emptyPool.release();
		reloadPool.release();
		reloadPullPool.release();
		pullPool.release();
		releasePool.release();
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	/**
	 * The menu key toggles slideHolder and consumes the event. Every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slideHolder.toggle();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		// autoPause pauses every active stream in a pool, and onResume restarts them with
		// autoResume.
		shotPool.autoPause();
		emptyPool.autoPause();
		reloadPool.autoPause();
		reloadPullPool.autoPause();
		pullPool.autoPause();
		releasePool.autoPause();
		if (adView != null)
			adView.pause();
		super.onPause();

		// Releasing the camera here frees it for other apps. Setting the field to null makes
		// onResume reopen it and makes the torch code skip it in the meantime.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		shotPool.autoResume();
		emptyPool.autoResume();
		reloadPool.autoResume();
		reloadPullPool.autoResume();
		pullPool.autoResume();
		releasePool.autoResume();
		if (adView != null)
			adView.resume();
		super.onResume();

		// Camera.open returns null when the device has no back-facing camera, and camera then
		// stays null.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: camera stays null and the torch is skipped.
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	ImageView magazineImage, okImage;

	/**
	 * Set in onWindowFocusChanged to 8.24 % of the gun image width, truncated, so 82 px for a 1000
	 * px image. It is 0 before that, and the shake then moves nothing.
	 */
	private float shakeDistance;

	/**
	 * Each touch event handled for armImage alternates between a pull, which shifts the image
	 * right by shakeDistance and plays the pull sound, and a release, which shifts it back and
	 * plays the release sound. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();

		switch (id) {
		case R.id.kun_id: {

			final float px = shakeDistance;

			TranslateAnimation shake = new TranslateAnimation(0, px, 0, 0);
			shake.setDuration(70);
			shake.setFillAfter(true);
			shake.setFillBefore(true);

			TranslateAnimation shake2 = new TranslateAnimation(px, 0, 0, 0);
			shake2.setDuration(70);
			shake2.setFillAfter(true);
			shake2.setFillBefore(true);

			if (triggerReleased) {
				armImage.startAnimation(shake);

				pullPool.play(pullSoundId, 1, 1, 0, 0, 1);

				triggerReleased = false;
			} else {
				armImage.startAnimation(shake2);

				releasePool.play(releaseSoundId, 1, 1, 0, 0, 1);

				triggerReleased = true;
			}

		}

			break;

		}

		return false;
	}

	private SoundPool pullPool, releasePool;

	/**
	 * Runs whenever the window gains or loses focus and recomputes every overlay size from the
	 * current measurements. Positions tied to the gun assume the gun image is centered vertically
	 * in the screen height: topMargin = (height - gunHeight) / 2 + fraction × gunHeight - 1.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		int height = getResources().getDisplayMetrics().heightPixels;

		float gunImageWidth = gunImage.getMeasuredWidth();
		float gunImageHeight = gunImage.getMeasuredHeight();
		gunLayout.getMeasuredWidth();

		// The network indicator is sized and shown only while adLayout has fewer than two
		// children. Its height is 1.5 % of the gun image width, and it is shown only when an
		// active network is connected.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (gunImageWidth * 0.01509965f));

			networkImage.setLayoutParams(netParams);

			// Проверка наличия сети на клиенте
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			// getActiveNetworkInfo can return null when there is no network, so it is checked
			// before use.
			boolean isConnected = activeNetwork != null
					&& activeNetwork.isConnected();

			if (isConnected) {
				networkImage.setVisibility(View.VISIBLE);
			}

		}

		shakeDistance = (int) (gunImageWidth * 0.0824292f);

		RelativeLayout.LayoutParams magParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.110408f),
				(int) (gunImageHeight * 0.4007354f));

		// Worked example: with a screen height of 1080 and a gun image height of 600, the
		// magazine's top is 240 + 347.6 - 1, truncated to 586 px.
		magParams.leftMargin = (int) (gunImageWidth * 0.4324292f);
		magParams.topMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.5793653f * gunImageHeight - 1);

		magazineImage.setLayoutParams(magParams);

		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.03903364f),
				(int) (gunImageHeight * 0.0991695f));

		okParams.leftMargin = (int) (gunImageWidth * 0.3649182f);
		okParams.topMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.5607627f * gunImageHeight - 1);
		okImage.setLayoutParams(okParams);

		// These are the fire button's touch bounds over the gun image. The same button is the one
		// ReloadTouchListener handles.
		RelativeLayout.LayoutParams burstParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.09903364f),
				(int) (gunImageHeight * 0.3271695f));

		burstParams.leftMargin = (int) (gunImageWidth * 0.3209182f);

		burstParams.topMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.4707627f * gunImageHeight - 1);

		fireButton.setLayoutParams(burstParams);

		// No left margin is set, so the arm image stays at the parent's left edge.
		RelativeLayout.LayoutParams armParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.171208f),
				(int) (gunImageHeight * 0.3707354f));

		armParams.topMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.3593653f * gunImageHeight - 1);

		armImage.setLayoutParams(armParams);

		// Stored for ejectShell, which places each new shell at this size and position.
		shellWidth = (int) (gunImageWidth * 0.087909f);
		shellHeight = (int) (gunImageHeight * 0.0389593f);
		shellLeftMargin = (int) (gunImageWidth * 0.4194292f);
		shellTopMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.4199009f * gunImageHeight - 1);

		// Обновление конфигурации

		float mainRelHeight = mainLayout.getMeasuredHeight();
		int width = mainLayout.getMeasuredWidth();
		// The menu is 30 % of the main layout's width, or 40 % when the layout is 700 px or
		// narrower. For 600 px, that gives 240 px.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				(int) (width * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
		scrollMenu.setLayoutParams(scrollParams);

		if (width <= 700) {

			scrollParams = new FrameLayout.LayoutParams(
					(int) (width * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);
			scrollMenu.setLayoutParams(scrollParams);
		}

		// The five setting buttons share the same width and height, and each one after the first
		// is placed BELOW the previous button.
		RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.2426036f),
				(int) (mainRelHeight * 0.1411695f));

		button1Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.017963f * mainRelHeight - 1);
		bulletsButton.setLayoutParams(button1Params);

		RelativeLayout.LayoutParams button2Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.2426036f),
				(int) (mainRelHeight * 0.14117f));
		button2Params.addRule(RelativeLayout.BELOW, R.id.bup1);

		button2Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.017963f * mainRelHeight - 1);
		flashButton.setLayoutParams(button2Params);

		RelativeLayout.LayoutParams button3Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.2426036f),
				(int) (mainRelHeight * 0.14117f));

		button3Params.addRule(RelativeLayout.BELOW, R.id.bup2);

		button3Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.017963f * mainRelHeight - 1);
		slowModeButton.setLayoutParams(button3Params);

		RelativeLayout.LayoutParams button4Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.2426036f),
				(int) (mainRelHeight * 0.14117f));

		button4Params.addRule(RelativeLayout.BELOW, R.id.bup3);

		button4Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.017963f * mainRelHeight - 1);
		vibrateButton.setLayoutParams(button4Params);

		RelativeLayout.LayoutParams button5Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.2426036f),
				(int) (mainRelHeight * 0.14117f));

		button5Params.addRule(RelativeLayout.BELOW, R.id.bup4);

		button5Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.017963f * mainRelHeight - 1);
		frameButton.setLayoutParams(button5Params);

		RelativeLayout.LayoutParams text1Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.9926037f),
				(int) (mainRelHeight * 0.18117f));

		label1.setLayoutParams(text1Params);

		RelativeLayout.LayoutParams text2Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.5926036f),
				(int) (mainRelHeight * 0.0911695f));

		text2Params.addRule(RelativeLayout.BELOW, R.id.tv1);

		text2Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.0269627f * mainRelHeight - 1);
		label2.setLayoutParams(text2Params);

		RelativeLayout.LayoutParams text3Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.5926036f),
				(int) (mainRelHeight * 0.0911695f));

		text3Params.addRule(RelativeLayout.BELOW, R.id.tv2);

		text3Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.0649627f * mainRelHeight - 1);
		label3.setLayoutParams(text3Params);

		RelativeLayout.LayoutParams text5Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.5926036f),
				(int) (mainRelHeight * 0.0911695f));

		text5Params.addRule(RelativeLayout.BELOW, R.id.tv3);
		text5Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.0689627f * mainRelHeight - 1);
		label5.setLayoutParams(text5Params);

		RelativeLayout.LayoutParams text6Params = new RelativeLayout.LayoutParams(
				(int) (width * 0.5926036f),
				(int) (mainRelHeight * 0.0911695f));

		text6Params.addRule(RelativeLayout.BELOW, R.id.tv5);
		text6Params.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.0659627f * mainRelHeight - 1);
		label6.setLayoutParams(text6Params);

		// setTextSize takes sp values. Labels use width/80 above 1300 px and width/40 otherwise,
		// and the 680 px check below overrides both with width/25. So widths of 1920, 1000 and 600
		// give 24, 25 and 24 sp.
		if (width > 1300) {
			label1.setTextSize(width * 1.00f / 80);
			label2.setTextSize(width * 1.00f / 80);
			label3.setTextSize(width * 1.00f / 80);
			label5.setTextSize(width * 1.00f / 80);
			label6.setTextSize(width * 1.00f / 80);

			settingsTitle.setTextSize(width * 1.00f / 62);
			reloadText.setTextSize(width * 1.00f / 57);

		} else {
			label1.setTextSize(width * 1.00f / 40);
			label2.setTextSize(width * 1.00f / 40);
			label3.setTextSize(width * 1.00f / 40);
			label5.setTextSize(width * 1.00f / 40);
			label6.setTextSize(width * 1.00f / 40);
			settingsTitle.setTextSize(width * 1.00f / 32);
			reloadText.setTextSize(width * 1.00f / 25);
		}

		if (width <= 680) {

			label1.setTextSize(width * 1.00f / 25);
			label2.setTextSize(width * 1.00f / 25);
			label3.setTextSize(width * 1.00f / 25);
			label5.setTextSize(width * 1.00f / 25);
			label6.setTextSize(width * 1.00f / 25);
			settingsTitle.setTextSize(width * 1.00f / 15);
			reloadText.setTextSize(width * 1.00f / 10);
		}

		RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		optionsLayoutParams.topMargin = (int) (((height - mainRelHeight) / 2)
				+ 0.7789627f * mainRelHeight - 1);

		optionsLayout.setLayoutParams(optionsLayoutParams);

		// The options button is aligned to the right edge at about 19 % of the width and 30 % of
		// the main layout's height.
		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(
				(int) (width * .19236363f),
				(int) (mainRelHeight * .30236363f));

		optionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		optionsButton.setLayoutParams(optionsParams);

		// spawnFrameEffect uses these for each muzzle effect, placed near the right end of the gun
		// image at 86.7 % of its width.
		frameWidth = (int) (gunImageWidth * 0.14410365f);
		frameHeight = (int) (gunImageHeight * 0.4000819f);

		frameLeftMargin = (int) (gunImageWidth * 0.8670819f);
		frameTopMargin = (int) (((height - gunImageHeight) / 2)
				+ 0.2340627f * gunImageHeight - 1);

		// loadBullets overwrites these on every call with its own width-dependent values.
		bulletWidth = (int) (gunImageWidth * 0.02410364f);
		bulletHeight = (int) (gunImageHeight * 0.1000819f);

	}


	/**
	 * ejectShell posts this flashOffDelay milliseconds after it switches the torch on.
	 */
	static final class FlashOffRunnable implements Runnable {
	
		private X_M_8 activity;

		FlashOffRunnable(X_M_8 activity) {
			this.activity = activity;
		}
	
		@Override
		public void run() {
			// Reuses the parameters set in ejectShell. It is skipped once onPause has released the
			// camera.
			if (activity.camera != null) {
				activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				activity.camera.setParameters(activity.cameraParams);
			}

		}

	}

	/**
	 * The constructor keeps nothing, and run only calls A_main.showInterstitial.
	 */
	static final class InterstitialRunnable implements Runnable {
	
		InterstitialRunnable(X_M_8 activity){
		
		}

		@Override
		public void run() {
			A_main.showInterstitial();
		}
	}

	/**
	 * Handles clicks on reloadText by clearing the grid, refilling the count, counting the click
	 * toward an interstitial, running playReload and rebuilding the grid.
	 */
	static final class ReloadClickListener implements View.OnClickListener {
		private X_M_8 activity;

		ReloadClickListener(X_M_8 activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			activity.bulletContainer.removeAllViews();
			activity.bulletsLeft = activity.magazineSize;

			// A click counts toward an ad only when reloadReady is true, and playReload sets that
			// flag again.
			if (activity.reloadReady) {
				activity.reloadReady = false;

				// When A_main.reloadClicks reaches reloadClicksPerAd, the counter is reset, an
				// interstitial is prepared and it is shown 1200 ms later. The increment below
				// leaves the counter at 1, so the next ad comes reloadClicksPerAd counted clicks
				// later.
				if (A_main.reloadClicks >= A_main.reloadClicksPerAd) {
					A_main.reloadClicks = 0;
					A_main.prepareInterstitial(activity);
					new Handler().postDelayed(new InterstitialRunnable(
							activity), 1200);
				}

				A_main.reloadClicks++;

			}

			// прозвучал исходный звук перезарядки
			activity.playReload();

			// loadBullets hides reloadText, which lets RepeatFireRunnable fire again.
			activity.loadBullets(activity.bulletsLeft, activity.bulletImage);

		}

	}
}
