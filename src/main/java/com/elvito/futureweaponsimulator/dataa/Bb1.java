/*
 * Shows a single bomb image that the user throws by tapping it or by shaking the device
 * (ShakeDetector calls ThrowCallback). Each throw plays a throw sound and a tween; when the tween
 * ends, it plays an explosion sound, vibrates, and runs a one-shot frame-by-frame blast in
 * frameImage. The canThrow field is the shared gate: onAnimationStart clears it, and
 * BombResetRunnable sets it again once the blast's total time has passed. The sound pools, shake
 * detector and ad banner are paused, resumed and released along with the activity lifecycle.
 * onWindowFocusChanged sizes the back button and an optional bar under the banner from the
 * measured root layout.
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

public class Bb1 extends Activity implements View.OnClickListener {

	SoundPool bombSound;
	private SoundPool throwSound;
	int bombStreamId;
	/**
	 * The starting value 1 is replaced by the id from load() in onCreate before any throw can play
	 * it.
	 */
	int bombSoundId = 1;
	private int throwSoundId = 1;
	/**
	 * Milliseconds per blast frame; it also sets how long the bomb stays hidden, because the reset
	 * delay is frame count times this value.
	 */
	private int frameDuration;

	private Animation throwAnimation;

	private AnimationDrawable frameAnimation;

	ImageView bombImage;
	ImageView frameImage;
	private Vibrator vibrator;

	/**
	 * True only while no throw or blast is running; throwBomb does nothing past its counter while
	 * this is false.
	 */
	boolean canThrow;
	/**
	 * Counts every throwBomb call, including ones the gate ignores; onAnimationEnd sets it to -1
	 * when it is exactly 3.
	 */
	private int throwCount;

	private ShakeDetector shakeDetector;
	private AdView adView;
	private RelativeLayout rootLayout;
	private LinearLayout adLayout;

	private ImageButton backButton;


	@Override
	public void onClick(View pView) {
		// Taps on the bomb go through the same throwBomb as shakes, so both share the canThrow
		// gate.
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

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bb1);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Allows at most 2 simultaneous streams on the music stream; load() is asynchronous, so a
		// play before loading finishes may be silent.
		throwSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		throwSoundId = throwSound.load(this, R.raw.throw1, 1);

		// With the 21 frames added in onAnimationEnd, the blast lasts 21 × 90 = 1890 ms.
		frameDuration = 90;

		// One Animation object is reused for every throw, and throwBomb replaces its listener each
		// time.
		throwAnimation = AnimationUtils.loadAnimation(this, R.anim.bombz);

		bombImage = (ImageView) findViewById(R.id.bomb_image_id);
		backButton =(ImageButton) findViewById(R.id.back_button);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        adLayout =(LinearLayout) findViewById(R.id.ad_lay);
		frameImage = (ImageView) findViewById(R.id.frame_id);
		

		bombImage.setImageResource(R.drawable.bb1);
		bombImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		bombSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		bombSoundId = bombSound.load(this, R.raw.b_new3, 1);

		// Shakes reach throwBomb through ThrowCallback, so detection must be paused and resumed
		// with the activity.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setOnShakeListener(new ThrowCallback(this));

		throwCount = 0;
		canThrow = true;

		// The banner becomes the first child of ad_lay; onWindowFocusChanged depends on that child
		// count.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		
		adLayout.addView(adView);

		// Marks the emulator as a test device for this request.
		AdRequest request = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(request);

	}

	@Override
	protected void onDestroy() {
		// A released pool cannot play again, so release happens only here, when the activity goes
		// away.
		bombSound.release();
		throwSound.release();

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// autoPause stops every active stream of the pool, and autoResume in onResume restarts
		// only those streams.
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

		// Runs on each focus gain and loss; by then the layout has been measured, so the sizes
		// below scale with the real screen.
		lX = rootLayout.getMeasuredWidth();
		y =rootLayout.getMeasuredHeight();

		// The banner alone gives one child, so the bar is added at most once; if there is no
		// network, the check repeats on the next focus change. Example: width 1080 gives a bar
		// height of 0.01509965 × 1080 ≈ 16.3, cast to 16 px.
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
			// Null when no network is active, which is why the null test comes before
			// isConnected().
			networkInfo = connectivityManager.getActiveNetworkInfo();
			boolean isConnected;
			if (networkInfo != null && networkInfo.isConnected())isConnected = true;
			else isConnected = false;
			
			if(isConnected)adLayout.addView(imView);
		}
		
		// Example: a 1080 × 1920 root gives a back button of (int)142.95 = 142 by (int)388.5 = 388
		// px, pinned to the bottom-left corner.
		imWidth = 0.13236365f * lX;
		imHeight = 0.20236364f * y;
		RelativeLayout.LayoutParams rlLay = new RelativeLayout.LayoutParams(
				(int)imWidth,(int) imHeight);
		rlLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(rlLay);
	}

	final void throwBomb() {
		// Counted before the gate, so ignored taps and shakes also raise it.
		throwCount++;
		if (canThrow) {
			bombImage.startAnimation(throwAnimation);
			// Full volume on both channels, priority 0, no loop, normal rate.
			throwSound.play(throwSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
			final Bb1 activity = this;

			// Set on every accepted throw, replacing the previous listener on the shared
			// animation.
			throwAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					bombStreamId = bombSound.play(
							bombSoundId, 1.0f, 1.0f, 0, 0,  1.0f);
					frameImage.setVisibility(ImageView.VISIBLE);
					vibrator.vibrate(150);
					// A new drawable is built each time; one-shot makes it stop on its last frame
					// instead of looping.
					frameAnimation = new AnimationDrawable();
					frameAnimation.setOneShot(true);
					//frame	1
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_1a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_2a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_3a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_4a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_5a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_6a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_7a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_8a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_9a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_10a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_11a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_12a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_13a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_14a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_15a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_16a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_17a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_18a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_19a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_20a), frameDuration);
					frameAnimation.addFrame(
							getResources().getDrawable(R.drawable.fram_21a), frameDuration);
					frameImage.setBackgroundDrawable(frameAnimation);
					
					// Clears any scheduling left on the drawable, so start() runs the sequence
					// fresh.
					frameAnimation.setVisible(false, true);
					frameAnimation.start();
					// The delay equals the whole blast, 21 × 90 = 1890 ms, so the bomb returns
					// only after the last frame.
					frameImage.postDelayed(new BombResetRunnable(activity),
							frameAnimation.getNumberOfFrames() * frameDuration);

					if (throwCount == 3) {
						throwCount = -1;
					}
					
					// Hidden while the blast plays; BombResetRunnable shows it again.
					bombImage.setVisibility(ImageView.INVISIBLE);

					// show an interstitial once enough throws have been made
					if (A_main.actionCount >= A_main.adInterval) {
						A_main.actionCount= 0;
						A_main.prepareInterstitial(activity);

						// The interstitial is prepared now and shown 1200 ms later through a
						// Handler on the current thread.
						new Handler().postDelayed(new InterstitialShowRunnable(activity), 1200);

					}
					A_main.actionCount+=1;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					// Clicks are disabled and the gate closed as soon as the throw starts, so
					// repeated taps or shakes cannot queue a second throw.
					bombImage.setClickable(false);

					canThrow = false;

				}
			});
		}

	}

	/**
	 * A static nested class holds no implicit activity reference; it only calls
	 * A_main.showInterstitial when run.
	 */
	static final class InterstitialShowRunnable implements Runnable {

		InterstitialShowRunnable(final Bb1 activity) {
		}

		@Override
		public void run() {
			A_main.showInterstitial();
		}

	}

	/**
	 * Reverses what onAnimationStart and onAnimationEnd changed; after onCreate, this is the only
	 * place that sets canThrow to true.
	 */
	static final class BombResetRunnable implements Runnable {

		private Bb1 owner;

		BombResetRunnable(final Bb1 activity) {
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
	 * Adapts ShakeDetector's callback into a throwBomb call on the owning activity.
	 */
	static final class ThrowCallback implements ShakeDetector.OnShakeListener {

		private Bb1 owner;

		ThrowCallback(final Bb1 activity) {
			owner = activity;
		}

		@Override
		public void onShake() {
			owner.throwBomb();
		}

	}
}
