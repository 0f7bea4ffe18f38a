/*
 * Runs a weapon-simulator screen: a row of bullet views under the gun image counts down as the
 * shot button is tapped, and each live shot plays sound, vibration, a muzzle flash, a recoil
 * animation, a thrown shell and a frame-by-frame effect. onClick routes every tap, fillBullets
 * redraws the row, and bulletsLeft, recoilDone and the timing fields are the state these paths
 * share. onWindowFocusChanged sizes the views from the measured gun image and sets the eject and
 * effect geometry that later shots read. onCreate loads sounds and draws the first row after a 500
 * ms delay, and onResume and onPause open and release the camera used for the torch. Reloads come
 * from the magazine view or the reload text, and the sliding menu's five option buttons switch
 * auto-fill, torch, slow mode, vibration and the frame effect.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class SCr1 extends Activity implements OnClickListener,
		OnTouchListener {

	private SoundPool shotSound;

	/**
	 * Replaced by the id that SoundPool.load returns in onCreate, as are the other sound ids.
	 */
	private int shotSoundId = 1;

	private SoundPool emptySound;

	private int emptySoundId = 1;
	Parameters cameraParams;
	Camera camera = null;


	/**
	 * Drawable given to every bullet view that fillBullets creates on start-up and on each reload.
	 */
	int bulletDrawable = R.drawable.ammo3;
	
	/**
	 * Both the number of bullets a reload restores and the number of views fillBullets puts in one
	 * row.
	 */
	int magazineSize = 5;
	/**
	 * Only the array's length is read: it bounds frameIndex, so that index cycles 1, 2, 0, 1, and
	 * so on.
	 */
	static final private int[] shellImageIds = new int[] {
			R.drawable.im1b, R.drawable.im2b, R.drawable.im3b };


	
	private ImageView bulletImage;

	Button shotButton;

	private RelativeLayout gunLayout;

	ImageView flashView;
	private float density;

	private int ejectWidth;

	private int ejectHeight;

	private int ejectLeft;

	private int ejectTop;

	RelativeLayout bulletContainer;

	private ImageView gunImage;

	private ImageView okImage;

	private TextView reloadText;

	private RelativeLayout mainLayout;

	private TextView optionLabel1;

	private RelativeLayout optionsLayout;

	private ScrollView menuScroll;

	private RelativeLayout adLayout;

	private TextView optionLabel2;

	private TextView optionLabel3;

	private TextView optionLabel4;
	private TextView optionLabel5;


	SoundPool reloadSound;

	int reloadSoundId = 1;

	private AnimationSet ejectAnimSet;

	private TranslateAnimation ejectSlide;

	private TranslateAnimation ejectDrift;

	private RotateAnimation ejectSpin;

	private TextView settingsTitle;

	private RelativeLayout animLayer;


	private Typeface amuroFont;
	private boolean slowMode;
	private boolean vibrateEnabled;
	private boolean finalAnimEnabled;
	private boolean autoFill;
	private int startOffset;
	private boolean flashEnabled;
	/**
	 * Set to 5 from magazineSize. In normal mode each shot lowers it by one, and once it reaches 0
	 * the reload text is shown, which stops further shots from lowering it.
	 */
	int bulletsLeft = magazineSize;
	private int bulletWidth;
	private int bulletHeight;
	private int animWidth;
	private int animHeight;
	private int animLeft;
	private int animTop;

	private Typeface reloadFont;
	private int shellDuration;
	private int slideDuration;
	private int spinDuration;
	int insertSoundId = 1;
	SoundPool insertSound;
	private boolean pendingFlag;
	private Context appContext;
	private PackageManager packageManager;
	private int frameDuration;
	ImageView magazineButton;
	private int vibrateLength;
	boolean canReload = true;
	int reloadStreamId;
	int insertStreamId;
	/**
	 * How long, in ms, the torch stays lit before FlashOffTask turns it off.
	 */
	private static int flashDelay = 40;

	private ImageButton optionsButton;
	private int frameIndex =0;
	private AdView adView;
	private SLD slidingMenu;

	private ImageButton autoFillButton;

	private ImageButton flashButton;

	private Vibrator vibrator;

	private ImageButton slowModeButton;

	private ImageButton vibrateButton;

	private ImageButton finalAnimButton;

	private ImageView wifiIcon;

	int reloadCount;

	/**
	 * Number of frame-effect views that spawnFinalAnimation has added and whose removal task has
	 * not yet run.
	 */
	int activeShellCount;
	boolean pendingRecoil;
	/**
	 * Picks the branch in recoilAnimation. While false, including before the first shot, a shot
	 * plays only the return; the return's end sets it true, so the next shot plays the kick and
	 * then the return.
	 */
	boolean recoilDone;

	/**
	 * Runs on every shot tap that fires, and again when the magazine empties.
	 */
	private void animateOkImage() {
		Animation hide = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate2);
		okImage.startAnimation(hide);

	}

	/**
	 * Vibration follows only the option, not the ammo count. The flash view shows for 50 ms only
	 * while bulletsLeft is above 0; the normal shot path calls this before decrementing, so the
	 * last bullet still flashes.
	 */
	private void flashMuzzle() {

		if (vibrateEnabled) {
			vibrator.vibrate(vibrateLength);
		}

		if (bulletsLeft > 0) {

			flashView.setVisibility(View.VISIBLE);

			flashView.postDelayed(new Runnable() {
				@Override
				public void run() {
					flashView.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	

	/**
	 * When A_main.reloadAnimBlocked is set, the whole method does nothing: no animation, no sounds
	 * and canReload stays as it is. Callers still refill the bullets themselves.
	 */
	final void playReload() {

		if (!A_main.reloadAnimBlocked) {
			Animation reload = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.reload);
			magazineButton.startAnimation(reload);
			// Reopens the gate that ReloadClickListener closes, so each reload tap counts toward
			// A_main.reloadClicks.
			canReload = true;

			// The listener is attached after startAnimation. That still works because the
			// animation only starts, and calls back, when the view next draws on the UI thread.
			reload.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The shot and magazine views ignore taps for the whole reload animation, and
					// both become clickable again only in onAnimationEnd.
					shotButton.setClickable(false);
					magazineButton.setClickable(false);
					// SoundPool.play arguments are left and right volume, priority 0, no loop and
					// normal rate. The returned stream id is stored but not read in this class.
					insertStreamId = insertSound.play(insertSoundId, 1, 1, 0,
							0, 1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					shotButton.setClickable(true);
					magazineButton.setClickable(true);

					reloadStreamId = reloadSound.play(reloadSoundId, 1, 1, 0,
							0, 1);

				}
			});
		}

	}

	/**
	 * Pulses the torch if the device has a camera flash and the option is on. The pulse needs
	 * camera, which is opened in onResume (unless another app holds it) and released in onPause,
	 * and is skipped without it. The method then throws a
	 * spent-shell view out with a random slide, drift and spin.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectShell() {

		// The feature check is the outer test, so devices without a flash skip the torch block
		// even when the option is on.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			if (flashEnabled && camera != null) {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);

				camera.setParameters(cameraParams);
				// Torch mode needs the preview running on many devices to light the LED, which is
				// why the preview starts before the off task is posted.
				camera.startPreview();

				Handler mHandler = new Handler();

				// FlashOffTask reuses cameraParams as filled in just above, so they must be set
				// before this is posted.
				mHandler.postDelayed(new FlashOffTask(SCr1.this),
						flashDelay);
			}
		}

		Random random = new Random();

		// A new view for every shot. The layer check below keeps at most three of them attached.
		ImageView shotShell = new ImageView(this);

		RelativeLayout.LayoutParams ejectParams = new RelativeLayout.LayoutParams(
				ejectWidth, ejectHeight);
		// The eject rectangle comes from onWindowFocusChanged. Before the first focus change all
		// four values are 0, so a shell starts at the layer's top-left with zero size.
		ejectParams.leftMargin = ejectLeft;
		ejectParams.topMargin = ejectTop;
		shotShell.setLayoutParams(ejectParams);
		shotShell.setImageResource(R.drawable.ammo3_shll);

		if (Build.VERSION.SDK_INT >= 11) {

			// nextInt(50) - 50 tilts each shell by a random -50 to -1 degrees about both axes, so
			// no two shells look alike.
			shotShell.setRotationX(random.nextInt(50) - 50);
			shotShell.setRotationY(random.nextInt(50) - 50);

		}
		final RelativeLayout shellLayer = (RelativeLayout) this
				.findViewById(R.id.caura_lay);

		// Once the layer holds three or more children, the oldest one (index 0) is dropped before
		// adding, so steady firing keeps it at three.
		if (shellLayer.getChildCount() > 2) {
			shellLayer.removeViewAt(0);

		}
		shellLayer.addView(shotShell);

		ejectAnimSet = new AnimationSet(true);

		// ABSOLUTE values are pixels, so the dp-like numbers are multiplied by density. x ends 0
		// to 179 units left, and y ends (n + 20) * -2 units up for a random n from 0 to 49. For
		// example, n = 30 gives -100 * density px.
		ejectSlide = new TranslateAnimation(Animation.ABSOLUTE, 0 * density,
				Animation.ABSOLUTE, -random.nextInt(180) * density,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ((random.nextInt(50) + 20) * -2) * density);

		ejectSlide.setDuration(shellDuration);


		 // Moves in fractions of the parent: x ends between 0.1 and about -0.4 widths, and y ends
		 // 2 to 3 parent heights down. Because it starts after startOffset, the shell first flies
		 // up and then falls out of view.
		 ejectDrift = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0f,
		 Animation.RELATIVE_TO_PARENT, 0.1f + random.nextFloat()/-2, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
		 2f + random.nextFloat());

		// Spins about the shell's centre; 5 repeats give 6 turns.
		ejectSpin = new RotateAnimation(-2f, -1360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		ejectSpin.setInterpolator(new AccelerateDecelerateInterpolator());

		// Normal mode uses 1100 ms per turn, and slow mode uses 4400 ms.
		ejectSpin.setDuration(spinDuration);
		ejectSpin.setRepeatMode(Animation.RESTART);
		ejectSpin.setStartOffset(-random.nextInt(550));

		ejectSpin.setRepeatCount(5);

		ejectDrift.setStartOffset(startOffset);

		ejectDrift.setDuration(shellDuration);

		ejectAnimSet.addAnimation(ejectSpin);
		ejectAnimSet.addAnimation(ejectDrift);
		ejectAnimSet.addAnimation(ejectSlide);
		// Because the set was built with shareInterpolator true, this interpolator is the one
		// applied to all three children.
		ejectAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Keeps the shell at its end position (off-screen below) after the animation, instead of
		// snapping back to the eject point.
		ejectAnimSet.setFillAfter(true);
	
		shotShell.startAnimation(ejectAnimSet);

	}

	/**
	 * Lays out bulletsNmbr / magazineSize rows of views under the gun image. The first view of a
	 * row is aligned to the parent's left, each next one sits RIGHT_OF the previous id, and every
	 * view of a row sits BELOW the last view of the row before. Example: 5 gives one row with ids
	 * 1000 to 1004. A count below magazineSize gives zero rows and adds no views.
	 */
	public final void fillBullets(int bulletsNmbr, int bulletSrc) {

		int fullLines = bulletsNmbr / magazineSize;

		int lastLineLength = bulletsNmbr % magazineSize;

		int bulletCount;

		// Measured sizes are 0 until layout has run. This is why onCreate delays the first call by
		// 500 ms.
		float imageWidth = gunImage.getMeasuredWidth();
		float layoutWidth = mainLayout.getMeasuredWidth();

		// Hiding the reload text re-enables firing, since buttonShot only fires while the text is
		// invisible.
		reloadText.setVisibility(View.INVISIBLE);

		// generated bullet views get consecutive ids starting at 1000
		int bulletId = 1000;
		int lineId = R.id.gunImageView;

		float imageHeight = gunImage.getMeasuredHeight();

		// Overrides the bullet size onWindowFocusChanged set. Example: a 1000 px wide layout, with
		// the gun image at 1000 by 400 px, gives 26 by 92 px bullets; layouts at 1200 px or wider
		// use the smaller factors.
		if (layoutWidth < 1200) {
			bulletWidth = (int) ((imageWidth) * 0.02610364f);
			bulletHeight = (int) ((imageHeight) * 0.2300819f);
		} else {

			bulletWidth = (int) ((imageWidth) * 0.01710364f);
			bulletHeight = (int) ((imageHeight) * 0.1500819f);

		}
		for (int i = fullLines; i > 0; i--) {

			// Only the last row drawn (i == 1) can be shortened to the remainder; every other row
			// gets magazineSize views.
			if (i == 1 & lastLineLength != 0) {
				bulletCount = Math.min(magazineSize, lastLineLength);

			} else {
				bulletCount = magazineSize;
			}

			for (int j = 0; j < bulletCount; j++) {
				bulletImage = new ImageView(this);

				bulletImage.setId(bulletId);
				bulletImage.setImageResource(bulletSrc);

				RelativeLayout.LayoutParams bulletParams = new RelativeLayout.LayoutParams(
						bulletWidth, bulletHeight);

				bulletImage.setAdjustViewBounds(true);

				if (j == 0) {
					bulletParams
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				} else {
					bulletParams.addRule(RelativeLayout.RIGHT_OF, bulletImage
							.getId() - 1);
				}
			
				bulletParams.addRule(RelativeLayout.BELOW, lineId);

				bulletImage.setLayoutParams(bulletParams);
				bulletContainer.addView(bulletImage);
				bulletId++;
			}
			// The next row anchors BELOW the last view just added.
			lineId = bulletId - 1;

		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		
		// When slidingMenu.hide() returns true, a tap on the main area toggles the menu and stops
		// the main layout catching taps until the options button makes it clickable again.
		case R.id.main_rel:

			if (slidingMenu.hide()) {
				slidingMenu.toggle();

				mainLayout.setClickable(false);

			}

			break;
		// Switching auto-fill on also refills to a full row. While it is on, shots use the branch
		// that neither removes a view nor lowers bulletsLeft.
		case R.id.bup1:
			if (!autoFill) {
				autoFillButton.setImageResource(R.drawable.checkv_on);
				autoFill = true;
				bulletsLeft = magazineSize;
				bulletContainer.removeAllViews();
				fillBullets(bulletsLeft, bulletDrawable);

			} else {
				autoFillButton.setImageResource(R.drawable.check_offvb);
				autoFill = false;
			}

			break;
		case R.id.bup2:

			if (!flashEnabled) {
				flashButton.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;

			} else {
				flashButton.setImageResource(R.drawable.check_offvb);
				flashEnabled = false;
			}

			break;
		case R.id.bup3:

			// Slow mode only lengthens timings. frameDuration is 80 in both branches, and the off
			// values must match the defaults in onCreate.
			if (!slowMode) {
				slowModeButton.setImageResource(R.drawable.checkv_on);
				slowMode = true;
				spinDuration = 4400;
				shellDuration = 4200;
				slideDuration = 640;
				vibrateLength = 150;
				frameDuration = 80;
				startOffset = 1500;

			} else {
				slowModeButton.setImageResource(R.drawable.check_offvb);
				slowMode = false;

				spinDuration = 1100;
				shellDuration = 700;
				slideDuration = 160;
				vibrateLength = 75;
				startOffset = 300;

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
			if (!finalAnimEnabled) {
				finalAnimButton.setImageResource(R.drawable.checkv_on);
			
				finalAnimEnabled = true;

			} else {
				finalAnimButton.setImageResource(R.drawable.check_offvb);
				finalAnimEnabled = false;
			}

			break;
		// A magazine tap always clears and refills to magazineSize, even when playReload skips its
		// animation. Unlike the reload text, it does not touch A_main.reloadClicks.
		case R.id.magazin_id:

			bulletContainer.removeAllViews();
			bulletsLeft = magazineSize;

			playReload();
			
			reloadCount++;
			
			fillBullets(bulletsLeft, bulletDrawable);

			break;

		// A shot fires only while the reload text is hidden. In normal mode it removes the last
		// bullet view, plays the effects while ammo is left (otherwise the empty sound) and then
		// decrements. Example: with 1 left, view 0 goes, the shot fires, bulletsLeft becomes 0,
		// and the reload text appears with the ok animation and the empty sound.
		case R.id.buttonShot:
			int bulletCount = bulletContainer.getChildCount();

			if (!(bulletCount < 0)) {

				if (reloadText.getVisibility() == View.INVISIBLE) {


					// Views are added left to right and each shot takes one from the end, so
					// bulletsLeft - 1 is the rightmost remaining bullet. Example: 5 left gives
					// index 4.
					int removeIndex = bulletsLeft - 1;

					animateOkImage();
					if (!autoFill) {
						if (bulletsLeft >= 0) {
							bulletContainer.removeViewAt(removeIndex);
						}
						if (bulletsLeft > 0) {
							ejectShell();
							recoilAnimation();
							flashMuzzle();

							shotSound.play(shotSoundId, 1, 1, 0, 0, 1);

						} else {
							emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
						}

						bulletsLeft--;

					} else {

						// Auto-fill plays the same effects without touching the row or the count,
						// so the gun never empties.
						recoilAnimation();

						shotSound.play(shotSoundId, 1, 1, 0, 0, 1);

						flashMuzzle();
						ejectShell();

					}

				}
				bulletCount = bulletContainer.getChildCount();
				if (bulletsLeft == 0) {
					reloadText.setVisibility(View.VISIBLE);
				}

				if (reloadText.getVisibility() == View.VISIBLE
						&& bulletsLeft == 0) {
					animateOkImage();
					emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

				}

			}
			// Runs on every shot tap while the count is 0, including taps made while the reload
			// text is already showing.
			if (bulletsLeft == 0) {
				
			
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

			}

		

			break;

		case R.id.options:

			// The main layout becomes clickable so that a tap outside the menu reaches the
			// main_rel case and closes the menu.
			slidingMenu.toggle();

			mainLayout.setClickable(true);
			break;

		default:
			break;
		}
	}

	/**
	 * When slidingMenu.hide() returns false, the main layout is emptied if it has more than five
	 * children and the default back handling runs. Otherwise back only toggles the menu.
	 */
	@Override
	public void onBackPressed() {

		if (!slidingMenu.hide()) {
			for (int i = 0; i < 20; i++) {
				if (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}

			}
			super.onBackPressed();

		} else {
			slidingMenu.toggle();
		}

	}

	/**
	 * A shot plays a kick and a return. The kick rotates to -0.6 degrees and slides -12 px over
	 * slideDuration / 2; the return lasts slideDuration + 150 ms. Example: 160 gives 80 and 310
	 * ms, and slow mode's 640 gives 320 and 790 ms. The pivot is x 0, y twice the layer's height.
	 */
	private void recoilAnimation() {


		// Both branches build the same kick and return; slow mode differs only in the longer
		// timings, a rotate-back of slideDuration + 100 ms, and making the shot button clickable
		// when the return ends.
		if (!slowMode) {
			AnimationSet animSet = new AnimationSet(true);
			final AnimationSet animSetBack = new AnimationSet(true);

			RotateAnimation rotateBack;

			RotateAnimation rotate = new RotateAnimation(0f,
					-0.6f, Animation.ABSOLUTE, 0.0f,

					Animation.RELATIVE_TO_SELF, 2f);

			TranslateAnimation slideBack;

			TranslateAnimation slide;
			slide = new TranslateAnimation(0f, -12f, 0f, 0f);

			slide.setDuration(slideDuration / 2);
			rotate.setDuration(slideDuration / 2);
			animSet.addAnimation(rotate);
			animSet.addAnimation(slide);

			animSet.setFillAfter(false);
			animSet.setFillBefore(true);

			rotateBack = new RotateAnimation(
					-0.6f, 0f, Animation.ABSOLUTE, 0.0f,

					Animation.RELATIVE_TO_SELF, 2f);

			slideBack = new TranslateAnimation(-12f, 0, 0f, 0f);

			slideBack.setDuration(slideDuration + 150);
			rotateBack.setDuration(slideDuration + 150);

			animSetBack.addAnimation(rotateBack);
			animSetBack.addAnimation(slideBack);

			animSetBack.setFillAfter(false);
			animSetBack.setFillBefore(true);

			// Either path calls spawnFinalAnimation once per shot: the kick path calls it from its
			// start callback, and the return-only path calls it here directly.
			if (recoilDone) {

					animLayer.startAnimation(animSet);
	
			} else {

				animLayer.startAnimation(animSetBack);

				spawnFinalAnimation();

			}

			animSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					// Clearing the flag at the kick's start means a shot tapped mid-recoil takes
					// the return-only path and does not restart the kick.
					recoilDone = false;

					spawnFinalAnimation();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
					  animLayer.startAnimation(animSetBack);
	                        pendingRecoil = true;

					 animLayer.startAnimation(animSetBack);

				

				}
			});

			// Attached after startAnimation, as the kick's listener is; the callbacks run on a
			// later draw, so they are not missed.
			animSetBack.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					pendingRecoil = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Only the end of a return re-arms the kick for the next shot.
					recoilDone=true;
					

				}
			});

		} else {

			AnimationSet animSet = new AnimationSet(true);
			final AnimationSet animSetBack = new AnimationSet(true);

			RotateAnimation rotateBack;

			RotateAnimation rotate = new RotateAnimation(0f,
					-0.6f, Animation.ABSOLUTE, 0.0f,

					Animation.RELATIVE_TO_SELF, 2f);

			TranslateAnimation slideBack;

			TranslateAnimation slide;
			slide = new TranslateAnimation(0f, -12f, 0f, 0f);

			slide.setDuration(slideDuration / 2);
			rotate.setDuration(slideDuration / 2);
			animSet.addAnimation(rotate);
			animSet.addAnimation(slide);

			animSet.setFillAfter(false);
			animSet.setFillBefore(true);

			rotateBack = new RotateAnimation( -0.6f, 0f, Animation.ABSOLUTE, 0.0f,

					Animation.RELATIVE_TO_SELF, 2f);

			slideBack = new TranslateAnimation( -12f, 0, 0f, 0f);

			slideBack.setDuration(slideDuration + 150);
			// The rotation ends 50 ms before the slide here. Example: slow mode's 640 gives a 790
			// ms slide and a 740 ms rotation.
			rotateBack.setDuration(slideDuration +100);

			animSetBack.addAnimation(rotateBack);
			animSetBack.addAnimation(slideBack);

			animSetBack.setFillAfter(false);
			animSetBack.setFillBefore(true);
			
			if (recoilDone) {

				animLayer.startAnimation(animSet);
			
			} else {

				animLayer.startAnimation(animSetBack);

				spawnFinalAnimation();

			}
			animSet.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					recoilDone = false;

					spawnFinalAnimation();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					animLayer.startAnimation(animSetBack);
					pendingRecoil = true;

				}
			});

			animSetBack.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					pendingRecoil = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					shotButton.setClickable(true);
					recoilDone = true;
				}
			});

		}

	}
	
	/**
	 * Rebuilt on every call to spawnFinalAnimation, so it always refers to the most recent effect.
	 */
	private AnimationDrawable finalAnimation;

	/**
	 * Builds a one-shot frame animation in a new view inside finalAnim and hides and removes that
	 * view when the run ends. With the option off nothing is created, but frameIndex still cycles.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void spawnFinalAnimation() {
	
		// Wraps at shellImageIds.length (3). The value is advanced even when the effect is off.
		frameIndex++;
		
		if(frameIndex >= shellImageIds.length) {
			frameIndex=0;
		}
		
		if (finalAnimEnabled) {
			
		
			
			finalAnimation =new AnimationDrawable();
			
			finalAnimation.setOneShot(true);


			// Eighteen frames in all, fram_20 down to fram_4 with fram_16 shown twice, and each
			// lasts frameDuration (80 ms in both modes).
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_20), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_19), frameDuration);
		
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_18), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_17), frameDuration);	
			
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
			
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_15), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_14), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_13), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_12), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_11), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_10), frameDuration);
			
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_9), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_8), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_7), frameDuration);
			
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_6), frameDuration);
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_5), frameDuration);
		
			finalAnimation.addFrame(getResources().getDrawable(R.drawable.fram_4), frameDuration);
		

		// Each shot gets its own holder and view, so overlapping effects from rapid shots run side
		// by side until their own removal task runs.
		final ImageView imgView =  new ImageView(this);
		final RelativeLayout effectHolder = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(animWidth, animHeight) ;
		// Placed from the anim rectangle computed in onWindowFocusChanged.
		rlp.topMargin = animTop;
		rlp.leftMargin = animLeft;
		
		imgView.setLayoutParams(rlp);
	
		
		if (Build.VERSION.SDK_INT >= 11) {
			Random arc = new Random();
			// nextInt(20) - 1 gives a random tilt of -1 to 18 degrees.
			imgView.setRotation(arc.nextInt(20) - 1);		
		}
	
		
		activeShellCount++;
		
		effectHolder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		
		RelativeLayout finalLayout = (RelativeLayout) this.findViewById(R.id.finalAnim);
		
		finalLayout.addView(effectHolder);
		

		effectHolder.addView(imgView);

		imgView.setBackgroundDrawable(finalAnimation);
		finalAnimation.setVisible(false, true);

		finalAnimation.start();
	
		// Removal waits for the whole run: 18 frames times 80 ms is 1440 ms. This is what keeps
		// activeShellCount balanced.
		imgView.postDelayed(new Runnable() {

			@Override
			public void run() {

				imgView.setVisibility(View.INVISIBLE);
				finalLayout.removeView(effectHolder);
				
				activeShellCount--;

				
			}
		}, finalAnimation.getNumberOfFrames()*frameDuration);
		
		
		
	}}

	/**
	 * Wiring and default state only; all sizes that depend on measurement are set later in
	 * onWindowFocusChanged and in the delayed fillBullets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sn1);
	
		
		appContext = this;
		shotButton = (Button) this.findViewById(R.id.buttonShot);

		density = this.getResources().getDisplayMetrics().density;

		// Hardware volume keys adjust the music stream, the same stream all four SoundPools play
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		packageManager = appContext.getPackageManager();

		bulletContainer = (RelativeLayout) this
				.findViewById(R.id.za_munGrenerate);

		menuScroll = (ScrollView) this.findViewById(R.id.scrollMenu);

		animLayer = (RelativeLayout) this.findViewById(R.id.for_anim);
		
		adLayout = (RelativeLayout) this.findViewById(R.id.ad_lay);
		animLayer = (RelativeLayout) this.findViewById(R.id.for_anim);

		this.findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) this.findViewById(R.id.main_rel);

		slidingMenu = (SLD) findViewById(R.id.slideHolder);

		this.findViewById(R.id.table2);
		this.findViewById(R.id.table1);

		optionsButton = (ImageButton) this.findViewById(R.id.options);

		optionsLayout = (RelativeLayout) this.findViewById(R.id.Rel_Options);

		flashView = (ImageView) this.findViewById(R.id.wh_id);

		this.findViewById(R.id.sdsds);

		amuroFont = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

		optionLabel1 = (TextView) this.findViewById(R.id.tv1);
		optionLabel2 = (TextView) this.findViewById(R.id.tv2);
		optionLabel3 = (TextView) this.findViewById(R.id.tv3);
		optionLabel4 = (TextView) this.findViewById(R.id.tv5);
		optionLabel5 = (TextView) this.findViewById(R.id.tv6);
		settingsTitle = (TextView) this.findViewById(R.id.title_setting_id);
		
		wifiIcon = (ImageView) this.findViewById(R.id.zzzid);
		autoFillButton = (ImageButton) this.findViewById(R.id.bup1);
		flashButton = (ImageButton) this.findViewById(R.id.bup2);
		slowModeButton = (ImageButton) this.findViewById(R.id.bup3);
		vibrateButton = (ImageButton) this.findViewById(R.id.bup4);
		finalAnimButton = (ImageButton) this.findViewById(R.id.bup5);
	
		reloadFont = Typeface
				.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		magazineButton = (ImageView) this.findViewById(R.id.magazin_id);

	
		gunLayout = (RelativeLayout) this.findViewById(R.id.layoutGun);
		gunImage = (ImageView) this.findViewById(R.id.gunImageView);
		okImage = (ImageView) this.findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) this.findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		
	
		// The banner is added in code. Once it is in adLayout, the child count checked in
		// onWindowFocusChanged includes it.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);

		magazineButton.setOnClickListener(this);
		
		autoFillButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		finalAnimButton.setOnClickListener(this);
		
		
		shotButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);

		mainLayout.setOnClickListener(this);
	
		mainLayout.setClickable(false);

		// One colour and font applied to all five option labels; the settings title takes the same
		// font.
		int ta = getResources().getColor(R.color.sva);

		optionLabel1.setTextColor(ta);
		optionLabel2.setTextColor(ta);
		optionLabel3.setTextColor(ta);
		optionLabel4.setTextColor(ta);
		optionLabel5.setTextColor(ta);
		optionLabel1.setTypeface(amuroFont);
		optionLabel2.setTypeface(amuroFont);
		optionLabel3.setTypeface(amuroFont);

		optionLabel4.setTypeface(amuroFont);
		optionLabel5.setTypeface(amuroFont);
		settingsTitle.setTypeface(amuroFont);
		reloadText.setTypeface(reloadFont);
		optionLabel1.setMaxLines(1);
		optionLabel2.setMaxLines(1);
		optionLabel3.setMaxLines(1);
		optionLabel4.setMaxLines(1);
		optionLabel5.setMaxLines(1);
		settingsTitle.setMaxLines(1);
		reloadText.setMaxLines(1);
		
		
		// Normal timings; must match the off branch of bup3 in onClick.
		spinDuration = 1100;
		shellDuration = 700;
		slideDuration = 160;
		vibrateLength = 75;
		frameDuration = 80;
		startOffset = 300;
		// The request marks the emulator as a test device for ad loading.
		AdRequest adReq = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adReq);
		
		// Starting option states. Vibration and the final animation are on; flash, auto-fill and
		// slow mode are off.
		flashEnabled = false;
		finalAnimEnabled = true;
		autoFill = false;
		pendingFlag = false;
		vibrateEnabled = true;
		slowMode =false;
		
		// One pool per sound. Pool sizes are the most streams each can play at once: two
		// overlapping shots, empties or reloads, and a single insert.
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		insertSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// SoundPool.load is asynchronous, so a play call made before loading finishes returns 0
		// and is silent.
		shotSoundId = shotSound.load(this, R.raw.sniper1car_shot, 1);
		emptySoundId = emptySound.load(this, R.raw.empty6, 1);
			
	
		reloadSoundId = reloadSound.load(this, R.raw.reload4, 1);
		insertSoundId = insertSound.load(this, R.raw.insert7, 1);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		getSystemService(AUDIO_SERVICE);

	
		reloadText.setVisibility(View.INVISIBLE);

		reloadCount = 1;
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A tap on the reload text reloads through ReloadClickListener, which also counts reloads
		// toward A_main's interstitial.
		reloadText.setOnClickListener(new ReloadClickListener(SCr1.this));
		wifiIcon.setVisibility(View.INVISIBLE);

		reloadText.setGravity(Gravity.CENTER);

		// Shots stay blocked until the delayed fill below has drawn the first row.
		shotButton.setClickable(false);

		// Waits 500 ms so that gunImage and mainLayout have measured sizes for fillBullets.
		gunImage.postDelayed(new Runnable() {

			@Override
			public void run() {

				fillBullets(bulletsLeft, bulletDrawable);

				shotButton.setClickable(true);
				// If the fill did not produce exactly magazineSize views (a magazine or auto-fill tap
				// filled first), the container is emptied, the count reset and the row drawn again.
				if (bulletContainer.getChildCount() != magazineSize) {
					bulletContainer.removeAllViews();
					shotButton.setClickable(true);
					magazineButton.setClickable(true);

					bulletsLeft = magazineSize;
					fillBullets(bulletsLeft, bulletDrawable);
				}
			}
		}, 500);

	}

	@Override
	protected void onDestroy() {

		// Each pool is released here and not recreated; onCreate builds a new set for the next
		// instance.
		shotSound.release();
		emptySound.release();
		reloadSound.release();
		insertSound.release();
		if (adView != null) {
			adView.destroy();

		}
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {

		default:
			handled = super.onKeyDown(keyCode, event);
			break;

		// The hardware Menu key opens or closes the sliding menu and is consumed; every other key
		// gets the default handling.
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle();
			handled = true;
			break;

		}

		return handled;

	}



	@Override
	protected void onPause() {

		// autoPause stops every stream of each pool, and onResume's autoResume restarts them.
		shotSound.autoPause();
		emptySound.autoPause();
		reloadSound.autoPause();
		insertSound.autoPause();

		if (adView != null) {
			adView.pause();

		}

		super.onPause();

		// The camera is released on every pause so that other apps can use it, and onResume opens
		// it again.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		
	}

	@Override
	protected void onResume() {

		shotSound.autoResume();
		emptySound.autoResume();
		reloadSound.autoResume();
		insertSound.autoResume();

		if (adView != null) {
			adView.resume();

		}

		super.onResume();
		
		// Camera.open() opens the first back-facing camera and returns null if there is none, so
		// camera can stay null even without an exception.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: it stays null and the torch is skipped.
			}
		}

	}

	/**
	 * Returning false leaves each touch unconsumed for the view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		v.getId();

		return false;

	}


	
	/**
	 * Runs on every focus gain and loss and recomputes every size and position, so the values
	 * follow the current measurements.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		int winHeight = this.getResources().getDisplayMetrics().heightPixels;


		float gunDrawableHeight = gunImage.getMeasuredHeight();
		float gunDrawableWidth = gunImage.getMeasuredWidth();
		float layoutWidth = gunLayout.getMeasuredWidth();
	
		
		// Only when adLayout holds fewer than two children: the icon gets a height of 1.5% of the
		// gun width and is shown only when an active network reports itself connected.
		if (adLayout.getChildCount() < 2) {

			RelativeLayout.LayoutParams strikeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (gunDrawableWidth * 0.01509965f));
			wifiIcon.setLayoutParams(strikeParams);
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null with no active network, which is why the null
			// check comes first.
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean isConnected = activeNetwork != null
					&& activeNetwork.isConnected();

				if (isConnected) {
				
					wifiIcon.setVisibility(View.VISIBLE);

				}

			}
		
	
		RelativeLayout.LayoutParams magazinParams = new RelativeLayout.LayoutParams(
				(int) (gunDrawableWidth * 0.078408f),
				(int) (gunDrawableHeight * 0.24007355f));
		magazinParams.leftMargin = (int) (gunDrawableWidth * 0.2834292f);
		// Vertical positions assume the gun image is centred in the window: half the spare height,
		// plus a fraction of the image height, minus 1. Example: a 1080 px window with a 600 px
		// gun gives 240 + 353.6 - 1, truncated to 592.
		magazinParams.topMargin = (int) (((winHeight - gunDrawableHeight) / 2f)
				+ (gunDrawableHeight * 0.5893653f) - 1f);

		magazineButton.setLayoutParams(magazinParams);
		RelativeLayout.LayoutParams okImgParams = new RelativeLayout.LayoutParams(
				(int) (gunDrawableWidth * 0.019033640f),
				(int) (gunDrawableHeight * 0.0891695f));
		okImgParams.leftMargin = (int) (gunDrawableWidth * 0.23491819f);
		okImgParams.topMargin = (int) (((winHeight - gunDrawableHeight) / 2f)
				+ (gunDrawableHeight * 0.5737627f) - 1f);

		okImage.setLayoutParams(okImgParams);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				(int) (gunDrawableWidth * 0.09203364f),
				(int) (gunDrawableHeight * 0.3271695f));
		buttonParams.leftMargin = (int) (gunDrawableWidth * 0.19091819f);

		buttonParams.topMargin = (int) (((winHeight - gunDrawableHeight) / 2f)
				+ (gunDrawableHeight * 0.5007627f) - 1f);

		shotButton.setLayoutParams(buttonParams);
		// Stored for ejectShell, which places every new shell at this rectangle.
		ejectWidth = (int) ((gunDrawableWidth) * 0.070909f);
		ejectHeight = (int) ((gunDrawableHeight) * 0.0459593f);
		ejectLeft = (int) (gunDrawableWidth * 0.2794292f);
		ejectTop = (int) (((winHeight - gunDrawableHeight) / 2f)
				+ (gunDrawableHeight) * 0.4099009f - 1f);

		float mainWidth;
		mainWidth = mainLayout.getMeasuredWidth();
		float mainHeight = mainLayout.getMeasuredHeight();
		float si = 0;

		si = mainLayout.getMeasuredWidth();
		float es = 0;

		es = mainLayout.getMeasuredHeight();

		float menuWidth = 0;

		menuWidth = mainLayout.getMeasuredWidth();

		FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
				(int) (menuWidth * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);

		menuScroll.setLayoutParams(layParams);

		// The menu is 30% of the main width, or 40% when that width is at most 700 px.
		if (menuWidth <= 700f) {
			FrameLayout.LayoutParams layParamsQ = new FrameLayout.LayoutParams(
					(int) (menuWidth * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);

			menuScroll.setLayoutParams(layParamsQ);
		}

		RelativeLayout.LayoutParams butup1 = new RelativeLayout.LayoutParams(
				(int) (mainWidth * 0.2426036f),
				(int) (mainHeight * 0.1411695f));
		butup1.topMargin = (int) (((winHeight - mainHeight) / 2f)
				+ (mainHeight * 0.017963f) - 1f);
		autoFillButton.setLayoutParams(butup1);

		RelativeLayout.LayoutParams butup2 = new RelativeLayout.LayoutParams(
				(int) (mainWidth * 0.2426036f),
				(int) (mainHeight * 0.14117f));
		butup2.addRule(RelativeLayout.BELOW, R.id.bup1);
		butup2.topMargin = (int) (((winHeight - mainHeight) / 2f)
				+ (mainHeight * 0.017963f) - 1f);

		flashButton.setLayoutParams(butup2);

		RelativeLayout.LayoutParams butup3 = new RelativeLayout.LayoutParams(
				(int) (mainWidth * 0.2426036f),
				(int) (mainHeight * 0.14117f));
		butup3.addRule(RelativeLayout.BELOW, R.id.bup2);
		butup3.topMargin = (int) (((winHeight - mainHeight) / 2f)
				+ (mainHeight * 0.017963f) - 1f);

		slowModeButton.setLayoutParams(butup3);

		RelativeLayout.LayoutParams butup4 = new RelativeLayout.LayoutParams(
				(int) (mainWidth * 0.2426036f),
				(int) (mainHeight * 0.14117f));
		butup4.addRule(RelativeLayout.BELOW, R.id.bup3);
		butup4.topMargin = (int) (((winHeight - mainHeight) / 2f)
				+ (mainHeight * 0.017963f) - 1f);

		vibrateButton.setLayoutParams(butup4);

		RelativeLayout.LayoutParams butup5 = new RelativeLayout.LayoutParams(
				(int) (mainWidth * 0.2426036f),
				(int) (mainHeight * 0.14117f));
		butup5.addRule(RelativeLayout.BELOW, R.id.bup4);
		butup5.topMargin = (int) (((winHeight - mainHeight) / 2f)
				+ (mainHeight * 0.017963f) - 1f);

		finalAnimButton.setLayoutParams(butup5);

		RelativeLayout.LayoutParams optLabel1 = new RelativeLayout.LayoutParams(
				(int) (si * 0.9926037f), (int) (es * 0.18117f));

		optionLabel1.setLayoutParams(optLabel1);

		RelativeLayout.LayoutParams optLabel2 = new RelativeLayout.LayoutParams(
				(int) (si * 0.5926036f), (int) (es * 0.0911695f));
		optLabel2.addRule(RelativeLayout.BELOW, R.id.tv1);
		optLabel2.topMargin = (int) (((winHeight - es) / 2f)
				+ (es * 0.0269627f) - 1f);

		optionLabel2.setLayoutParams(optLabel2);

		RelativeLayout.LayoutParams optLabel3 = new RelativeLayout.LayoutParams(
				(int) (si * 0.5926036f), (int) (es * 0.0911695f));
		optLabel3.addRule(RelativeLayout.BELOW, R.id.tv2);
		optLabel3.topMargin = (int) (((winHeight - es) / 2f)

		+ (es * 0.0649627f) - 1f);

		optionLabel3.setLayoutParams(optLabel3);

		RelativeLayout.LayoutParams optLabel4 = new RelativeLayout.LayoutParams(
				(int) (si * 0.5926036f), (int) (es * 0.0911695f));
		optLabel4.addRule(RelativeLayout.BELOW, R.id.tv3);
		optLabel4.topMargin = (int) (((winHeight - es) / 2f) + (es * 0.0689627f) - 1f);

		optionLabel4.setLayoutParams(optLabel4);

		RelativeLayout.LayoutParams optLabel5 = new RelativeLayout.LayoutParams(
				(int) (si * 0.5926036f), (int) (es * 0.0911695f));
		optLabel5.addRule(RelativeLayout.BELOW, R.id.tv5);
		optLabel5.topMargin = (int) (((winHeight - es) / 2f) + (es * 0.0659627f) - 1f);

		optionLabel5.setLayoutParams(optLabel5);

		float settingsTitleDimension = 62f;
		float reloadDimension = 57f;



		// Text sizes are in sp and scale with the main width. Widths above 1300 use si/80.
		// Otherwise si/40 applies, and at 680 or less si/25 overrides it. Example: 600 px gives 24
		// for each label, 40 for the title and 60 for the reload text.
		if (si > 1300) {

			optionLabel1.setTextSize(si / 80);
			optionLabel2.setTextSize(si / 80);
			optionLabel3.setTextSize(si / 80);
			optionLabel4.setTextSize(si / 80);
			optionLabel5.setTextSize(si / 80);

			settingsTitle.setTextSize(si / settingsTitleDimension);
			reloadText.setTextSize(si / reloadDimension);
	

		} else {

			optionLabel1.setTextSize(si / 40);
			optionLabel2.setTextSize(si / 40);
			optionLabel3.setTextSize(si / 40);
			optionLabel4.setTextSize(si / 40);
			optionLabel5.setTextSize(si / 40);

			settingsTitle.setTextSize(si / (settingsTitleDimension - 30f));
			reloadText.setTextSize(si / (reloadDimension - 32f));

		
		}
		if (si <= 680) {

			optionLabel1.setTextSize(si / 25);
			optionLabel2.setTextSize(si / 25);
			optionLabel3.setTextSize(si / 25);
			optionLabel4.setTextSize(si / 25);
			optionLabel5.setTextSize(si / 25);

			settingsTitle.setTextSize(si / (settingsTitleDimension - 47f));
			reloadText.setTextSize(si / (reloadDimension - 47f));

	

		}

		RelativeLayout.LayoutParams espt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		espt.topMargin = (int) (((winHeight - es) / 2f) + (es * 0.7789627f) - 1f);

		optionsLayout.setLayoutParams(espt);

		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(
				(int) (si * 0.19236363f), (int) (es * 0.30236363f));
		optionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		optionsButton.setLayoutParams(optionsParams);

		// Stored for spawnFinalAnimation's effect view.
		animWidth = (int) ((gunDrawableWidth) * 0.14410365f);
		animHeight = (int) ((gunDrawableHeight) * 0.4000819f);

		animLeft = (int) (gunDrawableWidth * 0.8670819f);
	
		animTop = (int) (((winHeight - gunDrawableHeight) / 2f)
				+ (gunDrawableHeight * 0.2340627f) - 1f);
		
		

		// These values hold only until the next fillBullets call, which recomputes the size from
		// the layout width.
		bulletWidth = (int) ((gunDrawableWidth) * 0.02410364f);
		bulletHeight = (int) ((gunDrawableHeight) * 0.1000819f);


	}

	/**
	 * Turns the torch back off, reusing the Parameters ejectShell just set, unless onPause released
	 * the camera meanwhile.
	 */
	static final class FlashOffTask implements Runnable {


		/**
		 * Keeps the activity for the 40 ms until the task runs.
		 */
		private SCr1 activity;

		FlashOffTask(SCr1 base) {
			activity = base;
		}

		@Override
		public final void run() {

			// The mode is written into the activity's shared Parameters first, and the camera gets
			// them only if onPause has not released it.
			activity.cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);

			if (activity.camera != null)
				activity.camera.setParameters(activity.cameraParams);
	}
	}

	/**
	 * Reloads from the reload text and counts each reload toward A_main.reloadClicks while
	 * canReload is true.
	 */
	static final class ReloadClickListener implements OnClickListener {


		private SCr1 activity;

	
		ReloadClickListener(SCr1 base) {
			activity = base;
		}

		@Override
		public final void onClick(View view) {

				// The clear and refill happen on every tap; canReload gates only the counting.
				activity.bulletContainer.removeAllViews();

				activity.bulletsLeft = activity.magazineSize;
				if (activity.canReload) {
					activity.canReload = false;

					// Once A_main.reloadClicks reaches A_main.reloadClickLimit, the count goes
					// back to 0, an interstitial is prepared, and ShotDelayTask shows it 1200 ms
					// later. The increment after this then starts the next count at 1.
					if (A_main.reloadClicks >= A_main.reloadClickLimit) {

						A_main.reloadClicks = 0;


						A_main.prepareInterstitial(this.activity);
					
						Handler mHandler = new Handler();

						mHandler.postDelayed(new ShotDelayTask(activity), 1200);
					}

				
					A_main.reloadClicks++;

				}
				// playReload sets canReload back to true unless A_main.reloadAnimBlocked is set.
				// While that flag is set, only the first tap is counted.
				activity.playReload();
				activity.reloadCount++;
				activity.fillBullets(activity.bulletsLeft, activity.bulletDrawable);

			}
		
	
	
	}
}
