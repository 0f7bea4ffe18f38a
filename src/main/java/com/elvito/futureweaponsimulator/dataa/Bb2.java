/*
 * Runs a bomb-throw screen whose flow matches Bb1 but with its own bomb image, sounds and blast. A
 * tap or shake calls throwBomb, which is gated by canThrow. The throw tween's end plays the
 * explosion sound, vibrates and runs a one-shot frame animation. BombResetRunnable, posted for the
 * blast's length, shows the bomb and opens the gate again. Sounds, shake detection and the ad
 * banner follow the activity lifecycle, and onWindowFocusChanged sizes the back button and
 * optional bar from the measured root layout.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvito.futureweaponsimulator.R;

public class Bb2 extends Activity implements View.OnClickListener {

	SoundPool bombSound;
	private SoundPool throwSound;
	int bombStreamId;
	int bombSoundId = 1;
	private int throwSoundId = 1;
	/**
	 * Milliseconds per blast frame; it also fixes the reset delay, since that is frame count times
	 * this value.
	 */
	private int frameDuration;

	private Animation throwAnimation;

	private AnimationDrawable frameAnimation;

	ImageView bombImage;
	ImageView frameImage;
	private Vibrator vibrator;

	/**
	 * Closed by onAnimationStart and reopened by BombResetRunnable; while it is false, throwBomb
	 * only increments throwCount.
	 */
	boolean canThrow;
	/**
	 * Increments on every throwBomb call and goes back to 0 in onAnimationEnd when it equals 3.
	 */
	private int throwCount;

	private ShakeDetector shakeDetector;
	private AdView adView;
	private RelativeLayout rootLayout;
	private LinearLayout adLayout;
	
	private ImageButton backButton;

	@Override
	public void onClick(View pView) {
		// Bomb taps and shakes both end in throwBomb and share its gate.
		switch (pView.getId()) {
		case R.id.bomb_image_id:
			throwBomb();
			break;
		case R.id.back_button:
			super.onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the bb1 layout, so the view ids found below are the same ones Bb1 uses.
		setContentView(R.layout.bb1);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Up to 2 concurrent streams; load() is asynchronous, so sounds may be silent until
		// loading completes.
		throwSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		throwSoundId = throwSound.load(this, R.raw.throw2, 1);

		// With the 15 frames added in onAnimationEnd, the blast lasts 15 × 60 = 900 ms.
		frameDuration = 60;

		throwAnimation = AnimationUtils.loadAnimation(this, R.anim.bombz);

		bombImage = (ImageView) findViewById(R.id.bomb_image_id);
		 backButton =(ImageButton) findViewById(R.id.back_button);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        adLayout =(LinearLayout) findViewById(R.id.ad_lay);
		frameImage = (ImageView) findViewById(R.id.frame_id);

		bombImage.setImageResource(R.drawable.bb2);
		bombImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		bombSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		bombSoundId = bombSound.load(this, R.raw.b_new4, 1);

		shakeDetector = new ShakeDetector(this);
		// Shakes reach throwBomb through ThrowCallback; detection is paused in onPause and resumed
		// in onResume.
		shakeDetector.setOnShakeListener(new ThrowCallback(this));

		throwCount = 0;
    	
		// The banner becomes ad_lay's first child, which the child-count check in
		// onWindowFocusChanged depends on.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		adLayout.addView(adView);

		AdRequest request = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(request);
		
		// Opens the gate only after every view, sound and listener above is set up.
		canThrow = true;

	}

	@Override
	protected void onDestroy() {
		// Pools are released only on destroy because a released pool cannot play again.
		bombSound.release();
		throwSound.release();

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// autoPause stops every active stream, and autoResume later restarts just those streams.
		bombSound.autoPause();
		throwSound.autoPause();
		shakeDetector.pause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		bombSound.autoResume();
		throwSound.autoResume();
		if (adView != null) {
			adView.resume();
		}
		shakeDetector.resume();
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		float imWidth, imHeight, y;
		float lX;

		lX = rootLayout.getMeasuredWidth();
		y =rootLayout.getMeasuredHeight();

		// With only the banner, the count is 1, so the bar is added once; without a network, the
		// check is retried on the next focus change. Example: width 720 gives 0.01509965 × 720 ≈
		// 10.9, cast to 10 px.
		if (adLayout.getChildCount() < 2) {

			ImageView imView = new ImageView(this);
			imView.setBackgroundResource(R.drawable.forbar);
			imHeight = 0.01509965f * lX;//forbar
			android.widget.LinearLayout.LayoutParams imLayParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) imHeight);
			imView.setLayoutParams(imLayParam);

			imView.setScaleType(ImageView.ScaleType.FIT_XY);
			adLayout.setOrientation(LinearLayout.VERTICAL);
			
			ConnectivityManager connectivityManager;
			NetworkInfo networkInfo;
			connectivityManager = ((ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE));
			networkInfo = connectivityManager.getActiveNetworkInfo();
			boolean isConnected;
			if (networkInfo != null && networkInfo.isConnected())isConnected = true;
			else isConnected = false;
			if(isConnected)adLayout.addView(imView);
		}
		
		// Example: a 720 × 1280 root gives (int)95.3 = 95 by (int)259.0 = 259 px for the back
		// button.
		imWidth = 0.13236365f * lX;
		imHeight = 0.20236364f * y;
		RelativeLayout.LayoutParams rlLay = new RelativeLayout.LayoutParams(
				(int)imWidth,(int) imHeight);
		rlLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(rlLay);
	}
	
	final void throwBomb() {
		// Counted before the gate, so ignored calls are included.
		throwCount++;
		if (canThrow) {
			bombImage.startAnimation(throwAnimation);
			throwSound.play(throwSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			final Bb2 activity = this;

			throwAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					bombStreamId = bombSound.play(
							bombSoundId, 1f, 1f, 0, 0,  1.0f);
					frameImage.setVisibility(ImageView.VISIBLE);
					vibrator.vibrate(150);
					// Uses only the odd-numbered frames, 15 in all; one-shot stops on the last
					// frame.
					frameAnimation = new AnimationDrawable();
					frameAnimation.setOneShot(true);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_1d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_3d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_5d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_7d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_9d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_11d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_13d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_15d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_17d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_19d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_21d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_23d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_25d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_27d), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_29d), frameDuration);
					
					frameImage.setBackgroundDrawable(frameAnimation);
					
					// Clears pending frame scheduling so start() begins the sequence anew.
					frameAnimation.setVisible(false, true);
					frameAnimation.start();
					// The reset delay is 15 × 60 = 900 ms, matching the blast's full length.
					frameImage.postDelayed(new BombResetRunnable(activity),
							frameAnimation.getNumberOfFrames() * frameDuration);

					if (throwCount == 3) {
						throwCount = 0;
					}
					
					bombImage.setVisibility(ImageView.INVISIBLE);

					// show an interstitial once enough throws have been made
					if (A_main.actionCount >= A_main.adInterval) {
						A_main.actionCount= 0;
						A_main.prepareInterstitial(activity);

						// The interstitial is prepared immediately and shown 1200 ms later.
						new Handler().postDelayed(new InterstitialShowRunnable(activity), 1200);

					}
					A_main.actionCount+=1;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation arg0) {
					// Closing the gate at the tween's start blocks further taps and shakes until
					// BombResetRunnable runs.
					bombImage.setClickable(false);

					canThrow = false;

				}
			});
		}

	}

	/**
	 * Static nested class, so it keeps no implicit activity reference; run only calls
	 * A_main.showInterstitial.
	 */
	static final class InterstitialShowRunnable implements Runnable {

		InterstitialShowRunnable(final Bb2 activity) {
		}

		@Override
		public void run() {
			A_main.showInterstitial();
		}

	}

	/**
	 * Undoes the hiding and gating from the throw; after onCreate, this is the only place canThrow
	 * becomes true.
	 */
	static final class BombResetRunnable implements Runnable {

		private Bb2 owner;

		BombResetRunnable(final Bb2 activity) {
			owner = activity;
		}

		@Override
		public void run() {
			owner.frameImage.setVisibility(ImageView.INVISIBLE);
			owner.bombImage.setVisibility(ImageView.VISIBLE);
			owner.bombImage.setClickable(true);
			owner.canThrow = true;
		}
	}

	/**
	 * Turns a detected shake into a throwBomb call on the owning activity.
	 */
	static final class ThrowCallback implements ShakeDetector.OnShakeListener {

		private Bb2 owner;

		ThrowCallback(final Bb2 activity) {
			owner = activity;
		}

		@Override
		public void onShake() {
			owner.throwBomb();
		}

	}
}
