/*
 * Simulates firing a gun on screen. Each tap on the shot button plays a sound, rocks the gun
 * slide, plays a frame-by-frame muzzle animation, ejects a spinning shell image, and can also
 * vibrate and pulse the camera torch; in manual mode it also takes one bullet image out of the
 * magazine. A reload tap refills the magazine through fillMagazine. Five settings toggles in a
 * sliding panel change shared flags and animation timings that the shot helpers read.
 * onWindowFocusChanged sizes the views from the measured gun image and main layout, so shots and
 * the magazine fill depend on it having run. The lifecycle methods pause, resume and release the
 * sound pools and the ad view, and open and release the camera.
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
 * One onClick serves every registered button and switches on the view id. onTouch is implemented
 * but consumes nothing.
 */
public class StSG extends Activity implements View.OnClickListener, View.OnTouchListener  {

	/**
	 * Starts at 1 and is replaced in onCreate by the id that shotSoundPool.load returns; the other
	 * sound ids are handled the same way.
	 */
	private int shotSoundId = 1;
	int reloadSoundId = 1;
	SoundPool reloadSoundPool;
	SoundPool insertSoundPool;
	SoundPool removeSoundPool;
	int reloadStreamId;
	int insertStreamId;
	int insertSoundId = 1;
	int removeSoundId;
	int removeStreamId;
	private SoundPool emptySoundPool;
	/**
	 * Opened in onResume and released and set to null in onPause; ejectShell uses the torch only
	 * while this is non-null.
	 */
	Camera camera = null;

	/**
	 * The bullet image passed to every fillMagazine call.
	 */
	int bulletDrawable = R.drawable.bullet3b;

	/**
	 * Set to 1 in onCreate and raised by one on each reload tap.
	 */
	int reloadCount;
	private boolean animationEnabled;
	private boolean vibrateEnabled;
	private boolean autoFillEnabled;
	private boolean reloadPending;
	private boolean flashEnabled;
	/**
	 * slideShown decides what startSlideAnimation plays: when true, the full out-and-back slide
	 * runs; when false, only the return runs. It starts false, so the first shot plays only the
	 * return.
	 */
	boolean slideShown;
	boolean slideHidden;
	/**
	 * Gates the ad counter in the reload listener; it is set false there and set back to true only
	 * when the reload animation branch runs.
	 */
	boolean canReloadFlag = true;
	private boolean slowModeEnabled;
	/**
	 * Milliseconds per frame in showFinalAnimation; both slow and normal mode set it to 80.
	 */
	private int frameDuration;

	/**
	 * Bullet sizes are set in onWindowFocusChanged and set again in fillMagazine before each fill.
	 */
	private int bulletHeight;
	private int bulletWidth;
	/**
	 * Size and position of each muzzle animation view, computed in onWindowFocusChanged and read
	 * by showFinalAnimation.
	 */
	private int finalAnimHeight;
	private int finalAnimWidth;
	private int finalAnimTopMargin;
	private int finalAnimLeftMargin;
	/**
	 * Raised when a muzzle animation view is added and lowered when its delayed removal runs, so
	 * it counts the views currently playing.
	 */
	int finalAnimCount;

	ImageView magazineImage;
	ImageView flashView;

	private RelativeLayout layoutGun;
	RelativeLayout magazineLayout;
	private RelativeLayout forAnimLayout;
	private RelativeLayout optionsLayout;
	private RelativeLayout mainLayout;
	private RelativeLayout adLayout;

	private ScrollView menuScrollView;
	private SLD slideHolder;
	private ImageButton checkButton1;
	private ImageButton checkButton2;
	private ImageButton checkButton3;
	private ImageButton checkButton4;
	private ImageButton checkButton5;
	private ImageButton optionsButton;

	/**
	 * Cycled by frameIndex, which is raised before it is read. From 0 the sequence is index 1
	 * (gunf2), then 2 (gunf1), then wraps to 0 (gunf1), and repeats.
	 */
	private static final int[] gunFrames = {R.drawable.gunf1, R.drawable.gunf2, R.drawable.gunf1};

	/**
	 * How long, in milliseconds, ejectShell leaves the torch on.
	 */
	private static int flashDelayMs = 40;

	private int frameIndex = 0;
	/**
	 * The shell rotation and shell travel durations used by ejectShell. onCreate sets the normal
	 * values and bup3 switches between these and the slow ones.
	 */
	private int rotateDuration;
	private int emptySoundId = 1;
	private int translateDuration;

	private ImageView okImage;
	private ImageView gunImage;
	private TextView reloadText;
	/**
	 * Shell size and start position, derived in onWindowFocusChanged from the gun image; they stay
	 * 0 until that has run.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellTopMargin;
	private int shellLeftMargin;
	Button shotButton;

	/**
	 * Rebuilt on every ejectShell call, so they only ever hold the most recent shell's animations.
	 */
	private AnimationSet shellAnimSet;
	private TranslateAnimation shellTranslateX;
	private TranslateAnimation shellTranslateY;
	private RotateAnimation shellRotate;
	private Context context;
	private ImageView shellImage;
	private Typeface reloadFont;
	private Typeface titleFont;
	private ImageView wifiIcon;
	private AdView adView;
	/**
	 * Vibration length for flashShot, the delay before the shell starts falling, the screen
	 * density used to scale shell travel, and the slide timing base for startSlideAnimation.
	 */
	private int vibrateDuration;
	private int translateStartOffset;
	private float density;
	private int slideDuration;
	private AnimationDrawable finalAnimDrawable;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView5;
	private TextView textView6;
	private TextView settingTitleText;
	/**
	 * Shared between ejectShell and its delayed runnable, so the torch is turned off through the
	 * same parameters object that turned it on.
	 */
	Camera.Parameters cameraParams;
	private Vibrator vibrator;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening the panel makes mainLayout clickable, so a tap on it reaches the main_rel
			// case below.
			case R.id.options:
				slideHolder.toggle();
				mainLayout.setClickable(true);
				break;
			case R.id.main_rel:
				// The panel is toggled and mainLayout made unclickable again only when
				// slideHolder.hide() returns true.
				if (slideHolder.hide()) {
					slideHolder.toggle();
					mainLayout.setClickable(false);
				}
				break;
            // Turning auto fill on refills the magazine to bulletsPerRow right away; while it is
            // on, shots take no bullets. Turning it off keeps the current bullets and count.
            case R.id.bup1 :
            	if(!autoFillEnabled){
            		checkButton1.setImageResource(R.drawable.checkv_on);
            		autoFillEnabled = true;
					bulletsLeft = bulletsPerRow;
					// The magazine is cleared first because fillMagazine only adds views. Without
					// this the bullets would double and the child index would no longer match
					// bulletsLeft.
					magazineLayout.removeAllViews();
					fillMagazine(bulletsLeft, bulletDrawable);
				}
            	else {
            		checkButton1.setImageResource(R.drawable.check_offvb);
            		autoFillEnabled = false;
				}
            	break;
            case R.id.bup2 :
            	// The flag is read by ejectShell to decide whether to pulse the torch.
            	if(!flashEnabled){
            		checkButton2.setImageResource(R.drawable.checkv_on);
            		flashEnabled = true;
				}
            	else {
            		checkButton2.setImageResource(R.drawable.check_offvb);
            		flashEnabled = false;
				}
            	break;
            case R.id.bup3 :
            	// Slow mode stretches every timing. For example, the slide return (slideDuration +
            	// 150) goes from 310 ms to 790 ms, and the shell starts falling after 1500 ms
            	// instead of 300 ms. frameDuration stays 80 in both modes.
            	if(!slowModeEnabled){
            		checkButton3.setImageResource(R.drawable.checkv_on);
            		slowModeEnabled = true;
					rotateDuration = 4400;
					translateDuration = 4200;
					slideDuration = 640;
					vibrateDuration = 150;
					frameDuration = 80;
					translateStartOffset = 1500;
				}
            	else {
            		checkButton3.setImageResource(R.drawable.check_offvb);
            		slowModeEnabled = false;
					rotateDuration = 1100;
					translateDuration = 700;
					slideDuration = 160;
					vibrateDuration = 75;
					translateStartOffset = 300;
					frameDuration = 80;
				}
            	break;
            case R.id.bup4 :
            	if(!vibrateEnabled){
            		checkButton4.setImageResource(R.drawable.checkv_on);
            		vibrateEnabled = true;
				}
            	else {
            		checkButton4.setImageResource(R.drawable.check_offvb);
            		vibrateEnabled = false;
				}
            	break;
            case R.id.bup5 :
            	// When off, showFinalAnimation only advances frameIndex and builds no muzzle view.
            	if(!animationEnabled){
            		checkButton5.setImageResource(R.drawable.checkv_on);
            		animationEnabled = true;
				}
            	else {
            		checkButton5.setImageResource(R.drawable.check_offvb);
            		animationEnabled = false;
            		}
            	break;
            case R.id.buttonShot :
            	{
                		// getChildCount never returns a negative number, so the body always runs.
                		if (magazineLayout.getChildCount() >= 0) {

                			// A shot is handled only while the reload prompt is hidden. Once the
                			// magazine is empty, only the empty-sound checks below act.
                			if (reloadText.getVisibility() == View.INVISIBLE) {
                				// Bullets are added left to right, so the last child is the
                				// rightmost bullet. With 8 left, child 7 is removed and
                				// bulletsLeft drops to 7.
                				int deductionIndex = bulletsLeft - 1;
                				wobbleOkImage();

                				// With auto fill on, neither bulletsLeft nor the bullet views
                				// change, so the magazine never empties.
                				if (autoFillEnabled) {
									startSlideAnimation();
	                				shotSoundPool.play(shotSoundId, 1, 1, 0, 0, 1);
	                				flashShot();
	                				ejectShell();
								} else {
									// The view is removed before the shot and the count is lowered
									// after it. With 1 left, child 0 goes, the shot fires with
									// bulletsLeft still 1 (so flashShot still flashes), and then
									// bulletsLeft becomes 0.
									if (bulletsLeft >= 0) {
										magazineLayout.removeViewAt(deductionIndex);
									}
									if (bulletsLeft > 0) {
										ejectShell();
										startSlideAnimation();
										flashShot();
										shotSoundPool.play(shotSoundId, 1, 1, 0, 0, 1);
									} else {
										emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
									}
									--bulletsLeft;
								}

                			}
	                		magazineLayout.getChildCount();
	                		// At zero bullets the reload prompt appears; that blocks further shots
	                		// until the reload listener refills the magazine and fillMagazine
	                		// hides the prompt.
	                		if (bulletsLeft == 0) {
								reloadText.setVisibility(View.VISIBLE);
							}
                			if ((reloadText.getVisibility() == View.VISIBLE) && (bulletsLeft == 0)) {
                				wobbleOkImage();
                				emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
							}
            			}
            			// This check is outside the visibility test, so the empty sound plays on
            			// every tap while bulletsLeft is 0, including taps made after the prompt
            			// is shown.
            			if (bulletsLeft == 0) {
                   			emptySoundPool.play(emptySoundId, 1, 1, 0, 0, 1);
						}
                	}
            		break;
            default:
            		break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.str);
		context = this;
        shotButton = (Button) findViewById(R.id.buttonShot);
        // Used by ejectShell to convert its random travel distances into pixels.
        density = getResources().getDisplayMetrics().density;
		// The volume keys then control the music stream, which all five sound pools play on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Kept for ejectShell's check for a camera flash.
		packageManager = context.getPackageManager();
        magazineLayout = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScrollView = (ScrollView) findViewById(R.id.scrollMenu);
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
		flashView = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
        titleFont = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);
		textView5 = (TextView) findViewById(R.id.tv5);
		textView6 = (TextView) findViewById(R.id.tv6);
        settingTitleText = (TextView) findViewById(R.id.title_setting_id);
		wifiIcon = (ImageView) findViewById(R.id.zzzid);
        checkButton1 = (ImageButton) findViewById(R.id.bup1);
        checkButton2 = (ImageButton) findViewById(R.id.bup2);
        checkButton3 = (ImageButton) findViewById(R.id.bup3);
        checkButton4 = (ImageButton) findViewById(R.id.bup4);
        checkButton5 = (ImageButton) findViewById(R.id.bup5);
        reloadFont = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
        magazineImage = (ImageView) findViewById(R.id.magazin_id);
        layoutGun = (RelativeLayout) findViewById(R.id.layoutGun);
        gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
        reloadText.setText(R.string.RELOAD);

        // The banner is created in code and added to ad_lay; onWindowFocusChanged later checks how
        // many children ad_lay has.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adLayout.addView(adView);
        checkButton1.setOnClickListener(this);
        checkButton2.setOnClickListener(this);
        checkButton3.setOnClickListener(this);
        checkButton4.setOnClickListener(this);
        checkButton5.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        // Stays unclickable until the options button opens the panel.
        mainLayout.setClickable(false);
        textView1.setTextColor(getResources().getColor(R.color.sva));
        textView2.setTextColor(getResources().getColor(R.color.sva));
        textView3.setTextColor(getResources().getColor(R.color.sva));
        textView5.setTextColor(getResources().getColor(R.color.sva));
        textView6.setTextColor(getResources().getColor(R.color.sva));
        textView1.setTypeface(titleFont);
        textView2.setTypeface(titleFont);
        textView3.setTypeface(titleFont);
        textView5.setTypeface(titleFont);
        textView6.setTypeface(titleFont);
		settingTitleText.setTypeface(titleFont);
		reloadText.setTypeface(reloadFont);
		textView1.setMaxLines(1);
		textView2.setMaxLines(1);
		textView3.setMaxLines(1);
		textView5.setMaxLines(1);
		textView6.setMaxLines(1);
		settingTitleText.setMaxLines(1);
		reloadText.setMaxLines(1);
		// These are the normal-mode timings. Switching slow mode off restores these same values.
		rotateDuration = 1100;
		translateDuration = 700;
		slideDuration = 160;
		vibrateDuration = 75;
		frameDuration = 80;
		translateStartOffset =300;

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		adView.loadAd(adRequest);
		// Starting options: flash off, muzzle animation on, auto fill off, vibration on, slow mode
		// off.
		flashEnabled = false;
		animationEnabled = true;
		autoFillEnabled = false;
		reloadPending = false;
		vibrateEnabled = true;
		slowModeEnabled = false;

        // Each sound has its own pool. Shot, empty and reload allow two overlapping streams each;
        // insert and remove allow one.
        shotSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptySoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        reloadSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        insertSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        removeSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        shotSoundId = shotSoundPool.load(this, R.raw.steyr_shot, 1);
		emptySoundId = emptySoundPool.load(this, R.raw.empty7, 1);
        reloadSoundId = reloadSoundPool.load(this, R.raw.re_2, 1);
		insertSoundId = insertSoundPool.load(this, R.raw.insert2, 1);
        removeSoundId = removeSoundPool.load(this, R.raw.remove4, 1);
		// Used by flashShot when vibration is on.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(AUDIO_SERVICE);

		// A hidden prompt is what lets the shot case accept shots.
		reloadText.setVisibility(View.INVISIBLE);

        reloadCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A reload tap clears and refills the magazine to bulletsPerRow. It may advance or trigger
        // the A_main ad counter, and plays the reload animation unless A_main.skipReloadAnimation
        // is set.
        reloadText.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				// The count and views are reset before anything else, so the refill at the end is
				// a full magazine whichever branches run.
				magazineLayout.removeAllViews();
				bulletsLeft = bulletsPerRow;
				// Unless the animation branch below sets this back to true, it stays false. So
				// with skipReloadAnimation set, only the first reload advances A_main.adCounter.
				if (canReloadFlag) {
					canReloadFlag = false;

					// every few reloads an ad is shown
					if (A_main.adCounter >= A_main.adInterval) {
						A_main.adCounter = 0;
						A_main.showInterstitial(StSG.this);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
			       				A_main.loadInterstitial();
							}
						}, 1200);

					}
					++A_main.adCounter;
				}
				if (!A_main.skipReloadAnimation) {
					Animation r_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reload);
					magazineImage.startAnimation(r_anim);
					canReloadFlag = true;

					r_anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
							// Shooting and the magazine are disabled while the reload animation
							// runs and enabled again in onAnimationEnd.
							shotButton.setClickable(false);
							magazineImage.setClickable(false);
							insertStreamId = insertSoundPool.play(insertSoundId, 1, 1, 0, 0, 1);
							// The remove sound plays 570 ms after the insert sound starts.
							magazineImage.postDelayed(new Runnable() {

								@Override
								public void run() {
									removeStreamId = removeSoundPool.play(removeSoundId, 1, 1, 0, 0, 1);

								}
							}, 570);

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

							// The reload sound plays 150 ms after the animation ends and input is
							// enabled again.
							shotButton.setClickable(true);
							magazineImage.setClickable(true);
							magazineImage.postDelayed(new Runnable() {

								@Override
								public void run() {
									reloadStreamId = reloadSoundPool.play(reloadSoundId, 1, 1, 0, 0, 1);
								}
							}, 150);

						}
					});
				}
				++reloadCount;
				// bulletsLeft equals bulletsPerRow here, so this draws one full row. fillMagazine
				// also hides the reload prompt, which reopens shooting.
				fillMagazine(bulletsLeft, bulletDrawable);


			}

        });


        // Hidden until onWindowFocusChanged finds an active connection.
        wifiIcon.setVisibility(View.INVISIBLE);
        // The two gravity flags have no bits in common, so their sum equals Gravity.CENTER.
        reloadText.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
          // Shooting stays off until the delayed first fill has run.
          shotButton.setClickable(false);
          // The 500 ms delay lets layout finish, so the measured sizes that fillMagazine reads are
          // not zero.
          gunImage.postDelayed(new Runnable() {


		@Override
		public void run() {
				fillMagazine(bulletsLeft, bulletDrawable);
				shotButton.setClickable(true);
				// If the fill did not produce exactly bulletsPerRow views, as after a bup1 tap before
				// it, the magazine is cleared, the count is reset and the bullets are drawn again once.
				if (magazineLayout.getChildCount() != bulletsPerRow) {
					magazineLayout.removeAllViews();
					shotButton.setClickable(true);
					magazineImage.setClickable(true);
					bulletsLeft = bulletsPerRow;
					fillMagazine(bulletsLeft, bulletDrawable);
				}
		}
}, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float gunImageWidth = gunImage.getMeasuredWidth();
        float gunImageHeight = gunImage.getMeasuredHeight();
        layoutGun.getMeasuredWidth();
        // While ad_lay has fewer than two children, the icon height becomes 1.51% of the gun width
        // (24 px for a 1600 px gun), and the icon is shown only if a network is connected.
        if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams wifiIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(gunImageWidth * 0.01509965f));
			 wifiIcon.setLayoutParams(wifiIconParams);
    	   ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		   // getActiveNetworkInfo returns null when no network is active, so null counts as not
		   // connected.
		   boolean isConnected = networkInfo != null && networkInfo.isConnected();
		   if (isConnected) {
			   wifiIcon.setVisibility(View.VISIBLE);
		   }
	    }
        RelativeLayout.LayoutParams layoutParamsOkImageView =
        		new RelativeLayout.LayoutParams((int) (gunImageWidth * 0.00703364f), (int) (gunImageHeight * 0.0991695f));

        layoutParamsOkImageView.leftMargin = (int) (gunImageWidth * 0.2989182f);
        // Example: with screenHeight 1080 and gunImageHeight 800, this is 140 + 472.61 - 1, which
        // gives 611.
        layoutParamsOkImageView.topMargin = (int) ((screenHeight - gunImageHeight)/2 +  gunImageHeight * 0.5907627f - 1);

       okImage.setLayoutParams(layoutParamsOkImageView);
       RelativeLayout.LayoutParams layoutParamsShotButton =
       		new RelativeLayout.LayoutParams((int) (gunImageWidth * 0.09203364f), (int) (gunImageHeight * 0.3671695f));

       layoutParamsShotButton.leftMargin = (int) (gunImageWidth * 0.28091818f);
       // Example: with screenHeight 1080 and gunImageHeight 800, this is 140 + 368.61 - 1, which
       // gives 507.
       layoutParamsShotButton.topMargin = (int) ((screenHeight - gunImageHeight)/2 +  gunImageHeight * 0.4607627f - 1);
       shotButton.setLayoutParams(layoutParamsShotButton);

       // Stored for ejectShell, which places every new shell at this spot.
       shellWidth = (int) (gunImageWidth * 0.067909F);
       shellHeight = (int) (gunImageHeight * 0.0579593f);
       shellLeftMargin = (int) (gunImageWidth * 0.3494292f);
       shellTopMargin = (int) ((screenHeight - gunImageHeight)/2 +  gunImageHeight * 0.3799009f -1);

        // buttonWidth, layoutWidth and textWidth all hold this same measured width, and
        // buttonHeight and layoutHeight the measured height.
        float mainWidth = mainLayout.getMeasuredWidth();
        float buttonWidth = mainWidth;
        float buttonHeight = mainLayout.getMeasuredHeight();
        float layoutWidth = mainLayout.getMeasuredWidth();
        float layoutHeight = mainLayout.getMeasuredHeight();
        float textWidth =  mainLayout.getMeasuredWidth();
        // The menu takes 30% of the layout width, or 40% when the width is at most 700 px. A 640
        // px layout gives 256 px.
        FrameLayout.LayoutParams layoutParamsScrollView =
        	new FrameLayout.LayoutParams((int) (textWidth * 0.3000364f),
        			ViewGroup.LayoutParams.MATCH_PARENT);

        menuScrollView.setLayoutParams(layoutParamsScrollView);

        if (textWidth <= 700) {
        	FrameLayout.LayoutParams layoutParamsScrollView2 =
                	new FrameLayout.LayoutParams((int) (textWidth * 0.4000364f),
                			ViewGroup.LayoutParams.MATCH_PARENT);

                menuScrollView.setLayoutParams(layoutParamsScrollView2);
		}
        // Each toggle button is 24.26% of the layout width. Buttons 2 to 5 are stacked with BELOW
        // rules and all share the same top margin formula.
        RelativeLayout.LayoutParams layoutParamsCheckButton1 =
		   		new RelativeLayout.LayoutParams((int) (buttonWidth * 0.2426036f), (int) (buttonHeight * 0.1411695f));
		   layoutParamsCheckButton1.topMargin = (int) ((screenHeight - buttonHeight)/2 + buttonHeight * 0.017963f -1);
		   checkButton1.setLayoutParams(layoutParamsCheckButton1);
        RelativeLayout.LayoutParams layoutParamsCheckButton2 =
           		new RelativeLayout.LayoutParams((int) (buttonWidth * 0.2426036f), (int) (buttonHeight * 0.14117f));
           layoutParamsCheckButton2.addRule(RelativeLayout.BELOW, R.id.bup1);
	   layoutParamsCheckButton2.topMargin = (int) ((screenHeight - buttonHeight)/2 + buttonHeight * 0.017963f -1);
	   checkButton2.setLayoutParams(layoutParamsCheckButton2);
	   RelativeLayout.LayoutParams layoutParamsCheckButton3 =
          		new RelativeLayout.LayoutParams((int) (buttonWidth * 0.2426036f), (int) (buttonHeight * 0.14117f));
          layoutParamsCheckButton3.addRule(RelativeLayout.BELOW, R.id.bup2);
	   layoutParamsCheckButton3.topMargin = (int) ((screenHeight - buttonHeight)/2 + buttonHeight * 0.017963f -1);
	   checkButton3.setLayoutParams(layoutParamsCheckButton3);
	   RelativeLayout.LayoutParams layoutParamsCheckButton4 =
         		new RelativeLayout.LayoutParams((int) (buttonWidth * 0.2426036f), (int) (buttonHeight * 0.14117f));
         layoutParamsCheckButton4.addRule(RelativeLayout.BELOW, R.id.bup3);
	   layoutParamsCheckButton4.topMargin = (int) ((screenHeight - buttonHeight)/2 + buttonHeight * 0.017963f -1);
	   checkButton4.setLayoutParams(layoutParamsCheckButton4);
	   RelativeLayout.LayoutParams layoutParamsCheckButton5 =
        		new RelativeLayout.LayoutParams((int) (buttonWidth * 0.2426036f), (int) (buttonHeight * 0.14117f));
        layoutParamsCheckButton5.addRule(RelativeLayout.BELOW, R.id.bup4);
	   layoutParamsCheckButton5.topMargin = (int) ((screenHeight - buttonHeight)/2 + buttonHeight * 0.017963f -1);
	   checkButton5.setLayoutParams(layoutParamsCheckButton5);
	   RelativeLayout.LayoutParams layoutParamsText =
      		new RelativeLayout.LayoutParams((int) (layoutWidth * 0.9926037f), (int) (layoutHeight * 0.18117f));
       textView1.setLayoutParams(layoutParamsText);
       RelativeLayout.LayoutParams layoutParamsText2 =
         		new RelativeLayout.LayoutParams((int) (layoutWidth * 0.5926036f), (int) (layoutHeight * 0.0911695f));
         layoutParamsText2.addRule(RelativeLayout.BELOW, R.id.tv1);
       layoutParamsText2.topMargin = (int) ((screenHeight - layoutHeight)/2 + layoutHeight * 0.0269627f -1);
	   textView2.setLayoutParams(layoutParamsText2);
	   RelativeLayout.LayoutParams layoutParamsText3 =
      		new RelativeLayout.LayoutParams((int) (layoutWidth * 0.5926036f), (int) (layoutHeight * 0.0911695f));
      layoutParamsText3.addRule(RelativeLayout.BELOW, R.id.tv2);
    layoutParamsText3.topMargin = (int) ((screenHeight - layoutHeight)/2 + layoutHeight * 0.0649627f -1);
	textView3.setLayoutParams(layoutParamsText3);
	   RelativeLayout.LayoutParams layoutParamsText5 =
      		new RelativeLayout.LayoutParams((int) (layoutWidth * 0.5926036f), (int) (layoutHeight * 0.0911695f));
      layoutParamsText5.addRule(RelativeLayout.BELOW, R.id.tv3);
    layoutParamsText5.topMargin = (int) ((screenHeight - layoutHeight)/2 + layoutHeight * 0.0689627f -1);
	textView5.setLayoutParams(layoutParamsText5);
	   RelativeLayout.LayoutParams layoutParamsText6 =
      		new RelativeLayout.LayoutParams((int) (layoutWidth * 0.5926036f), (int) (layoutHeight * 0.0911695f));
      layoutParamsText6.addRule(RelativeLayout.BELOW, R.id.tv5);
    layoutParamsText6.topMargin = (int) ((screenHeight - layoutHeight)/2 + layoutHeight * 0.0659627f -1);
	textView6.setLayoutParams(layoutParamsText6);
	   // setTextSize(float) takes sp. A 1920 px layout gives 1920/80 = 24 and a 1000 px one gives
	   // 1000/40 = 25.
	   if (mainWidth > 1300) {
		   textView1.setTextSize(1.0f * layoutWidth / 80);
           textView2.setTextSize(1.0f * layoutWidth / 80);
           textView3.setTextSize(1.0f * layoutWidth / 80);
           textView5.setTextSize(1.0f * layoutWidth / 80);
           textView6.setTextSize(1.0f * layoutWidth / 80);
           settingTitleText.setTextSize(1.0f * layoutWidth / 62);
           reloadText.setTextSize(1.0f * layoutWidth / 57);
		} else {
			textView1.setTextSize(1.0f * layoutWidth / 40);
            textView2.setTextSize(1.0f * layoutWidth / 40);
            textView3.setTextSize(1.0f * layoutWidth / 40);
            textView5.setTextSize(1.0f * layoutWidth / 40);
            textView6.setTextSize(1.0f * layoutWidth / 40);
            settingTitleText.setTextSize(1.0f * layoutWidth / 32);
            reloadText.setTextSize(1.0f * layoutWidth / 25);
		}
	   // This overrides the branch above for narrow layouts; a 600 px layout gives 600/25 = 24.
	   if (mainWidth <= 680) {
		   textView1.setTextSize(1.0f * layoutWidth / 25);
           textView2.setTextSize(1.0f * layoutWidth / 25);
           textView3.setTextSize(1.0f * layoutWidth / 25);
           textView5.setTextSize(1.0f * layoutWidth / 25);
           textView6.setTextSize(1.0f * layoutWidth / 25);
           settingTitleText.setTextSize(1.0f * layoutWidth / 15);
           reloadText.setTextSize(1.0f * layoutWidth / 10);
	}
	   RelativeLayout.LayoutParams layoutParamsOptLayot =
             	new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	   layoutParamsOptLayot.topMargin = (int) ((screenHeight - layoutHeight)/2 + layoutHeight * 0.7789627f -1);
	   optionsLayout.setLayoutParams(layoutParamsOptLayot);
	   RelativeLayout.LayoutParams layoutParamsOptButton =
            	new RelativeLayout.LayoutParams((int) (layoutWidth * 0.19236363f), (int) (layoutHeight * 0.30236363f));
       layoutParamsOptButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	   optionsButton.setLayoutParams(layoutParamsOptButton);
	   // Read by showFinalAnimation for each new muzzle view. The bullet sizes below are
	   // recomputed by fillMagazine before every fill.
	   finalAnimWidth = (int) (gunImageWidth * 0.14410365f);
       finalAnimHeight = (int) (gunImageHeight * 0.3700819F);
       finalAnimLeftMargin = (int) (gunImageWidth * 0.8970819f);
       finalAnimTopMargin = (int) ((screenHeight - gunImageHeight)/2 +  gunImageHeight * 0.1840627f -1);
       bulletWidth = (int) (gunImageWidth * 0.02410364f);
       bulletHeight = (int) (gunImageHeight * 0.1000819f);
	   }


	private SoundPool shotSoundPool;
	/**
	 * In manual mode, while positive, bulletsLeft equals the number of bullet views in the
	 * magazine, because each shot removes one view and lowers the count by one.
	 */
	int bulletsPerRow = 8;
	int bulletsLeft = 8;
	private PackageManager packageManager;

    @Override
	protected void onDestroy() {
    	shotSoundPool.release();
    	emptySoundPool.release();
    	reloadSoundPool.release();
		insertSoundPool.release();
		removeSoundPool.release();
		if (adView != null) {
		    adView.destroy();
		}
    	super.onDestroy();
	}

	/**
	 * Builds the bullet views in magazineLayout from left to right. The parameter bulletsLeft
	 * hides the field of the same name. rows is the number of rows and remainder what is left over.
	 * Callers pass bulletsPerRow, so with 8 and 8, rows is 1, remainder is 0 and one row of 8 bullets is
	 * built. Measured sizes are read here, so this must run after layout.
	 */
	public final void fillMagazine(int bulletsLeft, int drawableId) {
		findViewById(R.id.za_munGrenerate);

		// rows counts full rows and remainder the bullets left over beyond them.
		int	rows = bulletsLeft / bulletsPerRow;
		int remainder = bulletsLeft % bulletsPerRow;
		float gunImageWidth = gunImage.getMeasuredWidth();
		float mainWidth = mainLayout.getMeasuredWidth();
        reloadText.setVisibility(View.INVISIBLE);
		float gunImageHeight = gunImage.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParamsShellImageView;
		int idNumberForBullet;
		int rowAnchorId;
		// Both branches start ids at 1000 and anchor the first row below the gun image. They
		// differ only in bullet width: 1.81% of the gun width for layouts at least 1200 px wide,
		// 2.61% otherwise.
		if (mainWidth >= 1200) {
			bulletWidth = (int) (gunImageWidth * 0.01810364f);
            bulletHeight = (int) (gunImageHeight * 0.3500819F);
            idNumberForBullet = 1000;
            rowAnchorId = R.id.gunImageView;
		} else  {
			bulletWidth = (int) (gunImageWidth * 0.02610364f);
	        bulletHeight = (int) (gunImageHeight * 0.3500819F);
	        idNumberForBullet = 1000;
	        rowAnchorId = R.id.gunImageView;
		}

		// each row is placed below the last bullet of the previous row
		while (rows > 0) {
			// A row holds bulletsPerRow bullets, except that the last row takes the remainder when
			// it is non-zero.
			int x = rows == 1 & remainder != 0 ? Math.min(bulletsPerRow, remainder) : bulletsPerRow;

			for (int i = 0; i < x; i++) {
			shellImage = new ImageView(this);
			shellImage.setId(idNumberForBullet);
			shellImage.setImageResource(drawableId);
			layoutParamsShellImageView = new RelativeLayout.LayoutParams(bulletWidth, bulletHeight);
			shellImage.setAdjustViewBounds(true);
			if (i == 0) {
				layoutParamsShellImageView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			} else {
				// Ids rise by one per bullet, so id - 1 is the bullet just added. Bullet 1001 sits
				// right of 1000.
				layoutParamsShellImageView.addRule(RelativeLayout.RIGHT_OF, shellImage.getId() - 1);
			}

			layoutParamsShellImageView.addRule(RelativeLayout.BELOW, rowAnchorId);
			shellImage.setLayoutParams(layoutParamsShellImageView);

			magazineLayout.addView(shellImage);
			++idNumberForBullet;
		}
		--rows;

		// The next row is placed below the last bullet added.
		rowAnchorId = idNumberForBullet - 1;
		}
	}

	    @Override
	    public boolean onTouch(View v, MotionEvent eventMotion) {
		v.getId();
		return false;
}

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

    	shotSoundPool.autoPause();
    	emptySoundPool.autoPause();
    	reloadSoundPool.autoPause();
		insertSoundPool.autoPause();
		removeSoundPool.autoPause();
		if (adView != null) {
		    adView.pause();
		}
		super.onPause();
		if (camera != null) {
			camera.release();
		}
		camera = null;
	}
    @Override
    protected void onResume() {
    	shotSoundPool.autoResume();
    	emptySoundPool.autoResume();
    	reloadSoundPool.autoResume();
		insertSoundPool.autoResume();
		removeSoundPool.autoResume();
		if (adView != null) {
		    adView.resume();
		}
    	super.onResume();
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: it stays null and the torch is skipped.
			}
		}
    }

	private void flashShot() {
		// Vibrates when that option is on, and shows the flash overlay for 50 ms while at least
		// one bullet is counted.
		if(vibrateEnabled) vibrator.vibrate(vibrateDuration);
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

	private void startSlideAnimation() {

    if (!slowModeEnabled) {

		final AnimationSet set1 = new AnimationSet(true);
		final AnimationSet sets = new AnimationSet(true);
		final RotateAnimation  slideRotate = new RotateAnimation(0.0f, -0.3f ,Animation.ABSOLUTE, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 2);
		final TranslateAnimation slideTranslate = new TranslateAnimation(0, -16, 0, 0);
		slideTranslate.setDuration(slideDuration /2);
		slideRotate.setDuration(slideDuration /2);
		set1.addAnimation(slideRotate);
		set1.addAnimation(slideTranslate);
		
		// Fill before and not after, so the view snaps back to its place once each set ends.
		set1.setFillAfter(false);
		set1.setFillBefore(true);
		

		final RotateAnimation  slideRotate0 = new RotateAnimation(-0.3f, 0.0f ,Animation.ABSOLUTE, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 2);
		final TranslateAnimation slideTranslate0 = new TranslateAnimation(-16, 0, 0, 0);
		slideTranslate0.setDuration(slideDuration + 150 );
		slideRotate0.setDuration(slideDuration + 150);
		sets.addAnimation(slideRotate0);
		sets.addAnimation(slideTranslate0);
		sets.setFillAfter(false);
		sets.setFillBefore(true);

		// set1 starts the muzzle animation and clears slideShown; when it ends it starts the
		// return.
		set1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				 slideShown = false;
				showFinalAnimation();
			
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				forAnimLayout.startAnimation(sets);
				slideHidden = true;
				forAnimLayout.startAnimation(sets);
			}
		});
		// When the return ends, slideShown is set, so the next shot plays the full out-and-back.
		sets.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				slideHidden = true;	
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slideShown = true;
			}
		});
		// Each path calls showFinalAnimation once per shot: the first through set1's
		// onAnimationStart, the second directly. A shot fired while a slide is still running plays
		// only the return.
		if (slideShown) {

			forAnimLayout.startAnimation(set1);

		} else {

			forAnimLayout.startAnimation(sets);
			showFinalAnimation();
		}

    } else {
		final AnimationSet set1 = new AnimationSet(true);
		final AnimationSet sets = new AnimationSet(true);
		final RotateAnimation  slideRotate = new RotateAnimation(0.0f, -0.3f ,Animation.ABSOLUTE, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 2);

		final TranslateAnimation slideTranslate = new TranslateAnimation(0, -16, 0, 0);

		slideTranslate.setDuration(slideDuration /2);
		slideRotate.setDuration(slideDuration /2);
		set1.addAnimation(slideRotate);
		set1.addAnimation(slideTranslate);
		
		set1.setFillAfter(false);
		set1.setFillBefore(true);
		

		final RotateAnimation  slideRotate0 = new RotateAnimation(-0.3f, 0.0f ,Animation.ABSOLUTE, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 2);
		final TranslateAnimation slideTranslate0 = new TranslateAnimation(-16, 0, 0, 0);
		slideTranslate0.setDuration(slideDuration + 150 );
		slideRotate0.setDuration(slideDuration + 100);
		sets.addAnimation(slideRotate0);
		sets.addAnimation(slideTranslate0);
		sets.setFillAfter(false);
		sets.setFillBefore(true);

		set1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				 slideShown = false;
				showFinalAnimation();
			
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				

			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				forAnimLayout.startAnimation(sets);
				slideHidden = true;
			}
		});
		sets.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				slideHidden = true;	
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				shotButton.setClickable(true);
				slideShown = true;
			}
		});
		if (slideShown) {

			forAnimLayout.startAnimation(set1);

		} else {

			forAnimLayout.startAnimation(sets);
			showFinalAnimation();
		}


    }		


	}

	@TargetApi(11)
	private void showFinalAnimation() {

        frameIndex++; 
	if (frameIndex >= gunFrames.length) {
	frameIndex = 0;
}

final int shotFrame = gunFrames[frameIndex];
	if (animationEnabled) {
		finalAnimDrawable = new AnimationDrawable();
	    finalAnimDrawable.setOneShot(true);
	    
	    finalAnimDrawable.addFrame(getResources().getDrawable(shotFrame), frameDuration);   
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_21), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_20), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_19), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_18), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_17), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_15), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_14), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_13), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_12), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_11), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_10), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_9), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_8), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_7), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_6), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_5), frameDuration);
	    finalAnimDrawable.addFrame(getResources().getDrawable(R.drawable.fram_4), frameDuration);
	    
	    // Each shot gets its own view and wrapper layout, so rapid shots play overlapping
	    // animations that are removed one by one.
	    final ImageView finalView = new ImageView(this);
	    RelativeLayout relLayout = new RelativeLayout(this);
	    RelativeLayout.LayoutParams layoutParamsfinalAnimation = 
		   		new RelativeLayout.LayoutParams(finalAnimWidth, finalAnimHeight);
	    layoutParamsfinalAnimation.topMargin = finalAnimTopMargin;
	    layoutParamsfinalAnimation.leftMargin =  finalAnimLeftMargin;
	    finalView.setLayoutParams(layoutParamsfinalAnimation);
	    finalAnimCount++;

		relLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout forGunFinalLayout = (RelativeLayout) findViewById(R.id.finalAnim);

	    forGunFinalLayout.addView(relLayout);
	    relLayout.addView(finalView);
	    finalView.setBackgroundDrawable(finalAnimDrawable);
	    finalAnimDrawable.setVisible(false, true);
	    finalAnimDrawable.start();
	    // hide the view one frame after its 20 frames have played
	    finalView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Hiding waits frameDuration × 21, which is 1680 ms by default. The view's holder
				// then leaves finalAnim.
				finalView.setVisibility(View.INVISIBLE);
				forGunFinalLayout.removeView(relLayout);
				finalAnimCount--;
			
			}
		}, frameDuration * 21 );
	}
}

	/**
	 * Tips okImage 20 degrees about its top centre in 70 ms and holds it there. A second 70 ms
	 * animation, started after the first ends, turns it back to 0.
	 */
	private void wobbleOkImage() {

		final RotateAnimation goAnim = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, (float) 0.5, 
				Animation.RELATIVE_TO_SELF, 0);
		goAnim.setDuration(70);
		 goAnim.setFillAfter(true);
		 goAnim.setFillBefore(true);
		 

		 goAnim.setAnimationListener(new Animation.AnimationListener() {
			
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
		 okImage.startAnimation(goAnim);
		RotateAnimation goAnim1 = new RotateAnimation(20, 0, Animation.RELATIVE_TO_SELF, (float) 0.5, 
				Animation.RELATIVE_TO_SELF, 0);
		goAnim1.setDuration(70);
		 goAnim1.setFillAfter(true);
		 goAnim1.setFillBefore(true);
		 goAnim1.setAnimationListener(new Animation.AnimationListener() {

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
		// The way back waits for the 70 ms turn; started at once it would replace the turn.
		okImage.postDelayed(new Runnable() {

			@Override
			public void run() {
				okImage.startAnimation(goAnim1);
			}
		}, 70);

	}

@TargetApi(11)
private void ejectShell() {
	// The torch is used only when the device reports a camera flash and the flash option is on.
	// camera is opened in onResume; while there is none the torch is skipped.
	if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashEnabled
			&& camera != null) {
		 cameraParams = camera.getParameters();
		 cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		 camera.setParameters(cameraParams);
		 camera.startPreview();
		 // The torch stays on for flashDelayMs, 40 ms, and is then switched off through the same
		 // parameters object, unless onPause has released the camera by then.
		 new Handler().postDelayed(new Runnable() {

			 @Override
			 public void run() {
				 if (camera != null) {
					 cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					 camera.setParameters(cameraParams);
				 }
			 }
		 }, flashDelayMs);
	}
	// A new Random per call gives each shell its own tilt, travel and spin offset.
	Random r = new Random();
	ImageView shellImage = new ImageView(this);
	RelativeLayout.LayoutParams layoutParamsShellImage = 
   		new RelativeLayout.LayoutParams(shellWidth, shellHeight);
    layoutParamsShellImage.leftMargin = shellLeftMargin;
    layoutParamsShellImage.topMargin = shellTopMargin;
    shellImage.setLayoutParams(layoutParamsShellImage);
    shellImage.setImageResource(R.drawable.bullet3_shll);
     if (Build.VERSION.SDK_INT >= 11) {
    // nextInt(50) gives 0 to 49, so each tilt falls between -50 and -1 degrees.
    shellImage.setRotationX(r.nextInt(50) - 50);
    shellImage.setRotationY(r.nextInt(50) - 50);
     }
    RelativeLayout fromGun = (RelativeLayout) findViewById(R.id.caura_lay);
    // keep only a few ejected shells on screen
    if (fromGun.getChildCount() > 2) {
    	// When there are more than two children, the oldest, at index 0, is dropped before the
    	// add. Since only shells are added here, at most three remain.
    	fromGun.removeViewAt(0);
    }
    fromGun.addView(shellImage);

   shellAnimSet = new AnimationSet(true);
   // This first translation starts at once. It moves the shell left by 0 to 179 dp and up by 40 to
   // 138 dp. With density 2, rolls of 90 and 30 give -180 px and -200 px.
   shellTranslateX = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -r.nextInt(180) * density, Animation.ABSOLUTE, 0 , Animation.ABSOLUTE, (r.nextInt(50) + 20 ) * (-2) * density);
  shellTranslateX.setDuration(translateDuration);


  // The fall starts after translateStartOffset. It moves the shell sideways by between 0.1 and
  // -0.4 parent widths and down by 2 to 3 parent heights.
  shellTranslateY = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.1f + r.nextFloat() / -2, Animation.RELATIVE_TO_PARENT,
	0, Animation.RELATIVE_TO_PARENT, (float) (2.0f + r.nextFloat()));

  // Spins from -2 to -1360 degrees about the centre. With a repeat count of 5 it runs six times,
  // each lasting rotateDuration, with a random start offset from 0 to -549 ms.
  shellRotate = new RotateAnimation(-2.0f, -1360.0f ,Animation.RELATIVE_TO_SELF, 0.5f,
			 Animation.RELATIVE_TO_SELF, (float) 0.5);
	shellRotate.setInterpolator(new AccelerateDecelerateInterpolator());
	shellRotate.setDuration(rotateDuration);
	shellRotate.setRepeatMode(Animation.RESTART);

	shellRotate.setStartOffset(-r.nextInt(550));
	shellRotate.setRepeatCount(5);
	shellTranslateY.setStartOffset(translateStartOffset);
  shellTranslateY.setDuration(translateDuration);
	shellAnimSet.addAnimation(shellRotate);
  shellAnimSet.addAnimation(shellTranslateY);
   shellAnimSet.addAnimation(shellTranslateX);

  // The set was built with shared interpolators, so this accelerate-decelerate curve applies to
  // all three children. Fill after keeps each shell at its end point until it is removed.
  shellAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
  shellAnimSet.setFillAfter(true);
  shellImage.startAnimation(shellAnimSet);
}

    @Override
    public void onBackPressed() {

    	if (!slideHolder.hide()) {
			for (int i = 0; i < 20; i++) {

				while (mainLayout.getChildCount() > 5) {
					mainLayout.removeAllViews();
				}
			}

			super.onBackPressed();

		} else {
    		slideHolder.toggle();
    	}

    	}


}
