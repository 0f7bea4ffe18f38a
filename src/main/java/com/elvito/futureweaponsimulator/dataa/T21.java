/*
 * Simulates a gun on screen. Holding the shoot button starts a repeating handler that calls
 * fireShot. Each shot removes a bullet icon, plays a sound, vibrates, flashes the muzzle image and
 * the camera torch, starts the recoil animations and ejects a spinning shell view.
 * onWindowFocusChanged sizes the controls as fractions of the measured gun image and main layout,
 * and it stores the shell, frame and bullet geometry that the shot methods read later. The side
 * menu flips flags and timings that the shot code reads. A reload rebuilds the icons with
 * fillMagazine and resets bulletsLeft to magazineSize. The camera is opened in onResume and
 * released in onPause, and the sound pools and banner pause and resume along with it.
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

/**
 * Registered as the click listener for the menu toggles, the magazine, the shoot button, the
 * options button and the main layout. Firing itself comes from a separate touch listener set up in
 * onCreate.
 */
public class T21 extends Activity implements View.OnClickListener, View.OnTouchListener {

	private static int flashOffDelay = 40;
	// first frame of each muzzle flash variant
	private static final int[] gunImages = {R.drawable.im4b,
		R.drawable.im5b, R.drawable.im6b};
	Camera.Parameters cameraParams;
	private boolean flashEnabled;
	/**
	 * Spin and fall durations, in ms, for one ejected shell. The bup3 toggle sets them, and
	 * onCreate sets the normal-mode values.
	 */
	private int shellFlyDuration;
	private int shellSlideDuration;
	private int bulletWidth;
	private int bulletHeight;
	private RelativeLayout gunLayout;
	/**
	 * Shell size and position, computed in onWindowFocusChanged from the gun image's measured
	 * size. They stay 0 until the window first gains focus.
	 */
	private int shellHeight;
	private int shellX;
	private int shellY;
	private int shellWidth;
	/**
	 * Size and position of the muzzle frame sequence, set in onWindowFocusChanged and read by
	 * startFrameAnimation.
	 */
	private int frameHeight;
	private int frameX;
	private int frameY;
	private int frameWidth;
	/**
	 * Length of each muzzle frame in ms. It is 80 in both speed modes.
	 */
	private int frameDuration;
	/**
	 * Full recoil length in ms. The kick takes half of it, and the return takes it plus 100 or 150
	 * ms.
	 */
	private int recoilDuration;
	private int vibrateDuration;
	private ImageView okImage;
	private ImageView gunImage;
	private ImageView networkIcon;
	private ImageView bulletImage;
	SoundPool reloadPool;
	TextView reloadText;
	private ImageButton optionsButton;
	private ImageButton bup1Button;
	private ImageButton bup2Button;
	private ImageButton bup3Button;
	private ImageButton bup4Button;
	private ImageButton bup5Button;
	private AdView adView;
	private Typeface titleTypeface;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv5;
	private TextView tv6;
	private TextView titleText;
	private RelativeLayout forAnimLayout;
	private RelativeLayout mainLayout;
	private RelativeLayout adLayout;
	private RelativeLayout optionsLayout;
	private ScrollView menuScroll;
	boolean infiniteAmmo;
	private boolean vibrateEnabled;
	private boolean slowMode;
	private boolean bup6Checked;
	private boolean animEnabled;
	SoundPool insertPool;
	int reloadStreamId;
	int insertStreamId;
	int reloadCount;
	int pendingAnims;
	// interval between shots while the shoot button is held
	int clickDelay;
	ImageView magazineImage;
	ImageView flashImage;
	RelativeLayout bulletLayout;
	boolean recoilActive;
	/**
	 * Starts false, so the first shot plays only the return half of the recoil. It becomes true
	 * when a return ends and false when a kick starts, so a shot fired mid-return restarts the
	 * return instead of kicking again.
	 */
	boolean recoilReady;
	Button shootButton;
	private AnimationDrawable frameAnimation;
	private SLD slideHolder;
	private Context context;
	private Vibrator vibrator;
	SoundPool shotSoundPool;
	SoundPool emptySoundPool;
	private PackageManager packageManager;
	private Typeface reloadTypeface;
	Camera camera = null;
	/**
	 * Drawable used for each magazine icon that fillMagazine draws.
	 */
	int bulletResId = R.drawable.bullet1v;
	int magazineSize = 30;
	/**
	 * Rounds left. fireShot removes the icon at index bulletsLeft - 1, so this must equal the
	 * number of icons in bulletLayout.
	 */
	int bulletsLeft = 30;
	/**
	 * Each of these is replaced in onCreate by the ID that its SoundPool.load call returns.
	 */
	int shotSoundId = 1;
	int emptySoundId = 1;
	int reloadSoundId = 1;
	int insertSoundId = 1;
	/**
	 * Pre-incremented before each use, so the first flash uses gunImages[1] and the order then
	 * runs 2, 0, 1, and so on.
	 */
	private int frameIndex = 0;
	/**
	 * Makes a reload-text tap count toward an ad at most once per reload animation.
	 * startReloadAnimation sets it back to true.
	 */
	boolean reloadAllowed = true;

	/**
	 * Advances frameIndex even when animEnabled is off. With animation on, it builds a one-shot
	 * 20-frame sequence: the chosen variant, then fram_21 down to fram_4 with fram_16 shown twice.
	 * At 80 ms a frame that is 1600 ms. The sequence is placed in a fresh holder inside finalAnim,
	 * so overlapping shots each get their own view.
	 */
	@TargetApi(11)
	private void startFrameAnimation() {
		frameIndex++;
		if (frameIndex >= gunImages.length) {
			frameIndex = 0;
		}
		int firstFrame = gunImages[frameIndex];
		if (animEnabled) {
			frameAnimation = new AnimationDrawable();
			frameAnimation.setOneShot(true);
			frameAnimation.addFrame(getResources().getDrawable(firstFrame), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_21), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_20), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_19), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_18), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_17), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_15), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_14), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_13), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_12), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_11), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_10), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_9), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_8), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_7), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_6), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_5), frameDuration);
			frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_4), frameDuration);
			final ImageView frameView = new ImageView(this);
			RelativeLayout frameHolder = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
			params.topMargin = frameY;
			params.leftMargin = frameX;
			frameView.setLayoutParams(params);
			Random random = new Random();
			if (Build.VERSION.SDK_INT >= 11) {
				// nextInt(2) - 1 tilts each flash by either -1 or 0 degrees.
				frameView.setRotation(random.nextInt(2) - 1);
			}
			pendingAnims++;
			frameHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(R.id.finalAnim)).addView(frameHolder);
			frameHolder.addView(frameView);
			frameView.setBackgroundDrawable(frameAnimation);
			frameAnimation.setVisible(false, true);
			frameAnimation.start();
			// Hidden, and its holder removed from finalAnim, after 21 frame lengths, one frame past
			// the end of the run: 80 × 21 = 1680 ms. pendingAnims counts flash views still showing.
			frameView.postDelayed(new Runnable() {
				@Override
				public final void run() {
					frameView.setVisibility(View.INVISIBLE);
					((RelativeLayout) frameHolder.getParent()).removeView(frameHolder);
					pendingAnims--;
				}
			}, frameDuration * 21);
		}
	}

	/**
	 * Does nothing while reloadText is showing, which is how an empty magazine blocks shooting
	 * until a reload. With infiniteAmmo the count and icons never change. Otherwise the last icon
	 * is removed before bulletsLeft is decremented. Trace from 1 round: the icon at index 0 goes,
	 * the shot plays, the count drops to 0, then reloadText is shown and the empty click and
	 * trigger play in the same call.
	 */
	private void fireShot() {
		if (bulletLayout.getChildCount() >= 0) {
			if (reloadText.getVisibility() == View.INVISIBLE) {
				// Read before the decrement, so it indexes the last remaining icon. At 30 rounds
				// that is index 29.
				int lastIndex = bulletsLeft - 1;
				animateTrigger();
				// With infinite ammo, vibrateAndFlash still shows the flash because bulletsLeft
				// stays at the magazineSize set when the option was turned on.
				if (infiniteAmmo) {
					startRecoil();
					shotSoundPool.play(shotSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
					vibrateAndFlash();
					ejectShell();
				} else {
					if (bulletsLeft >= 0) {
						bulletLayout.removeViewAt(lastIndex);
					}
					// Shell, recoil and flash run only while rounds remain. Since the test comes
					// before the decrement, the last round still fires fully.
					if (bulletsLeft > 0) {
						ejectShell();
						startRecoil();
						vibrateAndFlash();
						shotSoundPool.play(shotSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
					} else {
						emptySoundPool.play(emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
					}
					bulletsLeft--;
				}
			}
			bulletLayout.getChildCount();
			// This check comes after the decrement, so the shot that empties the magazine is the
			// one that reveals the reload prompt.
			if (bulletsLeft == 0) {
				reloadText.setVisibility(View.VISIBLE);
			}
			if (reloadText.getVisibility() == View.VISIBLE && bulletsLeft == 0) {
				animateTrigger();
				emptySoundPool.play(emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
		}
	}

	/**
	 * Does nothing when A_main.skipReloadAnim is set. While the reload animation plays, the shoot
	 * button and magazine cannot be clicked. The insert sound plays at the start, and the reload
	 * sound plays 120 ms after the end, once clicks are allowed again.
	 */
	final void startReloadAnimation() {
		if (!A_main.skipReloadAnim) {
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reload);
			magazineImage.startAnimation(animation);
			reloadAllowed = true;
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(Animation animation) {
					shootButton.setClickable(true);
					magazineImage.setClickable(true);
					magazineImage.postDelayed(new Runnable() {
						@Override
						public final void run() {
							reloadStreamId = reloadPool.play(reloadSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
						}
					}, 120L);
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {}

				@Override
				public final void onAnimationStart(Animation animation) {
					insertStreamId = insertPool.play(insertSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
					shootButton.setClickable(false);
					magazineImage.setClickable(false);
				}
			});
		}
	}

	/**
	 * Presses the trigger image by turning it 20 degrees about its top-centre point (pivot at half
	 * its width, zero height) over 70 ms, then turns it back over another 70 ms. Both fills are
	 * on, so it rests at the angle of whichever animation ran last.
	 */
	@TargetApi(11)
	final void animateTrigger() {
		RotateAnimation animation = new RotateAnimation(0.0F, 20.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(70L);
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationEnd(Animation animation) {}

			@Override
			public final void onAnimationRepeat(Animation animation) {}

			@Override
			public final void onAnimationStart(Animation animation) {}
		});
		okImage.startAnimation(animation);
		RotateAnimation animation1 = new RotateAnimation(20.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		animation1.setDuration(70L);
		animation1.setFillAfter(true);
		animation1.setFillBefore(true);
		animation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationEnd(Animation animation) {}

			@Override
			public final void onAnimationRepeat(Animation animation) {}

			@Override
			public final void onAnimationStart(Animation animation) {}
		});
		// The return waits for the 70 ms press; started at once it would replace the press.
		okImage.postDelayed(new Runnable() {
			@Override
			public final void run() {
				okImage.startAnimation(animation1);
			}
		}, 70L);
	}

	// shows an ad after every few reloads
	private void showAdIfDue() {
		// The counter is tested before it is incremented, and a showing leaves it at 1. With
		// adInterval 3, the calls after a showing see 1, 2 and then 3, so the third one shows the
		// next ad. The interstitial is prepared at once and shown 1200 ms later.
		if (A_main.adCounter >= A_main.adInterval) {
			A_main.adCounter = 0;
			A_main.prepareInterstitial(this);
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					A_main.showInterstitial();
				}
			}, 1200L);
		}
		A_main.adCounter++;
	}

	final void vibrateAndFlash() {
		// Runs on every shot that reaches it, independent of the flash check below.
		if (vibrateEnabled) {
			vibrator.vibrate(vibrateDuration);
		}
		// fireShot calls this before decrementing, so the shot that takes the count from 1 to 0
		// still gets the 50 ms flash.
		if (bulletsLeft > 0) {
			flashImage.setVisibility(View.VISIBLE);
			flashImage.postDelayed(new Runnable() {
				@Override
				public final void run() {
					flashImage.setVisibility(View.INVISIBLE);
				}
			}, 50L);
		}
	}

	/**
	 * Kicks forAnimLayout back and then returns it. The kick turns it -0.5 degrees about a point
	 * at x 0 and twice its height, and shifts it 10 px left, over recoilDuration / 2. Normal mode:
	 * 160 gives an 80 ms kick and a 310 ms return. Slow mode: 640 gives a 320 ms kick, a 790 ms
	 * slide back and a 740 ms rotate back. The listeners are set after startAnimation; View
	 * animations begin on the next draw pass, after this method returns, so they are in place when
	 * the callbacks fire.
	 */
	final void startRecoil() {
		if (!slowMode) {
			AnimationSet recoilSet = new AnimationSet(true);
			final AnimationSet returnSet = new AnimationSet(true);
			RotateAnimation animation = new RotateAnimation(0.0F, -0.5F, Animation.ABSOLUTE, 0.0F,
					Animation.RELATIVE_TO_SELF, 2.0F);
			TranslateAnimation animation1 = new TranslateAnimation(0.0F, -10.0F, 0.0F, 0.0F);
			animation1.setDuration(recoilDuration / 2);
			animation.setDuration(recoilDuration / 2);
			recoilSet.addAnimation(animation);
			recoilSet.addAnimation(animation1);
			recoilSet.setFillAfter(false);
			recoilSet.setFillBefore(true);
			RotateAnimation animation2 = new RotateAnimation(-0.5F, 0.0F, Animation.ABSOLUTE, 0.0F,
					Animation.RELATIVE_TO_SELF, 2.0F);
			TranslateAnimation animation3 = new TranslateAnimation(-10.0F, 0.0F, 0.0F, 0.0F);
			animation3.setDuration(recoilDuration + 150);
			animation2.setDuration(recoilDuration + 150);
			returnSet.addAnimation(animation2);
			returnSet.addAnimation(animation3);
			returnSet.setFillAfter(false);
			returnSet.setFillBefore(true);
			// A full kick only starts when the last return has finished. Otherwise the return is
			// restarted and the muzzle frames are played directly, because the kick's start
			// callback, which normally plays them, will not run.
			if (recoilReady) {
				forAnimLayout.startAnimation(recoilSet);
			} else {
				forAnimLayout.startAnimation(returnSet);
				startFrameAnimation();
			}
			recoilSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(Animation animation4) {
					forAnimLayout.startAnimation(returnSet);
					recoilActive = true;
					forAnimLayout.startAnimation(returnSet);
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {}

				@Override
				public final void onAnimationStart(Animation animation4) {
					recoilReady = false;
					startFrameAnimation();
				}
			});
			returnSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(Animation animation4) {
					recoilReady = true;
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {}

				@Override
				public final void onAnimationStart(Animation animation4) {
					recoilActive = true;
				}
			});
		} else {
			AnimationSet recoilSet = new AnimationSet(true);
			final AnimationSet returnSet = new AnimationSet(true);
			RotateAnimation animation = new RotateAnimation(0.0F, -0.5F, Animation.ABSOLUTE, 0.0F,
					Animation.RELATIVE_TO_SELF, 2.0F);
			TranslateAnimation animation1 = new TranslateAnimation(0.0F, -10.0F, 0.0F, 0.0F);
			animation1.setDuration(recoilDuration / 2);
			animation.setDuration(recoilDuration / 2);
			recoilSet.addAnimation(animation);
			recoilSet.addAnimation(animation1);
			recoilSet.setFillAfter(false);
			recoilSet.setFillBefore(true);
			RotateAnimation animation2 = new RotateAnimation(-0.5F, 0.0F, Animation.ABSOLUTE, 0.0F,
					Animation.RELATIVE_TO_SELF, 2.0F);
			TranslateAnimation animation3 = new TranslateAnimation(-10.0F, 0.0F, 0.0F, 0.0F);
			animation3.setDuration(recoilDuration + 150);
			animation2.setDuration(recoilDuration + 100);
			returnSet.addAnimation(animation2);
			returnSet.addAnimation(animation3);
			returnSet.setFillAfter(false);
			returnSet.setFillBefore(true);
			if (recoilReady) {
				forAnimLayout.startAnimation(recoilSet);
			} else {
				forAnimLayout.startAnimation(returnSet);
				startFrameAnimation();
			}
			recoilSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(Animation animation4) {
					forAnimLayout.startAnimation(returnSet);
					recoilActive = true;
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {}

				@Override
				public final void onAnimationStart(Animation animation4) {
					recoilReady = false;
					startFrameAnimation();
				}
			});
			returnSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationEnd(Animation animation4) {
					shootButton.setClickable(true);
					recoilReady = true;
				}

				@Override
				public final void onAnimationRepeat(Animation animation) {}

				@Override
				public final void onAnimationStart(Animation animation4) {
					recoilActive = true;
				}
			});
		}
	}

	/**
	 * Per shot, the torch is on for flashOffDelay (40 ms). This happens only when the device
	 * reports a camera flash and the option is on; camera is the instance opened in onResume, and
	 * the torch is skipped while there is none or after onPause has released it.
	 */
	@TargetApi(11)
	final void ejectShell() {
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashEnabled
				&& camera != null) {
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					// onPause may release the camera and null it within the 40 ms delay, so the
					// torch is turned off only if the camera is still held.
					if (camera != null) {
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(cameraParams);
					}
				}
			}, flashOffDelay);
		}
		Random random = new Random();
		ImageView view = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
		params.leftMargin = shellX;
		params.topMargin = shellY;
		view.setLayoutParams(params);
		view.setImageResource(R.drawable.bullet1_shll);
		if (Build.VERSION.SDK_INT >= 11) {
			// nextInt(70) - 50 gives tilts from -50 to 19 degrees on each axis, so each shell
			// looks different.
			view.setRotationX(random.nextInt(70) - 50);
			view.setRotationY(random.nextInt(70) - 50);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.caura_lay);
		// keep only a few shells on screen
		if (layout.getChildCount() > 4) {
			// Removes one child per new shell, so a layout already at five children stays at five.
			// The oldest shell, at index 0, is the one removed.
			layout.removeViewAt(0);
		}
		layout.addView(view);
		AnimationSet set = new AnimationSet(true);
		// Spins about the shell's centre from -2 to -1360 degrees. A repeat count of 5 plays the
		// spin six times. The negative start offset of up to 549 ms makes each shell begin at a
		// different point of the spin.
		RotateAnimation animation = new RotateAnimation(-2.0F, -1360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(shellFlyDuration);
		animation.setRepeatMode(Animation.RESTART);
		animation.setStartOffset(-random.nextInt(550));
		animation.setRepeatCount(5);
		set.addAnimation(animation);
		// Moves sideways by 0.1 minus up to 0.5 parent widths (between 0.1 and -0.4) and down by 2
		// to 3 parent heights, which carries it below the parent. fillAfter keeps it there until a
		// later shell removes it.
		TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.1F + random.nextFloat() / -2.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, random.nextFloat() + 2.0F);
		animation1.setDuration(shellSlideDuration);
		set.addAnimation(animation1);
		set.setFillAfter(true);
		view.startAnimation(set);
	}

	// lays out the magazine's bullet icons in rows below the gun image
	public final void fillMagazine(int count, int bulletRes) {
		// Rows hold magazineSize icons, so rows = count / magazineSize. count 30 with size 30
		// gives one full row with remainder 0. A count below magazineSize gives 0 rows and adds
		// nothing; every shown caller passes magazineSize.
		int perRow = magazineSize;
		int rows = count / perRow;
		int remainder = count % perRow;
		float gunWidth = gunImage.getMeasuredWidth();
		float mainWidth = mainLayout.getMeasuredWidth();
		// Hiding the prompt here is what lets fireShot work again after a refill.
		reloadText.setVisibility(View.INVISIBLE);
		float gunHeight = gunImage.getMeasuredHeight();
		int anchorId;
		int nextId;
		// Icon size comes from the gun's measured size and overwrites what onWindowFocusChanged
		// set. A main layout 1200 px or wider gets narrower icons: at a gun width of 1000, 14 px
		// instead of 20 px.
		if (mainWidth >= 1200.0F) {
			bulletWidth = (int) (gunWidth * 0.01410364F);
			bulletHeight = (int) (0.1500819F * gunHeight);
			nextId = 1000;
			anchorId = R.id.gunImageView;
		} else {
			bulletWidth = (int) (gunWidth * 0.02010364F);
			bulletHeight = (int) (0.2300819F * gunHeight);
			nextId = 1000;
			anchorId = R.id.gunImageView;
		}
		while (rows > 0) {
			int inRow = (rows == 1 & remainder != 0) ? Math.min(perRow, remainder) : perRow;
			int col = 0;
			while (col < inRow) {
				bulletImage = new ImageView(this);
				// IDs run consecutively from 1000, which the RIGHT_OF rule below relies on to find
				// the previous icon.
				bulletImage.setId(nextId);
				bulletImage.setImageResource(bulletRes);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bulletWidth, bulletHeight);
				bulletImage.setAdjustViewBounds(true);
				if (col == 0) {
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					params.addRule(RelativeLayout.RIGHT_OF, bulletImage.getId() - 1);
				}
				params.addRule(RelativeLayout.BELOW, anchorId);
				bulletImage.setLayoutParams(params);
				bulletLayout.addView(bulletImage);
				col++;
				nextId++;
			}
			rows--;
			// The next row is placed below the last icon of this one instead of below the gun
			// image.
			anchorId = nextId - 1;
		}
	}

	/**
	 * Back only closes the menu while it is open. Otherwise mainLayout is emptied when it holds
	 * more than five children, and the default handling then runs.
	 */
	@Override
	public void onBackPressed() {
		if (!slideHolder.isOpened()) {
			for (int i = 0; i < 20; i++) {
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}
			}
			super.onBackPressed();
			return;
		}
		slideHolder.toggle();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_rel:
			if (slideHolder.isOpened()) {
				slideHolder.toggle();
				// Once the menu is closed, the main area stops catching taps until options opens
				// the menu again.
				mainLayout.setClickable(false);
			}
			break;
		case R.id.bup1:
			// Turning infinite ammo on refills the magazine, so the icons match the fixed count.
			// Turning it off keeps the current count.
			if (!infiniteAmmo) {
				bup1Button.setImageResource(R.drawable.checkv_on);
				infiniteAmmo = true;
				bulletsLeft = magazineSize;
				bulletLayout.removeAllViews();
				fillMagazine(bulletsLeft, bulletResId);
				break;
			}
			bup1Button.setImageResource(R.drawable.check_offvb);
			infiniteAmmo = false;
			break;
		case R.id.bup2:
			if (!flashEnabled) {
				bup2Button.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;
				break;
			}
			bup2Button.setImageResource(R.drawable.check_offvb);
			flashEnabled = false;
			break;
		case R.id.bup3:
			// Slow mode changes every timing except frameDuration. clickDelay goes from 110 ms
			// (about 9 shots a second while held) to 550 ms (under 2).
			if (!slowMode) {
				bup3Button.setImageResource(R.drawable.checkv_on);
				slowMode = true;
				shellFlyDuration = 4400;
				shellSlideDuration = 4200;
				recoilDuration = 640;
				vibrateDuration = 150;
				clickDelay = 550;
				frameDuration = 80;
				break;
			}
			bup3Button.setImageResource(R.drawable.check_offvb);
			slowMode = false;
			shellFlyDuration = 1100;
			shellSlideDuration = 700;
			recoilDuration = 160;
			vibrateDuration = 75;
			clickDelay = 110;
			frameDuration = 80;
			break;
		case R.id.bup4:
			if (!vibrateEnabled) {
				bup4Button.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
				break;
			}
			bup4Button.setImageResource(R.drawable.check_offvb);
			vibrateEnabled = false;
			break;
		case R.id.bup5:
			if (!animEnabled) {
				bup5Button.setImageResource(R.drawable.checkv_on);
				animEnabled = true;
				break;
			}
			bup5Button.setImageResource(R.drawable.check_offvb);
			animEnabled = false;
			break;
		// A magazine tap reloads like the reload text does, but it never counts toward an ad.
		case R.id.magazin_id:
			bulletLayout.removeAllViews();
			bulletsLeft = magazineSize;
			startReloadAnimation();
			reloadCount++;
			fillMagazine(bulletsLeft, bulletResId);
			break;
		case R.id.buttonShot:
			// A tap on an empty gun only clicks. Shots come from the touch listener in onCreate.
			if (bulletsLeft == 0) {
				emptySoundPool.play(emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
			break;
		case R.id.options:
			// mainLayout becomes clickable so a tap outside the menu reaches the main_rel case and
			// closes it.
			slideHolder.toggle();
			mainLayout.setClickable(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.t21);
		context = this;
		shootButton = (Button) findViewById(R.id.buttonShot);
		float density = getResources().getDisplayMetrics().density;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = context.getPackageManager();
		bulletLayout = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		forAnimLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
		forAnimLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slideHolder = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
		flashImage = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		titleText = (TextView) findViewById(R.id.title_setting_id);
		networkIcon = (ImageView) findViewById(R.id.zzzid);
		bup1Button = (ImageButton) findViewById(R.id.bup1);
		bup2Button = (ImageButton) findViewById(R.id.bup2);
		bup3Button = (ImageButton) findViewById(R.id.bup3);
		bup4Button = (ImageButton) findViewById(R.id.bup4);
		bup5Button = (ImageButton) findViewById(R.id.bup5);
		reloadTypeface = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
		magazineImage = (ImageView) findViewById(R.id.magazin_id);
		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);
		magazineImage.setOnClickListener(this);
		bup1Button.setOnClickListener(this);
		bup2Button.setOnClickListener(this);
		bup3Button.setOnClickListener(this);
		bup4Button.setOnClickListener(this);
		bup5Button.setOnClickListener(this);
		shootButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);
		tv1.setTextColor(getResources().getColor(R.color.sva));
		tv2.setTextColor(getResources().getColor(R.color.sva));
		tv3.setTextColor(getResources().getColor(R.color.sva));
		tv5.setTextColor(getResources().getColor(R.color.sva));
		tv6.setTextColor(getResources().getColor(R.color.sva));
		tv1.setTypeface(titleTypeface);
		tv2.setTypeface(titleTypeface);
		tv3.setTypeface(titleTypeface);
		tv5.setTypeface(titleTypeface);
		tv6.setTypeface(titleTypeface);
		titleText.setTypeface(titleTypeface);
		reloadText.setTypeface(reloadTypeface);
		tv1.setMaxLines(1);
		tv2.setMaxLines(1);
		tv3.setMaxLines(1);
		tv5.setMaxLines(1);
		tv6.setMaxLines(1);
		titleText.setMaxLines(1);
		reloadText.setMaxLines(1);
		// Defaults equal the normal-mode values set when bup3 is turned off.
		shellFlyDuration = 1100;
		shellSlideDuration = 700;
		recoilDuration = 160;
		vibrateDuration = 75;
		clickDelay = 110;
		frameDuration = 80;
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		flashEnabled = false;
		animEnabled = true;
		infiniteAmmo = false;
		bup6Checked = false;
		vibrateEnabled = true;
		slowMode = false;
		// Four pools, each allowed two streams on the music stream. The volume keys control that
		// stream, as set above.
		shotSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		insertPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		shotSoundId = shotSoundPool.load(this, R.raw.tar21_shot, 1);
		emptySoundId = emptySoundPool.load(this, R.raw.empty6, 1);
		reloadSoundId = reloadPool.load(this, R.raw.reload, 1);
		insertSoundId = insertPool.load(this, R.raw.insert_reload2ceo, 1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		reloadText.setVisibility(View.INVISIBLE);
		reloadCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Reload from the prompt. Only the first tap per reload animation counts toward the ad
		// interval, but every tap refills the magazine and restarts the animation.
		reloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				bulletLayout.removeAllViews();
				bulletsLeft = magazineSize;
				if (reloadAllowed) {
					reloadAllowed = false;
					showAdIfDue();
				}
				startReloadAnimation();
				reloadCount++;
				fillMagazine(bulletsLeft, bulletResId);
			}
		});
		// auto-fire while the shoot button is held down
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			Handler handler;
			// Keeps reposting itself every clickDelay while the button is held. At 0 rounds it
			// skips the shot but keeps looping, so a reload during the hold resumes fire. The
			// first shot comes one clickDelay after the press, not at once.
			private Runnable fireRunnable = new Runnable() {
				@Override
				public final void run() {
					if (bulletsLeft != 0) {
						fireShot();
					}
					handler.postDelayed(this, clickDelay);
				}
			};

			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				// A cancelled touch stops the loop as a lift does; only a press waits for the button
				// to be clickable, so a lift during a reload still stops it.
				if (shootButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A second press while the loop runs does not start another loop.
						if (handler == null) {
							handler = new Handler();
							handler.postDelayed(fireRunnable, clickDelay);
							break;
						}
						return true;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						if (handler != null) {
							handler.removeCallbacks(fireRunnable);
							handler = null;
							break;
						}
						return true;
					default:
						break;
					}
				}
				// Returning false leaves the event to the button itself, so a tap also reaches
				// onClick.
				return false;
			}
		});
		networkIcon.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		// Shooting stays off until the delayed fill. fillMagazine reads measured sizes, which are
		// 0 before the first layout pass; the 500 ms post normally runs after gunImage has been
		// measured.
		shootButton.setClickable(false);
		gunImage.postDelayed(new Runnable() {
			@Override
			public final void run() {
				fillMagazine(bulletsLeft, bulletResId);
				shootButton.setClickable(true);
				// If the icon count does not match magazineSize, as after a magazine tap before this
				// fill, the icons are cleared, the counter is set to a full magazine and the icons
				// are drawn again once.
				if (bulletLayout.getChildCount() != magazineSize) {
					bulletLayout.removeAllViews();
					shootButton.setClickable(true);
					magazineImage.setClickable(true);
					bulletsLeft = magazineSize;
					fillMagazine(bulletsLeft, bulletResId);
				}
			}
		}, 500L);
	}

	@Override
	protected void onDestroy() {
		// The pools are released here once and are not recreated, so no sound call may follow.
		shotSoundPool.release();
		emptySoundPool.release();
		reloadPool.release();
		insertPool.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		// The menu key toggles the side menu and is consumed. Every other key goes to the default
		// handling.
		case KeyEvent.KEYCODE_MENU:
			slideHolder.toggle();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// autoPause pauses every active stream in each pool, and onResume restarts them with
		// autoResume.
		shotSoundPool.autoPause();
		emptySoundPool.autoPause();
		reloadPool.autoPause();
		insertPool.autoPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Releasing and nulling the camera makes ejectShell skip the torch and lets onResume open
		// it again.
		if (camera != null) {
			camera.release();
		}
		camera = null;
	}

	@Override
	protected void onResume() {
		shotSoundPool.autoResume();
		emptySoundPool.autoResume();
		reloadPool.autoResume();
		insertPool.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// The camera is opened only when none is held, so a resume without a pause does not open a
		// second one.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: it stays null and the torch is skipped.
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.getId();
		return false;
	}

	/**
	 * Runs on every focus gain and loss, recomputing all sizes from current measurements. Vertical
	 * positions assume the gun is centred on screen: (heightPixels - gunHeight) / 2 + fraction ×
	 * gunHeight - 1. With a screen 1080 px high and a gun 600 px high, the magazine top is 240 +
	 * 293.6 - 1, truncated to 532.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		float gunWidth = gunImage.getMeasuredWidth();
		float gunHeight = gunImage.getMeasuredHeight();
		gunLayout.getMeasuredWidth();
		// The network icon is resized, and possibly shown, only while adLayout holds fewer than
		// two children.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (0.01509965F * gunWidth));
			networkIcon.setLayoutParams(params);
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// networkIcon is shown when a network is connected and adLayout holds fewer than two
			// children.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				networkIcon.setVisibility(View.VISIBLE);
			}
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (0.093408F * gunWidth),
				(int) (0.4307354F * gunHeight));
		params.leftMargin = (int) (0.2199292F * gunWidth);
		params.topMargin = (int) ((heightPixels - gunHeight) / 2.0F + 0.4893653F * gunHeight - 1.0F);
		magazineImage.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (0.02203364F * gunWidth),
				(int) (0.0911695F * gunHeight));
		params1.leftMargin = (int) (0.48491818F * gunWidth);
		params1.topMargin = (int) ((heightPixels - gunHeight) / 2.0F + 0.4147627F * gunHeight - 1.0F);
		okImage.setLayoutParams(params1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (0.09903364F * gunWidth),
				(int) (0.3271695F * gunHeight));
		params2.leftMargin = (int) (0.4309182F * gunWidth);
		params2.topMargin = (int) ((heightPixels - gunHeight) / 2.0F + 0.2907627F * gunHeight - 1.0F);
		shootButton.setLayoutParams(params2);
		shellWidth = (int) (0.072909F * gunWidth);
		shellHeight = (int) (0.0579593F * gunHeight);
		shellX = (int) (0.1949292F * gunWidth);
		shellY = (int) ((heightPixels - gunHeight) / 2.0F + 0.2849009F * gunHeight - 1.0F);
		float mainWidth = mainLayout.getMeasuredWidth();
		float mainHeight = mainLayout.getMeasuredHeight();
		float textWidth = mainLayout.getMeasuredWidth();
		float textHeight = mainLayout.getMeasuredHeight();
		float menuWidth = mainLayout.getMeasuredWidth();
		// The menu is 30% of the main layout's width, widened to 40% when that width is 700 px or
		// less.
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int) (0.3000364F * menuWidth),
				FrameLayout.LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(params3);
		if (menuWidth <= 700.0F) {
			FrameLayout.LayoutParams narrowParams = new FrameLayout.LayoutParams((int) (menuWidth * 0.4000364F),
					FrameLayout.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(narrowParams);
		}
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (0.2426036F * mainWidth),
				(int) (0.1411695F * mainHeight));
		params4.topMargin = (int) ((heightPixels - mainHeight) / 2.0F + 0.017963F * mainHeight - 1.0F);
		bup1Button.setLayoutParams(params4);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((int) (0.2426036F * mainWidth),
				(int) (0.14117F * mainHeight));
		params5.addRule(RelativeLayout.BELOW, R.id.bup1);
		params5.topMargin = (int) ((heightPixels - mainHeight) / 2.0F + 0.017963F * mainHeight - 1.0F);
		bup2Button.setLayoutParams(params5);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((int) (0.2426036F * mainWidth),
				(int) (0.14117F * mainHeight));
		params6.addRule(RelativeLayout.BELOW, R.id.bup2);
		params6.topMargin = (int) ((heightPixels - mainHeight) / 2.0F + 0.017963F * mainHeight - 1.0F);
		bup3Button.setLayoutParams(params6);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams((int) (0.2426036F * mainWidth),
				(int) (0.14117F * mainHeight));
		params7.addRule(RelativeLayout.BELOW, R.id.bup3);
		params7.topMargin = (int) ((heightPixels - mainHeight) / 2.0F + 0.017963F * mainHeight - 1.0F);
		bup4Button.setLayoutParams(params7);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((int) (0.2426036F * mainWidth),
				(int) (0.14117F * mainHeight));
		params8.addRule(RelativeLayout.BELOW, R.id.bup4);
		params8.topMargin = (int) (mainHeight * 0.017963F + (heightPixels - mainHeight) / 2.0F - 1.0F);
		bup5Button.setLayoutParams(params8);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams((int) (0.9926037F * textWidth),
				(int) (0.18117F * textHeight));
		tv1.setLayoutParams(params9);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams((int) (0.5926036F * textWidth),
				(int) (0.0911695F * textHeight));
		params10.addRule(RelativeLayout.BELOW, R.id.tv1);
		params10.topMargin = (int) ((heightPixels - textHeight) / 2.0F + 0.0269627F * textHeight - 1.0F);
		tv2.setLayoutParams(params10);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams((int) (0.5926036F * textWidth),
				(int) (0.0911695F * textHeight));
		params11.addRule(RelativeLayout.BELOW, R.id.tv2);
		params11.topMargin = (int) ((heightPixels - textHeight) / 2.0F + 0.0649627F * textHeight - 1.0F);
		tv3.setLayoutParams(params11);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams((int) (0.5926036F * textWidth),
				(int) (0.0911695F * textHeight));
		params12.addRule(RelativeLayout.BELOW, R.id.tv3);
		params12.topMargin = (int) ((heightPixels - textHeight) / 2.0F + 0.0689627F * textHeight - 1.0F);
		tv5.setLayoutParams(params12);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams((int) (0.5926036F * textWidth),
				(int) (0.0911695F * textHeight));
		params13.addRule(RelativeLayout.BELOW, R.id.tv5);
		params13.topMargin = (int) ((heightPixels - textHeight) / 2.0F + 0.0659627F * textHeight - 1.0F);
		tv6.setLayoutParams(params13);
		// Single-argument setTextSize is in scaled pixels. A 1000 px layout takes the middle
		// branch: 1000 / 40 gives 25 for the menu labels. Widths of 680 px or less are overridden
		// below with larger ratios.
		if (mainWidth > 1300.0F) {
			tv1.setTextSize(1.0F * textWidth / 80.0F);
			tv2.setTextSize(1.0F * textWidth / 80.0F);
			tv3.setTextSize(1.0F * textWidth / 80.0F);
			tv5.setTextSize(1.0F * textWidth / 80.0F);
			tv6.setTextSize(1.0F * textWidth / 80.0F);
			titleText.setTextSize(1.0F * textWidth / 62.0F);
			reloadText.setTextSize(1.0F * textWidth / 57.0F);
		} else {
			tv1.setTextSize(1.0F * textWidth / 40.0F);
			tv2.setTextSize(1.0F * textWidth / 40.0F);
			tv3.setTextSize(1.0F * textWidth / 40.0F);
			tv5.setTextSize(1.0F * textWidth / 40.0F);
			tv6.setTextSize(1.0F * textWidth / 40.0F);
			titleText.setTextSize(1.0F * textWidth / 32.0F);
			reloadText.setTextSize(1.0F * textWidth / 25.0F);
		}
		if (mainWidth <= 680.0F) {
			tv1.setTextSize(1.0F * textWidth / 25.0F);
			tv2.setTextSize(1.0F * textWidth / 25.0F);
			tv3.setTextSize(1.0F * textWidth / 25.0F);
			tv5.setTextSize(1.0F * textWidth / 25.0F);
			tv6.setTextSize(1.0F * textWidth / 25.0F);
			titleText.setTextSize(1.0F * textWidth / 15.0F);
			reloadText.setTextSize(1.0F * textWidth / 10.0F);
		}
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Options are pushed down to about 78% of the main layout's height, offset by the same
		// centring term as the other controls.
		params14.topMargin = (int) ((heightPixels - textHeight) / 2.0F + 0.7789627F * textHeight - 1.0F);
		optionsLayout.setLayoutParams(params14);
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams((int) (0.19236363F * textWidth),
				(int) (0.30236363F * textHeight));
		params15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsButton.setLayoutParams(params15);
		// Muzzle frames sit near the right end of the gun, starting at 85% of its width.
		frameWidth = (int) (0.14410365F * gunWidth);
		frameHeight = (int) (0.3500819F * gunHeight);
		frameX = (int) (0.8540819F * gunWidth);
		frameY = (int) ((heightPixels - gunHeight) / 2.0F + 0.1340627F * gunHeight - 1.0F);
		// Provisional icon size; fillMagazine replaces it with its own width-based values before
		// drawing.
		bulletWidth = (int) (0.02410364F * gunWidth);
		bulletHeight = (int) (0.1000819F * gunHeight);
	}
}
