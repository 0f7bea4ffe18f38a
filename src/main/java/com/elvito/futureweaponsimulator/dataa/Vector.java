/*
 * Runs a gun-firing simulator screen. Holding the fire button starts a Handler loop that fires
 * once every repeatDelay ms. Each shot removes an ammo icon, plays a sound, and runs the recoil,
 * muzzle-flash, haptic, torch and shell-casing effects; at zero rounds it shows a reload prompt. A
 * refill from the magazine image or the reload prompt clears the icons, resets roundsLeft to
 * magazineSize, plays the magazine animation (which disables firing while it runs) and redraws the
 * icons. onWindowFocusChanged sizes the overlays as fractions of the measured gun image and main
 * layout, and ejectShell and showFlashFrames read the geometry it stores. onResume opens the
 * camera for the torch and onPause releases it.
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

import java.util.Random;

/**
 * The activity is the click listener for the fire button, magazine image, options button, main
 * layout and the five option buttons, and onClick tells them apart by view id.
 */
public class Vector extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Each muzzle-flash sequence starts with one of these frames. showFlashFrames steps through
	 * them in order, one per shot, and wraps back to the first after the third.
	 */
	private static final int[] gunFrames = {
			com.elvito.futureweaponsimulator.R.drawable.im1b,
			com.elvito.futureweaponsimulator.R.drawable.im4b,
			com.elvito.futureweaponsimulator.R.drawable.im6b};

	/**
	 * Opened in onResume and released and set to null in onPause. ejectShell uses the torch only
	 * while this is not null.
	 */
	@SuppressWarnings("deprecation")
	Camera camera = null;

	/**
	 * Each sound has its own pool, and each pool can play at most two streams at once.
	 */
	SoundPool shotSound, emptySound, reloadSound, chamberSound;

	private Context context;

	private PackageManager packageManager;
	private Vibrator vibrator;
	Button fireButton;
	/**
	 * Read once in onCreate. ejectShell multiplies its shell rise distances by it.
	 */
	private float density;

	private Typeface amuroFont;
	private Typeface reloadFont;

	private TextView labelOne;

	private TextView labelTwo;

	private TextView labelThree;

	private TextView labelFive;

	private TextView labelSix;

	private TextView titleText;

	TextView reloadText;

	private RelativeLayout gunLayout;

	private ImageView okImage;

	ImageView magazineButton;

	private ImageView gunImage;

	ImageView flashIcon;

	private RelativeLayout forAnimLayout;

	private RelativeLayout optionsLayout;

	private RelativeLayout mainLayout;

	private RelativeLayout adLayout;

	RelativeLayout ammoLayout;

	private ScrollView menuScroll;

	private SLD slideHolder;

	private ImageButton optionsButton;
	private ImageButton infiniteAmmoButton;
	private ImageButton flashButton;
	private ImageButton slowButton;
	private ImageButton vibrateButton;
	private ImageButton frameAnimButton;

	private ImageView networkIcon;

	private ImageView ammoImage;

	/**
	 * The drawable that layoutAmmo shows for each round.
	 */
	int ammoDrawable = com.elvito.futureweaponsimulator.R.drawable.bullet_kiss;

	/**
	 * magazineSize is also the number of icons per row in layoutAmmo.
	 */
	int magazineSize = 25;
	/**
	 * Takes its value from magazineSize when the object is built. It drops by one for each shot
	 * fired without infinite ammo and returns to magazineSize on every refill.
	 */
	int roundsLeft = magazineSize;

	/**
	 * These ids are overwritten by the values SoundPool.load returns in onCreate.
	 */
	int shotSoundId = 1;
	int emptySoundId = 1;
	int reloadSoundId = 1;
	int chamberSoundId = 1;

	/**
	 * Timings in ms, except vibrateLength, which is also in ms but is a vibration length. onCreate
	 * sets the normal values, and the slow-mode button switches between those and a slower set.
	 */
	private int rotateDuration;
	private int translateDuration;
	private int recoilDuration;
	private int vibrateLength;
	int repeatDelay;
	private int frameDuration;
	private int shellStartOffset;

	/**
	 * The shell spawn rectangle is written only by onWindowFocusChanged and stays zero until that
	 * runs.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellLeft;
	private int shellTop;

	/**
	 * Written by onWindowFocusChanged and again by layoutAmmo, which always recomputes both values
	 * before it creates any icon.
	 */
	private int ammoWidth;
	private int ammoHeight;

	private AdView adView;

	private boolean frameAnimOn;
	private boolean vibrateOn;
	private boolean slowMode;
	private boolean reloadFlag;

	boolean infiniteAmmo;
	private boolean flashEnabled;
	/**
	 * The stream ids are the values returned by SoundPool.play in playMagazineAnimation.
	 * magazineCount starts at 1 and grows by one on each refill from the magazine image or the
	 * reload prompt.
	 */
	int reloadStreamId,chamberStreamId,magazineCount;
	/**
	 * How many ms the torch stays on after each shot before ejectShell's delayed task switches it
	 * off.
	 */
	private static int flashDelay = 40;
	Camera.Parameters flashParams;
	
	/**
	 * Only ready starts true. animBusy and animReverse start false, so the first recoil takes the
	 * return-only path of playRecoilAnimation. ready gates the interstitial counter in the reload
	 * prompt's listener.
	 */
	boolean animBusy, animReverse,ready = true;
	/**
	 * The shell animations are rebuilt on every ejectShell call for the newest shell.
	 */
	private AnimationSet shellAnimSet;
	
	private TranslateAnimation shellRise;

	private TranslateAnimation shellFall;

	private RotateAnimation shellSpin;
	/**
	 * A new one-shot drawable is built on each shot while frame animation is on.
	 */
	private AnimationDrawable flashFrames;
	
	/**
	 * The flash overlay rectangle, set by onWindowFocusChanged.
	 */
	private int flashTop;
	private int flashLeft;
	private int flashWidth;
	private int flashHeight;

	/**
	 * The method advances gunIndex before it reads the frame, so starting from 0 the shots use
	 * gunFrames index 1, 2, 0, 1 and so on. The index advances even when frameAnimOn is false, and
	 * in that case nothing is shown. When frameAnimOn is true, each shot adds its own holder to
	 * the finalAnim layout, so overlapping flashes from rapid fire can be on screen together, and
	 * each holder removes itself after 21 frame durations.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showFlashFrames() {

		gunIndex++;
		if (gunIndex >= gunFrames.length) {
			gunIndex = 0;
		}
		final int frame = gunFrames[gunIndex];

		// The whole overlay, including the flashCount bookkeeping, runs only while the frame-flash
		// option is on.
		if (frameAnimOn) {
			flashFrames = new AnimationDrawable();
			flashFrames.setOneShot(true);
			flashFrames.addFrame(getResources().getDrawable(frame),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_21),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_20),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_19),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_18),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_17),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_16),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_16),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_15),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_14),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_13),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_12),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_11),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_10),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_9),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_8),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_7),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_6),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_5),
					frameDuration);
			flashFrames.addFrame(getResources().getDrawable(
					com.elvito.futureweaponsimulator.R.drawable.fram_4),
					frameDuration);

			// The image takes the flash rectangle computed in onWindowFocusChanged, as a size plus
			// top and left margins.
			final ImageView image = new ImageView(this);
			final RelativeLayout flashHolder = new RelativeLayout(this);
			RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
					flashWidth, flashHeight);
			imageParam.topMargin = flashTop;
			imageParam.leftMargin = flashLeft;
			image.setLayoutParams(imageParam);

			Random random = new Random();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// nextInt(4) gives 0 to 3, so the tilt is -1, 0, 1 or 2 degrees. setRotation
				// exists only from Honeycomb on, which is why the version check guards it.
				float randomRotation = random.nextInt(4) - 1;
				image.setRotation(randomRotation);
			}
			// Incremented here and decremented in the removal task below, so flashCount equals the
			// number of flash overlays currently on screen.
			flashCount++;
			flashHolder.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.finalAnim))
					.addView(flashHolder);
			flashHolder.addView(image);

			// One-shot mode stops the animation on its last frame, and the overlay holds that
			// frame until the removal task hides the overlay.
			image.setBackgroundDrawable(flashFrames);
			flashFrames.setVisible(false, true);
			flashFrames.start();
			// Each frame is 80 ms, so the sequence lasts 1600 ms. The overlay is hidden and removed
			// after 21 frames (1680 ms), one frame after the last one ends.
			image.postDelayed(new Runnable() {
				@Override
				public void run() {
					image.setVisibility(View.INVISIBLE);
					((RelativeLayout) flashHolder.getParent()).removeView(flashHolder);
					flashCount--;
				}
			}, (21 * frameDuration));
		}

	}

	/**
	 * Returns false, so the event is not consumed and a view using this listener keeps its own
	 * touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		v.getId();

		return false;
	}

	/**
	 * Current number of live flash overlays. See showFlashFrames.
	 */
	int flashCount;

	/**
	 * Index into gunFrames of the frame used by the last shot.
	 */
	private int gunIndex = 0;

	/**
	 * Binds the views, fonts, ad, sounds and listeners. The fire button is left unclickable, and
	 * the first ammo layout runs 500 ms later, when that delayed task also makes the button
	 * clickable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.elvito.futureweaponsimulator.R.layout.kss);
		context = this;
		fireButton = (Button) findViewById(com.elvito.futureweaponsimulator.R.id.buttonShot);
		density = getResources().getDisplayMetrics().density;
		// Makes the volume keys adjust the music stream, which is the stream all four SoundPools
		// play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = context.getPackageManager();
		ammoLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(com.elvito.futureweaponsimulator.R.id.scrollMenu);
		forAnimLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.ad_lay);
		forAnimLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.for_anim);

		findViewById(com.elvito.futureweaponsimulator.R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.main_rel);
		slideHolder = (SLD) findViewById(com.elvito.futureweaponsimulator.R.id.slideHolder);
		findViewById(com.elvito.futureweaponsimulator.R.id.table2);
		findViewById(com.elvito.futureweaponsimulator.R.id.table1);
		optionsButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.options);
		optionsLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.Rel_Options);
		flashIcon = (ImageView) findViewById(com.elvito.futureweaponsimulator.R.id.wh_id);
			findViewById(com.elvito.futureweaponsimulator.R.id.sdsds);

		amuroFont = Typeface.createFromAsset(getAssets(),
				"fonts/amuro.ttf");
		labelOne = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.tv1);
		labelTwo = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.tv2);
		labelThree = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.tv3);
		labelFive = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.tv5);
		labelSix = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.tv6);
		titleText = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.title_setting_id);
		networkIcon = (ImageView) findViewById(com.elvito.futureweaponsimulator.R.id.zzzid);
		infiniteAmmoButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.bup1);
		flashButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.bup2);
		slowButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.bup3);
		vibrateButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.bup4);
		frameAnimButton = (ImageButton) findViewById(com.elvito.futureweaponsimulator.R.id.bup5);
		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");
		magazineButton = (ImageView) findViewById(com.elvito.futureweaponsimulator.R.id.magazin_id);
		gunLayout = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.layoutGun);
		gunImage = (ImageView) findViewById(com.elvito.futureweaponsimulator.R.id.gunImageView);
		okImage = (ImageView) findViewById(com.elvito.futureweaponsimulator.R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(com.elvito.futureweaponsimulator.R.id.textViewReload);
		reloadText.setText(com.elvito.futureweaponsimulator.R.string.RELOAD);
		// The banner is added in code, so adLayout gains a child here. onWindowFocusChanged only
		// sizes and shows the network icon while adLayout has fewer than two children.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);

		// All of these clicks arrive in onClick. The reload prompt and the fire button's touches
		// get their own listeners below.
		magazineButton.setOnClickListener(this);
		infiniteAmmoButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		frameAnimButton.setOnClickListener(this);
		fireButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);

		labelOne.setTextColor(getResources().getColor(
				com.elvito.futureweaponsimulator.R.color.sva));
		labelTwo.setTextColor(getResources().getColor(
				com.elvito.futureweaponsimulator.R.color.sva));
		labelThree.setTextColor(getResources().getColor(
				com.elvito.futureweaponsimulator.R.color.sva));
		labelFive.setTextColor(getResources().getColor(
				com.elvito.futureweaponsimulator.R.color.sva));
		labelSix.setTextColor(getResources().getColor(
				com.elvito.futureweaponsimulator.R.color.sva));
		labelOne.setTypeface(amuroFont);
		labelTwo.setTypeface(amuroFont);
		labelThree.setTypeface(amuroFont);
		labelFive.setTypeface(amuroFont);
		labelSix.setTypeface(amuroFont);
		titleText.setTypeface(amuroFont);
		reloadText.setTypeface(reloadFont);

		labelOne.setMaxLines(1);
		labelTwo.setMaxLines(1);
		labelThree.setMaxLines(1);
		labelFive.setMaxLines(1);
		labelSix.setMaxLines(1);
		titleText.setMaxLines(1);
		reloadText.setMaxLines(1);

		// Normal-speed timings. The slow-mode branch of onClick replaces them, and its other
		// branch restores exactly these values.
		rotateDuration = 1100;
		translateDuration = 400;
		recoilDuration = 160;
		vibrateLength = 75;
		repeatDelay = 40;
		frameDuration = 80;
		shellStartOffset = 250;

		// The emulator is registered as an ad test device.
		AdRequest request = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(request);
		// Starting options: torch off, frame flash on, infinite ammo off, vibration on, slow mode
		// off.
		flashEnabled = false;
		frameAnimOn = true;
		infiniteAmmo = false;
		reloadFlag = false;
		vibrateOn = true;
		slowMode = false;

		// Each pool is built with at most two streams, the music stream and quality 0. load is
		// asynchronous and returns the sound id right away.
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		chamberSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		shotSoundId = shotSound.load(this,
				com.elvito.futureweaponsimulator.R.raw.kriss, 1);
		emptySoundId = emptySound.load(this,
				com.elvito.futureweaponsimulator.R.raw.empty10, 1);
		reloadSoundId = reloadSound.load(this,
				com.elvito.futureweaponsimulator.R.raw.insert_reload2ceo, 1);
		chamberSoundId = chamberSound.load(this,
				com.elvito.futureweaponsimulator.R.raw.chamber13, 1);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		getSystemService(AUDIO_SERVICE);

		// Hidden at start. The repeat task fires a shot only while this prompt is invisible.
		reloadText.setVisibility(View.INVISIBLE);
		magazineCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Every tap refills the magazine: it clears the icons and sets roundsLeft to magazineSize.
		// Only taps made while ready is true count toward an interstitial. ready goes false here
		// and becomes true again only when playMagazineAnimation runs past its A_main.blocked
		// check.
		reloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
					ammoLayout.removeAllViews();
					roundsLeft = magazineSize;			
				if (ready) {
					ready = false;
					// Once the counter reaches the limit it is reset to 0, and the increment below
					// leaves it at 1. With a limit of 3, a reload that shows an ad is followed by
					// one on the third counted reload after it.
					if (A_main.reloadCount >= A_main.reloadLimit) {
						A_main.reloadCount = 0;
						A_main.prepareInterstitial(Vector.this);
						// A_main.showInterstitial runs 1200 ms after A_main.prepareInterstitial.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								A_main.showInterstitial();
							}
						}, 1200);
					}
					A_main.reloadCount++;
				}
				// layoutAmmo runs after the animation starts. It also hides the reload prompt,
				// which lets the repeat task fire again.
				playMagazineAnimation();
				magazineCount++;
				
				layoutAmmo(roundsLeft, ammoDrawable);		
			}
		});

		// While fireButton is not clickable (the first 500 ms and during the magazine animation),
		// presses are ignored; a lift or a cancel still stops the repeat loop. Returning false lets
		// the click listener still see taps, which plays the empty click at zero rounds.
		fireButton.setOnTouchListener(new View.OnTouchListener() {

			// A non-null handler means a repeat loop is running. It is created on press and
			// cleared on lift or cancel, so a second ACTION_DOWN cannot start a second loop.
			private Handler handler;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (fireButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (handler != null)
							return true;
						handler = new Handler();
						// The first shot comes one repeatDelay after the press: 40 ms normally,
						// 200 ms in slow mode.
						handler.postDelayed(repeatTask, repeatDelay);
						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						if (handler == null)
							return true;
						// Removing the pending repeatTask ends the loop, because the task reposts
						// itself on every run.
						handler.removeCallbacks(repeatTask);
						handler = null;
						break;
					}
					return false;
				} else {
					return false;
				}
			}

			// fires repeatedly while the trigger is held
			Runnable repeatTask = new Runnable() {
				// Each run fires at most one shot, and the interval between runs comes from
				// repeatDelay as read at each run, so toggling slow mode changes the rate of a
				// loop already running.
				public void run() {

					// Nothing fires at zero rounds, but the task still reschedules itself below.
					// Only the removeCallbacks on ACTION_UP or ACTION_CANCEL ends the loop.
					if (roundsLeft != 0) {
						if (ammoLayout.getChildCount() >= 0) {
							// Shots fire only while the reload prompt is hidden.
							if (reloadText.getVisibility() == View.INVISIBLE) {
								// Icons are removed from the end of ammoLayout: index roundsLeft-1
								// is the last icon.
								int h = roundsLeft - 1;
								wobbleHandle();
								// Infinite ammo removes no icons and never decrements roundsLeft,
								// so the gun never runs dry while it is on.
								if (infiniteAmmo) {
									playRecoilAnimation();
									shotSound.play(shotSoundId, 1, 1, 0, 0, 1);
									triggerHaptic();
									ejectShell();
								} else {
									if (roundsLeft >= 0) {
										ammoLayout.removeViewAt(h);
									}
									if (roundsLeft > 0) {
										ejectShell();
										playRecoilAnimation();
										triggerHaptic();
										shotSound.play(shotSoundId, 1, 1, 0, 0,
												1);
									} else {
										emptySound.play(emptySoundId, 1, 1, 0,
												0, 1);
									}
									// roundsLeft drops only here. triggerHaptic runs above, before
									// the decrement, so it still sees 1 on the last round and
									// shows the flash icon.
									roundsLeft--;
								}
							}
							ammoLayout.getChildCount();
							// On the shot that takes roundsLeft from 1 to 0, the prompt appears in
							// the same run and the block below also wobbles the handle and plays
							// the empty click. So the last round sounds both the shot and the
							// empty click.
							if (roundsLeft == 0) {
								reloadText.setVisibility(View.VISIBLE);
							}
							if (reloadText.getVisibility() == View.VISIBLE
									&& roundsLeft == 0) {
								wobbleHandle();
								emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
							}

						}

					}

					// This uses the enclosing listener's handler field, which is non-null while
					// the loop runs.
					handler.postDelayed(this, repeatDelay);
				}

			};
		});

		// Stays hidden unless onWindowFocusChanged finds an active connection.
		networkIcon.setVisibility(View.INVISIBLE);

		reloadText.setGravity(Gravity.CENTER);
		// Presses are ignored until the delayed task below makes the button clickable.
		fireButton.setClickable(false);

		// layoutAmmo sizes the icons from measured widths, which are zero before the first layout
		// pass. That is why it runs after 500 ms instead of directly in onCreate.
		gunImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				layoutAmmo(roundsLeft, ammoDrawable);
				fireButton.setClickable(true);
				int amo = ammoLayout.getChildCount();
				// At 25 rounds, layoutAmmo creates exactly magazineSize icons, one row. Any other
				// count (a second set after an early refill) clears the icons, resets roundsLeft
				// and lays out one full set again.
				if (amo != magazineSize) {
					ammoLayout.removeAllViews();
					fireButton.setClickable(true);
					magazineButton.setClickable(true);
					roundsLeft = magazineSize;
					layoutAmmo(roundsLeft, ammoDrawable);
				}

			}
		}, 500);
	}

	/**
	 * This is a two-phase recoil on forAnimLayout. The kick moves -10 px and rotates -0.5 degrees
	 * over recoilDuration/2 (80 ms normal, 320 ms slow). The return takes recoilDuration+150 (310
	 * ms normal, 790 ms slow). animReverse picks the phase to start, and showFlashFrames runs
	 * exactly once per shot on either path.
	 */
	final void playRecoilAnimation() {
		if (!slowMode) {
			final AnimationSet slideAnimationSet = new AnimationSet(true);
			final AnimationSet slideBackSet = new AnimationSet(true);

			// The pivot is at x 0, on the view's left edge, and two view heights below its top, so
			// the small -0.5 degree turn tilts the gun about a point below it.
			RotateAnimation slideRotate = new RotateAnimation(0, -0.5f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideTrans = new TranslateAnimation(0, -10, 0, 0);
			slideTrans.setDuration(recoilDuration / 2);
			slideRotate.setDuration(recoilDuration / 2);

			slideAnimationSet.addAnimation(slideRotate);
			slideAnimationSet.addAnimation(slideTrans);
			// Neither set fills after, so forAnimLayout returns to rest when the return motion
			// ends.
			slideAnimationSet.setFillAfter(false);
			slideAnimationSet.setFillBefore(true);

			RotateAnimation slideRotateBack = new RotateAnimation(-0.5f, 0,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2);
			TranslateAnimation slideTransBack = new TranslateAnimation(-10, 0,
					0, 0);
			slideTransBack.setDuration(recoilDuration + 150);
			slideRotateBack.setDuration(recoilDuration + 150);

			slideBackSet.addAnimation(slideRotateBack);
			slideBackSet.addAnimation(slideTransBack);
			slideBackSet.setFillAfter(false);
			slideBackSet.setFillBefore(true);

			// If animReverse is false, only the return set plays and the flash is triggered here.
			// If it is true, the kick set plays and its onAnimationStart triggers the flash
			// instead.
			if (animReverse) {
				forAnimLayout.startAnimation(slideAnimationSet);
			} else {
				forAnimLayout.startAnimation(slideBackSet);
				showFlashFrames();
			}
			final RelativeLayout itemLayout = forAnimLayout;
			// The listeners are attached after startAnimation, which is still in time because the
			// animation first runs on the next frame drawn.
			slideAnimationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					itemLayout.startAnimation(slideBackSet);
					animBusy = true;
					itemLayout.startAnimation(slideBackSet);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					animReverse = false;
					showFlashFrames();
				}
			});

			slideBackSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Setting animReverse to true makes the next shot play the full kick and
					// return.
					animReverse = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					animBusy = true;
				}
			});

		} else {

			// Same structure as the normal branch. The differences: the return rotation lasts
			// recoilDuration+100 (740 ms at 640) while the translation lasts +150 (790 ms), and
			// the end of the return also makes the fire button clickable again.
			final AnimationSet slideAnimationSet = new AnimationSet(true);
			final AnimationSet slideBackSet = new AnimationSet(true);

			RotateAnimation slideRotate = new RotateAnimation(0, -0.5f,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2);

			TranslateAnimation slideTrans = new TranslateAnimation(0, -10, 0, 0);
			slideTrans.setDuration(recoilDuration / 2);
			slideRotate.setDuration(recoilDuration / 2);

			slideAnimationSet.addAnimation(slideRotate);
			slideAnimationSet.addAnimation(slideTrans);
			slideAnimationSet.setFillAfter(false);
			slideAnimationSet.setFillBefore(true);

			RotateAnimation slideRotateBack = new RotateAnimation(-0.5f, 0,
					RotateAnimation.ABSOLUTE, 0,
					RotateAnimation.RELATIVE_TO_SELF, 2);
			TranslateAnimation slideTransBack = new TranslateAnimation(-10, 0,
					0, 0);
			slideTransBack.setDuration(recoilDuration + 150);
			slideRotateBack.setDuration(recoilDuration + 100);

			slideBackSet.addAnimation(slideRotateBack);
			slideBackSet.addAnimation(slideTransBack);
			slideBackSet.setFillAfter(false);
			slideBackSet.setFillBefore(true);

			if (animReverse) {
				forAnimLayout.startAnimation(slideAnimationSet);
			} else {
				forAnimLayout.startAnimation(slideBackSet);

				showFlashFrames();
			}

			final RelativeLayout itemLayout = forAnimLayout;
			slideAnimationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					itemLayout.startAnimation(slideBackSet);
					animBusy = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
				
					animReverse = false;
					showFlashFrames();
				}
			});

			slideBackSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					fireButton.setClickable(true);
					animReverse = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					animBusy = true;
				}
			});

		}

	}

	/**
	 * Does nothing at all, and leaves ready unchanged, while A_main.blocked is true. Otherwise it
	 * plays the reload sound and disables the fire and magazine buttons when the animation starts,
	 * then re-enables both and plays the chamber sound when it ends.
	 */
	final void playMagazineAnimation() {
		
		if (!A_main.blocked) {
		Animation magAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), com.elvito.futureweaponsimulator.R.anim.kv);
		magazineButton.startAnimation(magAnim);
		// Re-arms the interstitial counter in the reload prompt's listener.
		ready = true;
		magAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {

				fireButton.setClickable(true);
				magazineButton.setClickable(true);
				chamberStreamId = chamberSound.play(chamberSoundId, 1, 1,
						0, 0, 1);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

				reloadStreamId = reloadSound.play(reloadSoundId, 1, 1, 0, 0, 1);
				fireButton.setClickable(false);
				magazineButton.setClickable(false);

			}
		});
		}
	}

	/**
	 * Both rotations pivot at the horizontal centre of okImage's top edge. A view holds one
	 * animation at a time, so the second startAnimation replaces the first: what runs is a 70 ms
	 * turn from 20 degrees back to 0, held at 0 afterwards.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void wobbleHandle() {
		RotateAnimation wobble = new RotateAnimation(0, 20,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.0f);
		wobble.setDuration(70);
		wobble.setFillAfter(true);
		wobble.setFillBefore(true);
		wobble.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
		okImage.startAnimation(wobble);

		RotateAnimation wobbleReverse = new RotateAnimation(20, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.0f);
		wobbleReverse.setDuration(70);
		wobbleReverse.setFillAfter(true);
		wobbleReverse.setFillBefore(true);
		wobbleReverse.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
		okImage.startAnimation(wobbleReverse);
	}

	/**
	 * Vibrates for vibrateLength (75 ms normally, 150 ms in slow mode) when vibration is on. The
	 * flash icon shows for 50 ms only while roundsLeft is above zero, which it is on every live
	 * shot because the caller decrements after this call.
	 */
	final void triggerHaptic() {
		// trigger haptic
		if (vibrateOn) {

			vibrator.vibrate(vibrateLength);
		}
		if (roundsLeft > 0) {
			flashIcon.setVisibility(View.VISIBLE);
			flashIcon.postDelayed(new Runnable() {

				@Override
				public void run() {
					flashIcon.setVisibility(View.INVISIBLE);

				}
			}, 50);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void ejectShell() {

		// The torch is used only when the device reports a camera flash, the option is on and
		// onResume could open the camera. It is switched off flashDelay (40 ms) later.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashEnabled && camera != null) {
			// The parameters are kept in a field so the delayed task can turn the same object's
			// flash mode off.
			flashParams = camera.getParameters();
			flashParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(flashParams);
			camera.startPreview();

			// The torch goes off flashDelay ms after it was switched on.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// onPause may have released the camera since the shot.
					if (camera != null) {
						flashParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(flashParams);
					}
				}
			}, flashDelay);
		}

		// play anim
		Random rand = new Random();
		// A new casing view is made for every shot and placed at the spawn rectangle set by
		// onWindowFocusChanged.
		final ImageView bulletShell = new ImageView(this);
		RelativeLayout.LayoutParams ammoParams1 = new RelativeLayout.LayoutParams(shellWidth,
				shellHeight);
		ammoParams1.leftMargin = shellLeft;
		ammoParams1.topMargin = shellTop;
		bulletShell.setLayoutParams(ammoParams1);
		bulletShell
				.setImageResource(com.elvito.futureweaponsimulator.R.drawable.bullet_kirss_shll);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// nextInt(50) - 50 gives a tilt of -50 to -1 degrees on each axis.
			bulletShell.setRotationX(rand.nextInt(50) - 50);
			bulletShell.setRotationY(rand.nextInt(50) - 50);

		}
		RelativeLayout ejectTray = (RelativeLayout) findViewById(com.elvito.futureweaponsimulator.R.id.caura_lay);
		// When the tray already has three or more children, the oldest, at index 0, is removed
		// before the new casing is added. From then on the tray holds three children.
		if (ejectTray.getChildCount() > 2) {
			ejectTray.removeViewAt(0);

		}
		ejectTray.addView(bulletShell);

		shellAnimSet = new AnimationSet(true);

		// Rises by up to 179 times density px to the left and by 40 to 138 times density px
		// upward, since (nextInt(50)+20)*2 spans 40 to 138.
		shellRise = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE,
				0.0f * density,
				TranslateAnimation.ABSOLUTE, -rand.nextInt(180)
						* density,
				TranslateAnimation.ABSOLUTE,
				0,
				TranslateAnimation.ABSOLUTE, (rand.nextInt(50) + 20) * -2
						* density);

		shellRise.setDuration(translateDuration);

		// In parent fractions, x ends between 0.1 and -0.4 of the parent width, because 0.1 minus
		// half of nextFloat ranges from 0.1 down to -0.4. y ends 2.0 to 3.0 parent heights below,
		// which carries the casing off the bottom of the screen.
		shellFall = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0, // fromXDelta
				TranslateAnimation.RELATIVE_TO_PARENT, 0.1f + rand.nextFloat()
						/ -2.0f, // toXDelta
				TranslateAnimation.RELATIVE_TO_PARENT, 0, // fromYDelta
				TranslateAnimation.RELATIVE_TO_PARENT, 2.0f + rand.nextFloat());

		// Turns from -2 to -1360 degrees, about 3.8 turns per run, over rotateDuration, and then
		// repeats 5 more times. The negative start offset of 0 to 549 ms shifts each casing's spin
		// earlier by a different amount.
		shellSpin = new RotateAnimation(-2, -1360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		shellSpin.setInterpolator(new AccelerateDecelerateInterpolator());
		shellSpin.setDuration(rotateDuration);
		shellSpin.setRepeatMode(RotateAnimation.RESTART);
		shellSpin.setStartOffset(-rand.nextInt(550));
		shellSpin.setRepeatCount(5);

		// The fall starts after shellStartOffset (250 ms, or 1250 ms in slow mode), so the rise
		// and the fall overlap only partly, and their movements add.
		shellFall.setStartOffset(shellStartOffset);
		shellFall.setDuration(translateDuration);

		shellAnimSet.addAnimation(shellSpin);
		shellAnimSet.addAnimation(shellFall);
		shellAnimSet.addAnimation(shellRise);
		// The set was built to share its interpolator, so this accelerate-decelerate curve applies
		// to all three child animations.
		shellAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// fillAfter keeps the casing at its end point off screen. It stays in the tray until later
		// shots remove it.
		shellAnimSet.setFillAfter(true);
		bulletShell.startAnimation(shellAnimSet);
	}

	/**
	 * Adds magSize icons to ammoLayout in rows of magazineSize. Callers pass roundsLeft right
	 * after it has been reset to magazineSize, giving rows 1 and extraAmmo 0: one row of 25. The
	 * first row hangs below the gun image and each later row below the last icon of the previous
	 * row. The icons use ids from 1000 upward, and these restart at 1000 on every call.
	 */
	public void layoutAmmo(int magSize, int ammoResource) {

		int columns = magazineSize;
		int rows = magSize / columns;
		int extraAmmo = magSize % columns;
		int currentAmmoId = 1000;
		int rowStartId;

		// Measured sizes are zero before layout, and so are the icon sizes then. That is why
		// onCreate delays its first call.
		float gunImageWidth = gunImage.getMeasuredWidth();
		float mainWidth = mainLayout.getMeasuredWidth();

		reloadText.setVisibility(View.INVISIBLE);
		float gunheight = gunImage.getMeasuredHeight();
		// Wide layouts, 1200 px or more, use smaller fractions. For example, a 1000 px gun image
		// in a narrow layout gives 1000 × 0.02610364 = 26 px wide icons, while a 1500 px one in a
		// wide layout gives 1500 × 0.01710364 = 25 px.
		if (mainWidth >= 1200) {
			ammoWidth = (int) (gunImageWidth * 0.01710364f);
			ammoHeight = (int) (gunheight * 0.1500819f);
			rowStartId = com.elvito.futureweaponsimulator.R.id.gunImageView;
		} else {
			ammoWidth = (int) (gunImageWidth * 0.02610364f);
			ammoHeight = (int) (gunheight * 0.2300819f);

			rowStartId = com.elvito.futureweaponsimulator.R.id.gunImageView;
		}

		while (rows > 0) {

			int currentColumns = columns;

			// Only the last row can be partial, and only when magSize is not a multiple of the
			// column count. Every other row is full.
			currentColumns = ((rows == 1) & (extraAmmo != 0)) ? Math.min(
					columns, extraAmmo) : columns;

			for (int i = 0; i < currentColumns; i++) {
				ammoImage = new ImageView(this);

				// The ids are assigned in sequence so that each icon after the first can be placed
				// RIGHT_OF the id one below its own.
				ammoImage.setId(currentAmmoId++);
				ammoImage.setImageResource(ammoResource);

				// For the first imageview, align it with the left edge of the,
				// parent layout, and the top edge with the row start ID
				// For all other ImageViews, align it with the current bottom
				// and right edge of the most recently created ImageView.
				RelativeLayout.LayoutParams ammoParams = new RelativeLayout.LayoutParams(
						ammoWidth, ammoHeight);

				ammoImage.setAdjustViewBounds(true);

				if (i == 0) {
					ammoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				} else {
					// To align to the rightmost edge of the most recently
					// created ImageView.
					ammoParams.addRule(RelativeLayout.RIGHT_OF,
							ammoImage.getId() - 1);

				}

				ammoParams.addRule(RelativeLayout.BELOW, rowStartId);
				ammoImage.setLayoutParams(ammoParams);
				ammoLayout.addView(ammoImage);
			}

			rows--;
			// The next row hangs below the last icon just created.
			rowStartId = currentAmmoId - 1;
		}
	}

	/**
	 * When slideHolder.hide() returns false, the method empties mainLayout if it holds more than
	 * five children and then runs the default back behaviour. When it returns true, the back press
	 * only calls toggle.
	 */
	@Override
	public void onBackPressed() {
		if (!slideHolder.hide()) {
			// After one removeAllViews the count is zero, so the inner loop ends at once and the
			// outer passes do nothing more.
			for (int i = 0; i < 20; i++) {
				for (; mainLayout.getChildCount() > 5;) {
					mainLayout.removeAllViews();
				}
			}
			super.onBackPressed();
			return;
		} else {
			slideHolder.toggle();
			return;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		// The fire button's click only plays the empty click when no rounds are left. Shots come
		// from its touch listener.
		case (com.elvito.futureweaponsimulator.R.id.buttonShot):
			if (roundsLeft == 0) {
				emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
			}
			break;

		// The same refill as the reload prompt, except that it never touches the interstitial
		// counter or ready.
		case (com.elvito.futureweaponsimulator.R.id.magazin_id):

			ammoLayout.removeAllViews();
			roundsLeft = magazineSize;
			playMagazineAnimation();
			magazineCount++;
			layoutAmmo(roundsLeft, ammoDrawable);

			break;

		// Making mainLayout clickable lets the main_rel case below handle the next tap on it.
		case (com.elvito.futureweaponsimulator.R.id.options):
			slideHolder.toggle();
			mainLayout.setClickable(true);
			break;

		// Toggles and stops taking clicks only when slideHolder.hide() returns true.
		case (com.elvito.futureweaponsimulator.R.id.main_rel):
			if (slideHolder.hide()) {
				slideHolder.toggle();
				mainLayout.setClickable(false);
			}
			break;
		// infiniteAmmoButton toggles infiniteAmmo. Turning it on also refills the magazine and redraws the
		// icons.
		case (com.elvito.futureweaponsimulator.R.id.bup1):
			if (!infiniteAmmo) {
				infiniteAmmoButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.checkv_on);
				infiniteAmmo = true;
				roundsLeft = magazineSize;
				ammoLayout.removeAllViews();
				layoutAmmo(roundsLeft, ammoDrawable);

			} else {
				infiniteAmmoButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.check_offvb);
				infiniteAmmo = false;

			}
			break;
		// The torch also needs a camera flash feature and an opened camera. See ejectShell.
		case (com.elvito.futureweaponsimulator.R.id.bup2):
			if (!flashEnabled) {
				flashButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.checkv_on);
				flashEnabled = true;

			} else {
				flashButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.check_offvb);
				flashEnabled = false;

			}
			break;
		case (com.elvito.futureweaponsimulator.R.id.bup3):

			// Slow mode stretches the timings: shell spin 1100 to 4400, shell moves 400 to 2400,
			// recoil 160 to 640, vibration 75 to 150, shell fall delay 250 to 1250, and the gap
			// between shots 40 to 200 ms. frameDuration stays at 80 in both modes.
			if (!slowMode) {
				slowButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.checkv_on);
				slowMode = true;
				rotateDuration = 4400;
				translateDuration = 2400;
				recoilDuration = 640;
				vibrateLength = 150;
				repeatDelay = 200;
				frameDuration = 80;
				shellStartOffset = 1250;

			} else {
				slowButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.check_offvb);
				slowMode = false;
				rotateDuration = 1100;
				translateDuration = 400;
				recoilDuration = 160;
				vibrateLength = 75;
				repeatDelay = 40;
				shellStartOffset = 250;
				frameDuration = 80;
			}
			break;
		// Only gates the vibrator call in triggerHaptic.
		case (com.elvito.futureweaponsimulator.R.id.bup4):
			if (!vibrateOn) {
				vibrateButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.checkv_on);
				vibrateOn = true;

			} else {
				vibrateButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.check_offvb);
				vibrateOn = false;

			}
			break;

		// When off, showFlashFrames still advances gunIndex but adds no overlay.
		case (com.elvito.futureweaponsimulator.R.id.bup5):

			if (!frameAnimOn) {
				frameAnimButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.checkv_on);
				frameAnimOn = true;
			} else {
				frameAnimButton
						.setImageResource(com.elvito.futureweaponsimulator.R.drawable.check_offvb);
				frameAnimOn = false;

			}
			break;

		}
	}

	/**
	 * Releases all four pools and destroys the banner ad before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		// Cleanup
		shotSound.release();
		emptySound.release();
		reloadSound.release();
		chamberSound.release();
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * The menu key toggles the slide menu and is consumed. Every other key goes to the default
	 * handler.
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

	/**
	 * Pauses every active stream of each pool and the ad. Releasing the camera and setting it to
	 * null makes ejectShell skip the torch until onResume opens it again.
	 */
	@Override
	protected void onPause() {
		shotSound.autoPause();
		emptySound.autoPause();
		reloadSound.autoPause();
		chamberSound.autoPause();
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
	 * Resumes the streams paused in onPause, then reopens the camera if none is held.
	 */
	@Override
	protected void onResume() {
		shotSound.autoResume();
		emptySound.autoResume();
		reloadSound.autoResume();
		chamberSound.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		
		if(camera == null){
			try {
				// Camera.open takes the first back-facing camera and returns null when there is
				// none, so camera can stay null even without an exception.
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: camera stays null and the torch is skipped.
			}
		}
	}

	/**
	 * Runs on both gaining and losing focus and recomputes every size from measured views. Each
	 * top margin centres the gun vertically and then offsets it: (screenHeight - gunHeight)/2 +
	 * fraction × gunHeight - 1. For example, screenHeight 1080 and gun height 600 put the magazine
	 * at 240 + 266.02 - 1, which truncates to 505.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		float gunImageWidth = gunImage.getMeasuredWidth();
		float gunImageHeight = gunImage.getMeasuredHeight();
		float gunWidth = gunLayout.getMeasuredWidth();
		// The network icon strip is sized, and shown when a network is connected, only while
		// adLayout has fewer than two children. Nothing here hides it again.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams networkParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (gunImageWidth * 0.01509965f));
			networkIcon.setLayoutParams(networkParam);
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean isConnected = activeNetwork != null
					&& activeNetwork.isConnected();
			if (isConnected) {
				networkIcon.setVisibility(View.VISIBLE);
			}
		}
		// The magazine, ok image and trigger rectangles are fractions of the gun image, so they
		// follow it across screen sizes.
		RelativeLayout.LayoutParams magParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.1264080f),
				(int) (gunImageHeight * 0.5007354f));

		magParams.leftMargin = (int) (gunImageWidth * 0.5454292f);
		magParams.topMargin = (int) (((screenHeight - gunImageHeight) / 2.0f)
				+ (gunImageHeight * 0.4433653f) - 1);
		magazineButton.setLayoutParams(magParams);

		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.03903364f), (int) (gunImageHeight * 0.0931695f));
		okParams.leftMargin = (int) (gunImageWidth * 0.45491818f);
		okParams.topMargin = (int) (((screenHeight - gunImageHeight) / 2.0f)
				+ (gunImageHeight * 0.2707627f) - 1);
		okImage.setLayoutParams(okParams);

		RelativeLayout.LayoutParams triggerParams = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.09203364f),
				(int) (gunImageHeight * 0.1871695f));
		triggerParams.leftMargin = (int) (gunImageWidth * 0.4209182f);
		triggerParams.topMargin = (int) (((screenHeight - gunImageHeight) / 2.0f)
				+ (gunImageHeight * 0.2407627f) - 1);
		fireButton.setLayoutParams(triggerParams);

		// Stored for ejectShell, which places each new casing with these values.
		shellWidth = (int) (gunImageWidth * 0.0699090f);
		shellHeight = (int) (gunImageHeight * 0.0359593f);
		shellLeft = (int) (gunImageWidth * 0.6294292f);
		shellTop = (int) (((screenHeight - gunImageHeight) / 2.0f)
				+ (gunImageHeight * 0.2239009f) - 1);

		float sTwidth = mainLayout.getMeasuredWidth();
		float sThight = mainLayout.getMeasuredHeight();

		float menutWidth = mainLayout.getMeasuredWidth();
		float WidthTab = mainLayout.getMeasuredWidth();
		// The menu is 30% of the main width, or 40% when that width is 700 px or less. For
		// example, 1280 gives 384 px and 640 gives 256 px.
		FrameLayout.LayoutParams menuParam = new FrameLayout.LayoutParams(
				(int) (WidthTab * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(menuParam);
		if (WidthTab <= 700) {
			FrameLayout.LayoutParams smallMenuParam = new FrameLayout.LayoutParams(
					(int) (WidthTab * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(smallMenuParam);
		}
		// Each option button is a fixed fraction of the main layout, and each after the first is
		// placed below the previous option button.
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.2426036f), (int) (sThight * 0.1411695f));
		param1.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0179630f) - 1);
		infiniteAmmoButton.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.2426036f), (int) (sThight * 0.1411700f));
		param2.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.bup1);
		param2.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0179630f) - 1);
		flashButton.setLayoutParams(param2);

		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.2426036f), (int) (sThight * 0.1411700f));
		param3.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.bup2);
		param3.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0179630f) - 1);
		slowButton.setLayoutParams(param3);

		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.2426036f), (int) (sThight * 0.1411700f));
		param4.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.bup3);
		param4.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0179630f) - 1);
		vibrateButton.setLayoutParams(param4);

		RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.2426036f), (int) (sThight * 0.1411700f));
		param5.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.bup4);
		param5.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0179630f) - 1);
		frameAnimButton.setLayoutParams(param5);

		RelativeLayout.LayoutParams param11 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.9926037f), (int) (sThight * 0.1811700f));
		labelOne.setLayoutParams(param11);
		RelativeLayout.LayoutParams param12 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.5926036f), (int) (sThight * 0.0911695f));
		param12.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.tv1);
		param12.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0269627f) - 1);
		labelTwo.setLayoutParams(param12);

		RelativeLayout.LayoutParams param13 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.5926036f), (int) (sThight * 0.0911695f));
		param13.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.tv2);
		param13.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0649627f) - 1);
		labelThree.setLayoutParams(param13);

		RelativeLayout.LayoutParams param14 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.5926036f), (int) (sThight * 0.0911695f));
		param14.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.tv3);
		param14.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0689627f) - 1);
		labelFive.setLayoutParams(param14);

		RelativeLayout.LayoutParams param15 = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.5926036f), (int) (sThight * 0.0911695f));
		param15.addRule(RelativeLayout.BELOW,
				com.elvito.futureweaponsimulator.R.id.tv5);
		param15.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.0659627f) - 1);
		labelSix.setLayoutParams(param15);

		// Text sizes are in sp and scale with the main width. Above 1300 px the divisor is 80, so
		// 1920 gives 24. Otherwise it is 40, so 1280 gives 32. At 680 or less the block below
		// overrides with 25, so 640 gives 25.6.
		if (sTwidth > 1300) {
			labelOne.setTextSize((1f * sTwidth) / 80);
			labelTwo.setTextSize((1f * sTwidth) / 80);
			labelThree.setTextSize((1f * sTwidth) / 80);
			labelFive.setTextSize((1f * sTwidth) / 80);
			labelSix.setTextSize((1f * sTwidth) / 80);
			titleText.setTextSize((1f * sTwidth) / 62);
			reloadText.setTextSize((1f * sTwidth) / 57);
			
		} else {
			labelOne.setTextSize((1f * sTwidth) / 40);
			labelTwo.setTextSize((1f * sTwidth) / 40);
			labelThree.setTextSize((1f * sTwidth) / 40);
			labelFive.setTextSize((1f * sTwidth) / 40);
			labelSix.setTextSize((1f * sTwidth) / 40);
			titleText.setTextSize((1f * sTwidth) / 32);
			reloadText.setTextSize((1f * sTwidth) / 25);
		}
		if (sTwidth <= 680) {
			labelOne.setTextSize((1f * sTwidth) / 25);
			labelTwo.setTextSize((1f * sTwidth) / 25);
			labelThree.setTextSize((1f * sTwidth) / 25);
			labelFive.setTextSize((1f * sTwidth) / 25);
			labelSix.setTextSize((1f * sTwidth) / 25);
			titleText.setTextSize((1f * sTwidth) / 15);
			reloadText.setTextSize((1f * sTwidth) / 10);
		}

		RelativeLayout.LayoutParams optionsLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		optionsLayoutParam.topMargin = (int) (((screenHeight - sThight) / 2.0f)
				+ (sThight * 0.7789627f) - 1);
		optionsLayout.setLayoutParams(optionsLayoutParam);

		RelativeLayout.LayoutParams optionButtnParam = new RelativeLayout.LayoutParams(
				(int) (sTwidth * 0.19236363f),
				(int) (sThight * 0.30236363f));
		optionButtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsButton.setLayoutParams(optionButtnParam);

		// The flash rectangle read by showFlashFrames for each overlay.
		flashWidth = (int) (gunImageWidth * 0.14410365f);
		flashHeight = (int) (gunImageHeight * 0.2700819f);

		flashLeft = (int) (gunImageWidth * 0.8430819f);
		flashTop = (int) (((screenHeight - gunImageHeight) / 2.0f)
				+ (gunImageHeight * 0.1690627f) - 1);

		float gunheight = gunImageHeight;
		// These are overwritten by layoutAmmo, which computes its own width-dependent fractions
		// before it creates icons.
		ammoWidth = (int) (gunImageWidth * 0.02410364f);
		ammoHeight = (int) (gunheight * 0.1000819f);

	}
}
