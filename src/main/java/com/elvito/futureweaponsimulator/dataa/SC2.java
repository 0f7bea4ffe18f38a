/*
 * Simulates firing a weapon on screen. A tap on the shot button plays a sound and runs a recoil
 * animation on the gun holder, a smoke puff, an ejected shell, optional vibration and an optional
 * camera torch flash. Unless unlimited ammo is on, each shot also removes one bullet image from a
 * tray. onWindowFocusChanged sizes views as fractions of the measured gun image and main layout,
 * and caches the shell, effect and item geometry that ejectShell, playSmoke and fillBullets read
 * later. A side menu toggles unlimited ammo, flash, slow motion (which swaps the animation
 * durations), vibration and smoke. When the tray empties, the reload text appears, and
 * ReloadClickListener refills the tray and counts reloads in A_main. onResume opens the camera and
 * onPause releases it, so the torch can only fire while the activity is in the foreground.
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
import android.view.ViewGroup;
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
 * Registered in onCreate as the click listener of the five option buttons, the shot button, the
 * options button and the main layout; onClick dispatches on the clicked view's id.
 */
public class SC2 extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	// INIT ADMOB BANNER

	private AdView adView;

	private ImageButton ammoButton, flashButton, slowButton, vibrateButton, animButton, optionsButton;
	private ImageView gunView, okIv, networkIcon;
	Button shot;
	private TextView tv1, tv2, title, tv3, tv4, tv5, reloadText;
	/**
	 * onCreate sets the defaults: flashOn false, animOn true, unlimitedAmmo false, vibrateOn true,
	 * slowOn false. Each is flipped by its own menu button in onClick; isFirstLaunch is only
	 * assigned.
	 */
	private boolean flashOn, vibrateOn, slowOn, animOn, unlimitedAmmo,
			isFirstLaunch;
	ImageView flashIv;
	/**
	 * Starts at 1 in onCreate and is raised by each tap on the reload text.
	 */
	int actCount;

	/**
	 * Only the length of this array is read: playSmoke uses it to wrap smIter back to 0 after
	 * three values.
	 */
	private static final int[] smokeImages = { R.drawable.im1b, R.drawable.im2b,
			R.drawable.im3b };
	private ImageView bulletImage;
	/**
	 * Drawable used for every bullet that fillBullets creates, both at startup and on each refill.
	 */
	int ammoImage = R.drawable.amo4;
	/**
	 * Bullets per tray row, and also the count that startup, the ammo toggle and a reload refill
	 * the tray to.
	 */
	int perRow = 7;
	/**
	 * Must match the number of bullet views in the tray, because a shot removes the child at index
	 * bulletsLeft - 1. It is lowered once per shot only when unlimitedAmmo is off, and reaching 0
	 * shows the reload text.
	 */
	int bulletsLeft = 7;
	private SoundPool shotSound, emptySound;
	SoundPool insertSound;
	/**
	 * Each of these ids is replaced by the value that SoundPool.load returns in onCreate.
	 */
	private int shotSoundId = 1;
	private int emptySoundId = 1;
	int insertSoundId = 1;
	RelativeLayout bulletsHolderRelative;
	private RelativeLayout animHolder, menuLay, adLayout, mainLayout;
	private ScrollView menuScroll;
	private float density;
	private PackageManager pManager;
	Camera.Parameters cameraParams;
	Camera camera = null;
	private TranslateAnimation shellMove, shellFall;
	/**
	 * Times in milliseconds. onCreate and the slow toggle set the normal values 1100, 700, 160,
	 * 75, 80 and 300, and slow mode swaps them for 4400, 4200, 640, 150, 80 and 1500.
	 */
	private int translateDuration, rotateDuration, slideDuration, vibrateMs,
			frameDuration, slideOffset;
	/**
	 * Only written: set true when a kick ends or a return recoil starts.
	 */
	boolean animFinish;
	// true once the return part of the recoil has finished
	boolean recoilDone;
	private RotateAnimation shellSpin;
	private AnimationSet shellAnim;
	private AnimationDrawable smokeFrames;
	/**
	 * How long the torch stays on before FlashOffTask switches it off.
	 */
	private static int flashDelay = 40;
	private int smIter = 0;
	/**
	 * Number of smoke puffs still attached: playSmoke raises it for each puff and its delayed
	 * runnable lowers it again when the puff is removed.
	 */
	int activeAnims;
	private Typeface font, reloadFont;
	private SLD slideHolder;
	private Vibrator vibrator;
	private RelativeLayout gunHolder;
	/**
	 * Gate used by ReloadClickListener so that a reload counts toward A_main.generalClick only
	 * after the previous one has played its insert sound.
	 */
	boolean soundReady = true;

	/**
	 * Shell size and margins in pixels, computed in onWindowFocusChanged; they stay 0 until the
	 * window first gets focus.
	 */
	private int shellwidth;
	private int shellheight;
	private int shellleft;
	private int shelltop;

	/**
	 * Bullet size in pixels. onWindowFocusChanged sets it, but fillBullets recomputes it before it
	 * places any bullet.
	 */
	private int itemWidth;

	private int itemHeight;

	/**
	 * Smoke puff size and margins in pixels, computed in onWindowFocusChanged from the gun image's
	 * measured size.
	 */
	private int effectWidth;

	private int effectHeight;

	private int effectLeft;

	private int effectTop;

	/**
	 * Builds a fresh puff for each call, so overlapping shots each get their own view that is
	 * removed on its own timer.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	// smoke animation
	private void playSmoke() {

		// smIter cycles through 1, 2 and 0 on each call, even when animOn is false.
		smIter++;
		if (smIter >= smokeImages.length) {
			smIter = 0;
		}
		// With the smoke option off, no view is created and activeAnims is left unchanged.
		if (animOn) {

			// A new one-shot drawable is built per shot, so every puff plays its ten frames
			// exactly once and then stops on the last frame.
			smokeFrames = new AnimationDrawable();
			smokeFrames.setOneShot(true);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_1g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_2g),
					frameDuration);

			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_3g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_4g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_5g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_6g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_7g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_8g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_9g),
					frameDuration);
			smokeFrames.addFrame(getResources().getDrawable(R.drawable.fram_10g),
					frameDuration);

			// The puff is placed by the cached effect margins inside a wrapper layout of its own.
			// Removing that wrapper later detaches only this puff and leaves other puffs running.
			final ImageView smoke = new ImageView(this);
			RelativeLayout r = new RelativeLayout(this);
			RelativeLayout.LayoutParams flp2 = new RelativeLayout.LayoutParams(
					effectWidth, effectHeight);
			flp2.topMargin = effectTop;
			flp2.leftMargin = effectLeft;
			smoke.setLayoutParams(flp2);
			Random rand = new Random();
			// scaleNum is 1, 2 or 3 and is used as a small random tilt in degrees; the tilt is
			// skipped below Honeycomb.
			int scaleNum = rand.nextInt(3) + 1;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				smoke.setRotation(scaleNum);
			final SC2 ma = this;
			// Raised before the view is attached and matched by the decrement in the removal
			// runnable below.
			activeAnims++;
			r.setLayoutParams(new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			// finalAnim is the shared parent layout for all puffs, and the runnable below removes
			// from it only this puff's wrapper.
			RelativeLayout r2 = (RelativeLayout) findViewById(R.id.finalAnim);
			r2.addView(r);
			r.addView(smoke);
			smoke.setBackgroundDrawable(smokeFrames);
			smokeFrames.setVisible(false, true);
			smokeFrames.start();

			// With frameDuration 80 and ten frames the puff is hidden and removed after 800 ms.
			smoke.postDelayed(new Runnable() {
				public void run() {
					smoke.setVisibility(View.INVISIBLE);
					r2.removeView(r);
					// Lowered only after the wrapper is detached, so the count covers every puff
					// still on screen.
					ma.activeAnims--;
				}
			}, frameDuration * smokeFrames.getNumberOfFrames());

		}

	}

	/**
	 * Replays the translate2 animation on okIv. onClick calls it on each shot and again on each
	 * tap while the tray is empty.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	// ok animation
	private void okAnim() {
		final Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate2);
		okIv.startAnimation(anim1);

	}

	// vibration and flash effect
	private void vibrateAndFlash() {
		// The vibration length is vibrateMs: 75 ms normally and 150 ms in slow mode.
		if (vibrateOn) {
			vibrator.vibrate(vibrateMs);
		}
		// onClick calls this before lowering bulletsLeft, so the 50 ms flash overlay also shows on
		// the last bullet, and it shows on every shot with unlimited ammo, where the count stays
		// at perRow.
		if (bulletsLeft > 0) {
			flashIv.setVisibility(View.VISIBLE);
			flashIv.postDelayed(new Runnable() {
				public void run() {
					flashIv.setVisibility(View.INVISIBLE);

				}
			}, 50);

		}
	}

	// recoil animation
	private void recoilAnim() {
		// Both branches build the same two sets: a kick (set 1) that turns the holder 0.5 degrees
		// and shifts it 15 px left, and a return (set 2) that undoes both. The slow branch differs
		// in the return rotation's length and in blocking the shot button during the recoil.
		if (!slowOn) {
			final AnimationSet mAnimationSet1 = new AnimationSet(true);
			final AnimationSet mAnimationSet2 = new AnimationSet(true);

			// The pivot is x = 0 absolute and y = 2 times the view's own height, so the holder
			// tips about a point below it.
			final RotateAnimation anim2 = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);

			TranslateAnimation slideBack = new TranslateAnimation(0, -15, 0, 0);

			// Normal mode with slideDuration 160 gives an 80 ms kick and a 310 ms return.
			slideBack.setDuration(slideDuration / 2);
			anim2.setDuration(slideDuration / 2);
			mAnimationSet1.addAnimation(anim2);
			mAnimationSet1.addAnimation(slideBack);
			// fillAfter false lets the holder snap back to its layout position once each set ends,
			// so repeated shots never drift.
			mAnimationSet1.setFillAfter(false);
			mAnimationSet1.setFillBefore(true);

			final RotateAnimation anim2r = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);

			TranslateAnimation slideForward = new TranslateAnimation(-15, 0, 0, 0);

			slideForward.setDuration(slideDuration + 150);
			anim2r.setDuration(slideDuration + 150);
			mAnimationSet2.addAnimation(anim2r);
			mAnimationSet2.addAnimation(slideForward);
			mAnimationSet2.setFillAfter(false);
			mAnimationSet2.setFillBefore(true);

			// recoilDone is false on the first shot and while a previous recoil has not finished,
			// so such a shot skips the kick and only replays the return. playSmoke runs here or in
			// set 1's onAnimationStart, giving one puff per shot.
			if (recoilDone) {
				animHolder.startAnimation(mAnimationSet1);
			} else {
				animHolder.startAnimation(mAnimationSet2);
				playSmoke();

			}

			// The listeners are attached after startAnimation; they still fire, because the
			// animation only begins on the next draw pass of the UI thread.
			mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Chains the return motion right after the kick, so one shot plays the kick
					// and then the return.
					animHolder.startAnimation(mAnimationSet2);
					animFinish = true;
					animHolder.startAnimation(mAnimationSet2);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					// Clearing the flag when the kick starts means a tap during the recoil finds
					// recoilDone false and plays only the return.
					recoilDone = false;
					playSmoke();
				}
			});
			mAnimationSet2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Set only when the return motion completes, so the next shot after a full
					// recoil plays the kick again.
					recoilDone = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					animFinish = true;

				}

			});

		} else {
			// Slow mode with slideDuration 640 gives a 320 ms kick, then a 790 ms slide and a 740
			// ms rotation on the way back.
			final AnimationSet mAnimationSet1 = new AnimationSet(true);
			final AnimationSet mAnimationSet2 = new AnimationSet(true);

			final RotateAnimation anim2 = new RotateAnimation(0, -0.5f,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);

			TranslateAnimation slideBack = new TranslateAnimation(0, -15, 0, 0);

			slideBack.setDuration(slideDuration / 2);
			anim2.setDuration(slideDuration / 2);
			mAnimationSet1.addAnimation(anim2);
			mAnimationSet1.addAnimation(slideBack);
			mAnimationSet1.setFillAfter(false);
			mAnimationSet1.setFillBefore(true);

			final RotateAnimation anim2r = new RotateAnimation(-0.5f, 0,
					Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 2.0f);

			TranslateAnimation slideForward = new TranslateAnimation(-15, 0, 0, 0);

			slideForward.setDuration(slideDuration + 150);
			anim2r.setDuration(slideDuration + 100);
			mAnimationSet2.addAnimation(anim2r);
			mAnimationSet2.addAnimation(slideForward);
			mAnimationSet2.setFillAfter(false);
			mAnimationSet2.setFillBefore(true);

			if (recoilDone) {
				animHolder.startAnimation(mAnimationSet1);
			} else {
				animHolder.startAnimation(mAnimationSet2);
				playSmoke();

			}

			mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					animHolder.startAnimation(mAnimationSet2);
					animFinish = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					recoilDone = false;
					playSmoke();
					// The shot button is locked from the start of the kick until the return set
					// ends below. The lock applies only when the kick set runs; a shot that goes
					// straight to set 2 leaves the button clickable.
					shot.setClickable(false);
				}
			});
			mAnimationSet2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Unlocks the shot button that the kick's onAnimationStart locked, so the next
					// shot can be taken.
					shot.setClickable(true);
					recoilDone = true;
					shot.setClickable(true);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					animFinish = true;

				}

			});
		}

	}

	// ejecting of a shell
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ejectShell() {

		// The torch needs the device flash feature, the flash option and the camera, which onResume
		// opens (unless another app holds it) and onPause releases.
		if (pManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashOn && camera != null) {

			// switch the torch on, it is turned off after flashDelay ms

			cameraParams = camera.getParameters();
			// Switching to torch mode and starting the preview lights the flash; FlashOffTask
			// later reverts the mode using this same cameraParams object.
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();

			Handler h = new Handler();
			// FlashOffTask reuses cameraParams and switches the flash mode off flashDelay (40) ms
			// later.
			h.postDelayed(new FlashOffTask(this), flashDelay);

		}

		// Builds the spent shell view at the cached shell geometry and animates it up and away,
		// then down off the screen.
		Random rand = new Random();

		final ImageView shell = new ImageView(this);
		RelativeLayout.LayoutParams flp2 = new RelativeLayout.LayoutParams(
				shellwidth, shellheight);
		flp2.leftMargin = shellleft;
		flp2.topMargin = shelltop;
		shell.setLayoutParams(flp2);

		shell.setImageResource(R.drawable.ammo4_shll);

		// Each axis gets a random tilt between -50 and -1 degrees, and only on Honeycomb and
		// later.
		int scaleAngle = 50;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shell.setRotationX(rand.nextInt(scaleAngle) - scaleAngle);
			shell.setRotationY(rand.nextInt(scaleAngle) - scaleAngle);
		}
		// When the shell layer already has more than two children, the oldest one (index 0) is
		// removed first, so at most three children stay and spent shells do not pile up.
		RelativeLayout shellLayer = (RelativeLayout) findViewById(R.id.caura_lay);
		if (shellLayer.getChildCount() > 2) {
			shellLayer.removeViewAt(0);
		}

		shellLayer.addView(shell);

		shellAnim = new AnimationSet(true);
		float scalea = 0.00f;
		// Random throw in pixels: x goes from 0 to -(0..179) dp, and y goes up by (20..69)*2 dp.
		// For example, a y draw of 30 gives -(50*2) = -100 dp.
		shellMove = new TranslateAnimation(Animation.ABSOLUTE,
				scalea * density, Animation.ABSOLUTE,
				-rand.nextInt(180) * density, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -((rand.nextInt(50) + 20) * 2 * density));
		shellMove.setDuration(translateDuration);
		// x lies in (-0.4, 0.1] and ya in [2, 3), so the fall shifts the shell sideways by up to
		// 40% of the parent's width and drops it 2 to 3 parent heights, starting slideOffset ms
		// after the throw.
		float x = 0.1f + rand.nextFloat() / -2;
		float ya = 2f + rand.nextFloat();
		shellFall = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.00f,
				Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_PARENT,
				0.00f, Animation.RELATIVE_TO_PARENT, ya);
		// Spins clockwise from -2 to -1360 degrees about the shell's centre. With a repeat count
		// of 5 it runs 6 times, and the negative random start offset of up to 549 ms begins it
		// partway through.
		shellSpin = new RotateAnimation(-2f, -1360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shellSpin.setInterpolator(new AccelerateDecelerateInterpolator());
		shellSpin.setDuration(rotateDuration);
		shellSpin.setRepeatMode(Animation.RESTART);
		shellSpin.setStartOffset(-rand.nextInt(550));
		shellSpin.setRepeatCount(5);
		shellFall.setStartOffset(slideOffset);
		shellFall.setDuration(translateDuration);
		shellAnim.addAnimation(shellSpin);

		shellAnim.addAnimation(shellFall);

		shellAnim.addAnimation(shellMove);
		shellAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		// fillAfter keeps the shell at its end position, below the visible area, until a later
		// call removes it as the oldest child.
		shellAnim.setFillAfter(true);
		shell.startAnimation(shellAnim);

	}

	// fills the bullets in the bullets tray
	public final void fillBullets(int bullets, int imageID) {

		// Rows are counted by whole rows of perRow. With 7 bullets and perRow 7 there is one row
		// of 7, and with fewer bullets than perRow, numAllRows is 0 and no bullet is added.
		int numAllRows = bullets / perRow;
		int remBullets = bullets % perRow;
		float gw = gunView.getMeasuredWidth();
		float mw = mainLayout.getMeasuredWidth();
		reloadText.setVisibility(View.INVISIBLE);
		float gh = gunView.getMeasuredHeight();

		// Bullet ids start at 1000 and rise by one per bullet. Each bullet sits RIGHT_OF the id
		// just below its own, and each row sits BELOW the last id of the row before; the first row
		// sits below the gun image.
		int id = 1000;
		int childId = R.id.gunImageView;

		// Layouts measured at 1200 px wide or more use the smaller fractions of the gun image, so
		// the bullets keep a similar look on wide screens.
		if (mw >= 1200) {
			itemWidth = (int) (gw * 0.01710364f);
			itemHeight = (int) (gh * 0.190081900f);
		} else {
			itemWidth = (int) (gw * 0.02610364f);
			itemHeight = (int) (gh * 0.230081900f);

		}

		for (int k = numAllRows; k > 0; k--) {

			// check if we are on the last row and we should create only the
			// remaining bullets
			boolean isLastRow = k == 1;
			int bulletCount = isLastRow & (remBullets != 0) ? Math.min(
					perRow, remBullets) : perRow;

			for (int i = 0; i < bulletCount; i++) {

				// create the new bullet image view and set it's attributes
				bulletImage = new ImageView(this);
				bulletImage.setId(id);
				bulletImage.setImageResource(imageID);
				RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(
						itemWidth, itemHeight);
				bulletImage.setAdjustViewBounds(true);

				// set position for the first picture in the row
				if (i == 0) {
					// -1 is the value RelativeLayout uses for a true rule, which pins the first
					// bullet of a row to the left edge.
					imParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				} else {
					// add the bullet to the bullet in the left

					imParams.addRule(RelativeLayout.RIGHT_OF,
							bulletImage.getId() - 1);
				}

				// place the bullet below the gun or below the previous row
				imParams.addRule(RelativeLayout.BELOW, childId);

				// add the image to the layout
				bulletImage.setLayoutParams(imParams);
				bulletsHolderRelative.addView(bulletImage);
				id++;

			}

			// the next row images should be placed below the current last row
			childId = (id - 1);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout having been set first.
		setContentView(R.layout.sni2);

		shot = (Button) findViewById(R.id.buttonShot);

		// Pixels per dp; ejectShell multiplies its random throw distances by it.
		density = getResources().getDisplayMetrics().density;

		// Makes the volume keys adjust the music stream, which all three sound pools play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pManager = getPackageManager();
		bulletsHolderRelative = (RelativeLayout) findViewById(R.id.za_munGrenerate);

		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		animHolder = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

		animHolder = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);

		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slideHolder = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);

		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);
		menuLay = (RelativeLayout) findViewById(R.id.Rel_Options);

		flashIv = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		// create the main font object
		font = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv4 = (TextView) findViewById(R.id.tv6);
		title = (TextView) findViewById(R.id.title_setting_id);
		networkIcon = (ImageView) findViewById(R.id.zzzid);
		ammoButton = (ImageButton) findViewById(R.id.bup1);
		flashButton = (ImageButton) findViewById(R.id.bup2);
		slowButton = (ImageButton) findViewById(R.id.bup3);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		animButton = (ImageButton) findViewById(R.id.bup5);
		reloadFont = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");

		gunHolder = (RelativeLayout) findViewById(R.id.layoutGun);
		gunView = (ImageView) findViewById(R.id.gunImageView);
		okIv = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);

		// The banner is built in code and added to adLayout; onWindowFocusChanged later looks at
		// adLayout's child count.
		this.adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);

		ammoButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		animButton.setOnClickListener(this);
		shot.setOnClickListener(this);

		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		// The main layout stays unclickable until the options button opens the menu, so stray taps
		// do not reach the menu-closing branch of onClick.
		mainLayout.setClickable(false);

		tv1.setTextColor(getResources().getColor(R.color.sva));
		tv2.setTextColor(getResources().getColor(R.color.sva));
		tv3.setTextColor(getResources().getColor(R.color.sva));
		tv5.setTextColor(getResources().getColor(R.color.sva));
		tv4.setTextColor(getResources().getColor(R.color.sva));
		tv1.setTypeface(font);
		tv2.setTypeface(font);
		tv3.setTypeface(font);
		tv5.setTypeface(font);
		tv4.setTypeface(font);
		title.setTypeface(font);
		reloadText.setTypeface(reloadFont);

		tv1.setMaxLines(1);
		tv2.setMaxLines(1);
		tv3.setMaxLines(1);
		tv5.setMaxLines(1);
		tv4.setMaxLines(1);
		title.setMaxLines(1);
		reloadText.setMaxLines(1);

		// Normal-speed timings; they are the same values the slow toggle restores.
		rotateDuration = 1100;
		translateDuration = 700;
		slideDuration = 160;
		vibrateMs = 75;
		frameDuration = 80;
		slideOffset = 300;

		// create the ad request and pass it to the ad view
		AdRequest req = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(req);

		// set the default values
		flashOn = false;
		animOn = true;
		unlimitedAmmo = false;
		isFirstLaunch = false;
		vibrateOn = true;
		slowOn = false;

		// sound and audio set up
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// Each pool allows two streams.
		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		insertSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads asynchronously, so a play call made before a load finishes can be
		// silent.
		shotSoundId = shotSound.load(this, R.raw.sniperca2, 1);
		emptySoundId = emptySound.load(this, R.raw.empty8, 1);
		insertSoundId = insertSound.load(this, R.raw.insert1, 1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(Context.AUDIO_SERVICE);
		// set instructions text visibility to INVISIBLE by default
		reloadText.setVisibility(View.INVISIBLE);
		actCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// tapping the reload text refills the bullets
		reloadText.setOnClickListener(new ReloadClickListener(this));
		networkIcon.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		// The shot button stays disabled until the delayed fill below has built the tray.
		shot.setClickable(false);
		int delay = 500;

		// fill the bullets after the layout is drawn
		gunView.postDelayed(new Runnable() {
			public void run() {
				fillBullets(bulletsLeft, ammoImage);

				shot.setClickable(true);
				if (bulletsHolderRelative.getChildCount() != perRow) {
					bulletsHolderRelative.removeAllViews();
					shot.setClickable(true);
					bulletsLeft = perRow;
					fillBullets(bulletsLeft, ammoImage);
				}

			}
		}, delay);

	}

	@Override
	protected void onDestroy() {
		// Frees the three sound pools and the banner when the activity is destroyed.
		shotSound.release();
		emptySound.release();
		insertSound.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The hardware menu key toggles the slide holder, and returning true consumes the event.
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

		// Pauses every active stream in the three pools; onResume resumes them with autoResume.
		shotSound.autoPause();
		emptySound.autoPause();
		insertSound.autoPause();

		if (adView != null) {
			adView.pause();
		}

		super.onPause();

		// Releasing the camera and clearing the field lets other apps use it. While the field is
		// null, ejectShell skips the torch and FlashOffTask skips setParameters, until onResume
		// reopens the camera.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onBackPressed() {
		// When slideHolder.hide() returns true, the back key toggles the slide holder and the
		// activity stays open.
		if (slideHolder.hide())

		{
			slideHolder.toggle();
		} else {

			// Before leaving, the main layout's children are cleared whenever it holds more than
			// 5.
			for (int i = 0; i < 20; i++) {
				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();

				}
			}
			super.onBackPressed();

		}
	}

	@Override
	protected void onResume() {

		shotSound.autoResume();
		emptySound.autoResume();
		insertSound.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();

		// Only opens the camera when none is held, so repeated resumes do not open it twice.
		if (camera == null)
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: it stays null and the torch is skipped.
			}

	}

	// one click listener deal
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View vi) {
		switch (vi.getId()) {
		// A tap on the main layout closes the menu when slideHolder.hide() returns true, then
		// makes the layout unclickable again.
		case R.id.main_rel:
			if (slideHolder.hide()) {
				slideHolder.toggle();
				mainLayout.setClickable(false);
			}

			break;
		case R.id.bup1:
			// toggle unlimited ammo, switching it on refills the tray
			if (!unlimitedAmmo) {

				ammoButton.setImageResource(R.drawable.checkv_on);

				unlimitedAmmo = true;

				// Turning unlimited ammo on rebuilds a full tray of perRow bullets; turning it off
				// leaves the tray and count as they are.
				bulletsLeft = perRow;
				bulletsHolderRelative.removeAllViews();
				fillBullets(bulletsLeft, ammoImage);
			}
			else {

				ammoButton.setImageResource(R.drawable.check_offvb);

				unlimitedAmmo = false;
			}
			break;
		case R.id.bup2:
			// Only flips the option; ejectShell also needs the flash feature and an open camera
			// before the torch lights.
			if (!flashOn) {
				flashButton.setImageResource(R.drawable.checkv_on);

				flashOn = true;
			}

			else {
				flashButton.setImageResource(R.drawable.check_offvb);

				flashOn = false;
			}
			break;
		case R.id.bup3:
			// Slow mode raises rotateDuration from 1100 to 4400, translateDuration from 700 to
			// 4200, slideDuration from 160 to 640, vibrateMs from 75 to 150 and slideOffset from
			// 300 to 1500; frameDuration stays 80. The new values apply from the next shot.
			if (!slowOn) {
				slowButton.setImageResource(R.drawable.checkv_on);
				slowOn = true;

				rotateDuration = 4400;
				translateDuration = 4200;
				slideDuration = 640;
				vibrateMs = 150;
				frameDuration = 80;
				slideOffset = 1500;
			}

			else {
				slowButton.setImageResource(R.drawable.check_offvb);

				slowOn = false;
				rotateDuration = 1100;
				translateDuration = 700;
				slideDuration = 160;

				vibrateMs = 75;
				slideOffset = 300;

				frameDuration = 80;
			}

			break;

		case R.id.bup4:

			// Only controls whether vibrateAndFlash vibrates; the screen flash overlay is
			// unaffected.
			if (!vibrateOn) {

				vibrateButton.setImageResource(R.drawable.checkv_on);

				vibrateOn = true;
			}
			else {

				vibrateButton.setImageResource(R.drawable.check_offvb);

				vibrateOn = false;
			}

			break;

		case R.id.bup5:
			// When off, playSmoke builds no puff, but the recoil and the shell still play.
			if (!animOn) {

				animButton.setImageResource(R.drawable.checkv_on);

				animOn = true;
			}
			else {

				animButton.setImageResource(R.drawable.check_offvb);

				animOn = false;
			}

			break;

		case R.id.buttonShot:

			if (bulletsHolderRelative.getChildCount() >= 0) {

				// shoot only while the reload text is hidden
				if (reloadText.getVisibility() == View.INVISIBLE) {
					// Index of the last bullet view: with bulletsLeft 7 the child at index 6 is
					// removed.
					int ident = bulletsLeft - 1;

					okAnim();

					// With unlimited ammo, the shot plays in full but no view is removed and
					// bulletsLeft is unchanged.
					if (unlimitedAmmo) {

						recoilAnim();
						shotSound.play(shotSoundId, 1, 1, 0, 0, 1);
						vibrateAndFlash();

						ejectShell();

					} else {
						// Trace: with bulletsLeft 1, child 0 is removed and the shot plays. The
						// count then drops to 0, the reload text is shown and the empty sound
						// plays.
						if (bulletsLeft >= 0) {
							// remove a bullet
							bulletsHolderRelative.removeViewAt(ident);
						}
						if (bulletsLeft >= 0) {
							ejectShell();

							recoilAnim();
							vibrateAndFlash();
							shotSound.play(shotSoundId, 1, 1, 0, 0, 1);

						}

						else {
							emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

						}

						// Lowered once for each shot that gets through the reload-text check.
						bulletsLeft--;
					}
				}
				// out of ammo - show the reload text
				bulletsHolderRelative.getChildCount();
				// While the tray is empty, the reload text stays visible, so further taps skip the
				// shot and only replay okAnim and the empty sound.
				if (bulletsLeft == 0) {

					reloadText.setVisibility(View.VISIBLE);
				}

				if (reloadText.getVisibility() == View.VISIBLE)
					if (bulletsLeft == 0) {
						okAnim();
						emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

					}

			}

			if (bulletsLeft == 0) {
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}

			break;

		case R.id.options:

			// Opening the menu makes the main layout clickable, so a tap outside the menu reaches
			// the R.id.main_rel case and closes it.
			slideHolder.toggle();
			mainLayout.setClickable(true);

			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the event to any other handlers.
		switch (v.getId()) {

		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The topMargin formula used below, (screenH - h) / 2 + h * f - 1, places a view at
		// fraction f of a view of height h centred on the screen. For example, screenH 1080 and gh
		// 600 give 240 + 414.46 - 1, so 653 for okIv.
		int screenH = getResources().getDisplayMetrics().heightPixels;

		float gw = gunView.getMeasuredWidth();
		float gh = gunView.getMeasuredHeight();
		gunHolder.getMeasuredWidth();

		// Runs while adLayout has fewer than two children; networkIcon is shown only when the active
		// network is connected.
		if (adLayout.getChildCount() < 2) {

			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (gw * 0.01509965f));
			networkIcon.setLayoutParams(adParams);

			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo isNetworkAvailed = connectivityManager
					.getActiveNetworkInfo();
			boolean isInternetConnected = isNetworkAvailed != null
					&& isNetworkAvailed.isConnected();

			if (isInternetConnected)
				networkIcon.setVisibility(View.VISIBLE);

		}

		// The ok marker and the shot button are placed over fixed fractions of the gun image. For
		// example, with gw 1000 the shot button is 92 px wide and sits 200 px from the left.
		RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				(int) (gw * 0.01803364f), (int) (gh * 0.0931695f));
		r2.leftMargin = (int) (gw * 0.23491819f);
		r2.topMargin = (int) ((screenH - gh) / 2 + gh * 0.6907627f - 1);
		okIv.setLayoutParams(r2);

		RelativeLayout.LayoutParams r3 = new RelativeLayout.LayoutParams(
				(int) (gw * 0.09203364f), (int) (gh * 0.3271695f));
		r3.leftMargin = (int) (gw * 0.20091818f);
		r3.topMargin = (int) ((screenH - gh) / 2 + gh * 0.5707627f - 1);
		shot.setLayoutParams(r3);

		// Shell geometry for ejectShell. With gw 1000, shellwidth is 127 and shellleft is 189.
		shellwidth = (int) (gw * 0.127909f);
		shellheight = (int) (gh * 0.0319593f);
		shellleft = (int) (gw * 0.1894292f);
		shelltop = (int) ((screenH - gh) / 2 + gh * 0.4699009f - 1);
		float mw = mainLayout.getMeasuredWidth();
		float mh = mainLayout.getMeasuredHeight();

		float tw = mainLayout.getMeasuredWidth();
		float th = mainLayout.getMeasuredHeight();
		float menuW = mainLayout.getMeasuredWidth();
		// The menu is 30% of the main layout's width, or 40% when that width is 700 px or less:
		// 1280 gives 384 px and 640 gives 256 px.
		FrameLayout.LayoutParams menuL = new FrameLayout.LayoutParams(
				(int) (menuW * 0.30003640f),
				ViewGroup.LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(menuL);

		if (menuW <= 700) {
			menuL = new FrameLayout.LayoutParams(
					(int) (menuW * 0.4000364f),
					ViewGroup.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(menuL);
		}

		// Each option button is about 24% of the layout's width and 14% of its height, and the
		// BELOW rules stack them in menu order.
		RelativeLayout.LayoutParams ss = new RelativeLayout.LayoutParams(
				(int) (mw * 0.24260360f), (int) (mh * 0.1411695f));
		ss.topMargin = (int) ((screenH - mh) / 2 + mh * 0.0179630f - 1);
		ammoButton.setLayoutParams(ss);

		RelativeLayout.LayoutParams sss = new RelativeLayout.LayoutParams(
				(int) (mw * 0.24260360f), (int) (mh * 0.14117f));
		sss.addRule(RelativeLayout.BELOW, R.id.bup1);
		sss.topMargin = (int) ((screenH - mh) / 2 + mh * 0.0179630f - 1);
		flashButton.setLayoutParams(sss);

		RelativeLayout.LayoutParams ss2 = new RelativeLayout.LayoutParams(
				(int) (mw * 0.24260360f), (int) (mh * 0.14117f));
		ss2.addRule(RelativeLayout.BELOW, R.id.bup2);
		ss2.topMargin = (int) ((screenH - mh) / 2 + mh * 0.0179630f - 1);
		slowButton.setLayoutParams(ss2);

		RelativeLayout.LayoutParams s2s = new RelativeLayout.LayoutParams(
				(int) (mw * 0.24260360f), (int) (mh * 0.14117f));
		s2s.addRule(RelativeLayout.BELOW, R.id.bup3);
		s2s.topMargin = (int) ((screenH - mh) / 2 + mh * 0.0179630f - 1);
		vibrateButton.setLayoutParams(s2s);

		RelativeLayout.LayoutParams ss3 = new RelativeLayout.LayoutParams(
				(int) (mw * 0.24260360f), (int) (mh * 0.14117f));
		ss3.addRule(RelativeLayout.BELOW, R.id.bup4);
		ss3.topMargin = (int) (mh * 0.0179630f + (screenH - mh) / 2 - 1);
		animButton.setLayoutParams(ss3);

		RelativeLayout.LayoutParams sss1 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.99260370f), (int) (th * 0.18117f));
		tv1.setLayoutParams(sss1);

		RelativeLayout.LayoutParams sss2 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.59260360f), (int) (th * 0.09116950f));
		sss2.addRule(RelativeLayout.BELOW, R.id.tv1);
		sss2.topMargin = (int) ((screenH - th) / 2 + th * 0.0269627f - 1);
		tv2.setLayoutParams(sss2);

		RelativeLayout.LayoutParams sss3 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.59260360f), (int) (th * 0.09116950f));
		sss3.addRule(RelativeLayout.BELOW, R.id.tv2);
		sss3.topMargin = (int) ((screenH - th) / 2 + th * 0.0649627f - 1);
		tv3.setLayoutParams(sss3);

		RelativeLayout.LayoutParams sss5 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.59260360f), (int) (th * 0.09116950f));
		sss5.addRule(RelativeLayout.BELOW, R.id.tv3);
		sss5.topMargin = (int) ((screenH - th) / 2 + th * 0.0689627f - 1);
		tv5.setLayoutParams(sss5);

		RelativeLayout.LayoutParams sss6 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.59260360f), (int) (th * 0.09116950f));
		sss6.addRule(RelativeLayout.BELOW, R.id.tv5);
		sss6.topMargin = (int) ((screenH - th) / 2 + th * 0.0659627f - 1);
		tv4.setLayoutParams(sss6);

		// set the text size based on the screen resolution
		if (mw > 1300) {
			tv1.setTextSize(1 * tw / 80);
			tv2.setTextSize(1 * tw / 80);
			tv3.setTextSize(1 * tw / 80);
			tv5.setTextSize(1 * tw / 80);
			tv4.setTextSize(1 * tw / 80);

			title.setTextSize(1 * tw / 62);
			reloadText.setTextSize(1 * tw / 57);

		} else {
			tv1.setTextSize(1 * tw / 40);
			tv2.setTextSize(1 * tw / 40);
			tv3.setTextSize(1 * tw / 40);
			tv5.setTextSize(1 * tw / 40);
			tv4.setTextSize(1 * tw / 40);

			title.setTextSize(1 * tw / 32);
			reloadText.setTextSize(1 * tw / 25);

		}

		if (mw <= 680) {
			tv1.setTextSize(1 * tw / 25);
			tv2.setTextSize(1 * tw / 25);
			tv3.setTextSize(1 * tw / 25);
			tv5.setTextSize(1 * tw / 25);
			tv4.setTextSize(1 * tw / 25);
			title.setTextSize(1 * tw / 15);
			reloadText.setTextSize(1 * tw / 10);
		}

		RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// The options panel starts at about 78% of the main layout's height, centred by the same
		// screen formula.
		l3.topMargin = (int) ((screenH - th) / 2 + th * 0.7789627f - 1);
		menuLay.setLayoutParams(l3);

		RelativeLayout.LayoutParams l22 = new RelativeLayout.LayoutParams(
				(int) (tw * 0.19236363f), (int) (th * 0.30236363f));
		l22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		optionsButton.setLayoutParams(l22);

		// Smoke geometry for playSmoke, placed near the right end of the gun image: with gw 1000
		// the puff starts 867 px from the left.
		effectWidth = (int) (gw * 0.14410365f);
		effectHeight = (int) (gh * 0.4000819f);
		effectLeft = (int) (gw * 0.8670819f);
		effectTop = (int) ((screenH - gh) / 2 + gh * 0.3640627f - 1);

		// These bullet sizes are only a starting value; fillBullets recomputes them from the main
		// layout's width before it places the bullets.
		itemWidth = (int) (gw * 0.02410364f);
		itemHeight = (int) (gh * 0.1000819f);
	}


	/**
	 * Runs flashDelay ms after ejectShell to turn the torch back off, unless onPause released the
	 * camera meanwhile.
	 */
	static final class FlashOffTask implements Runnable{

	    /**
	     * Holds the activity so run can reach the shared cameraParams and camera fields.
	     */
	    private SC2 activity;

	    FlashOffTask(SC2 s3){
	        this.activity = s3;
	    }//constructor

	    @Override
	    public final void run() {
	        // cameraParams was assigned by ejectShell before this task was posted, so it holds a
	        // value when run executes even if the camera has since been released.
	        activity.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	        // onPause clears camera, so after a pause only the stored parameters change and the
	        // device is left alone.
	        if (activity.camera != null)
	            activity.camera.setParameters(activity.cameraParams);

	    }
	}

	/**
	 * Click listener for the reload text. It refills the tray, counts the reload in A_main's
	 * shared counter and plays the insert sound.
	 */
	static final class ReloadClickListener implements View.OnClickListener {

	    SC2 activity;

	    ReloadClickListener(SC2 activity) {
	        this.activity = activity;

	    }

	    @Override
	    public void onClick(View v) {

	        //reset the bullets
	        activity.bulletsHolderRelative.removeAllViews();
	        // The count is reset before the tray is rebuilt, so bulletsLeft and the child count
	        // agree once fillBullets runs.
	        activity.bulletsLeft = activity.perRow;

	        //count the reload only once the insert sound has played
	        if(activity.soundReady){
	            activity.soundReady = false;

	            //every generalClickLimit reloads hand over to the main activity
	            if(A_main.generalClick >= A_main.generalClickLimit ){
	                A_main.generalClick = 0;

	                A_main.prepareInterstitial(activity);
	                // DelayedAdTask ignores the activity it is given and calls
	                // A_main.showInterstitial 1200 ms later.
	                new Handler().postDelayed(new DelayedAdTask(activity), 1200);
	            }

	            A_main.generalClick++;
	        }

	        //play the insert sound
	        if(!A_main.ruskyrulett){
	            // When A_main.ruskyrulett is true, this line is skipped and soundReady stays
	            // false, so later reloads stop counting toward generalClick.
	            activity.insertSound.play(activity.insertSoundId, 1, 1, 0, 0, 1);
	            activity.soundReady = true;}

	        //increment the click count
	        activity.actCount++;

	        //refill the bullet tray
	        activity.fillBullets(activity.bulletsLeft, activity.ammoImage);

	    }//onclick

	}//ReloadClickListener
}
