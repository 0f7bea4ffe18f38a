/*
 * Runs the bomb-throw screen, where tapping the bomb image or shaking the device (ShakeDetector to
 * BombActivityListener) calls throwBomb. throwBomb plays the throw animation and sound. When that
 * animation ends, the handler plays the explosion sound, vibrates, runs a 19-frame explosion on
 * frameImage and hides the bomb. It then posts BombFrameRunnable to bring the bomb back once the
 * frames finish. The canThrow flag, shared with BombFrameRunnable, keeps a new throw from starting
 * while one is running. Lifecycle methods pause, resume and release the sound pools, the shake
 * detector and the banner, and onWindowFocusChanged sizes views from the measured layout.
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

public class Bb3 extends Activity implements View.OnClickListener 
{	
	/**
	 * Package-private so BombFrameRunnable can hide the explosion view and show the bomb again.
	 */
	ImageView bombImage, frameImage;
	
	private RelativeLayout rootLayout;
	
	private ShakeDetector shakeDetector;
	private AdView adView;
	private ImageButton backButton;
	
	/**
	 * Replaced in onCreate by the id that load returns; every throw plays it.
	 */
	private int throwSoundId = 1;
	private SoundPool throwSound;
	private Vibrator vibrator;
	
	SoundPool bombSound;
	/**
	 * bombSoundId also comes from load in onCreate; streamId keeps the stream id returned by the
	 * latest explosion play.
	 */
	int bombSoundId = 1, streamId;
	
	/**
	 * Set to 1 in onCreate and raised on every throwBomb call; the explosion handler sets it back
	 * to 0 when it equals 4.
	 */
	private int throwCount;
	
	/**
	 * Milliseconds per explosion frame, set to 50 in onCreate, so the 19 frames take 950 ms.
	 */
	private int frameDuration;
	
	private AnimationDrawable frameAnimation;
	
	private LinearLayout adLayout;
	
	private Animation throwAnimation;
	
	/**
	 * Cleared when the throw animation starts and set again by BombFrameRunnable, so a second
	 * throw can't begin mid-explosion.
	 */
	boolean canThrow;
	
	/**
	 * Reached from a tap through onClick and from a shake through BombActivityListener; nothing is
	 * played unless canThrow is set.
	 */
	final void throwBomb()
	{
		// Counted before the canThrow check, so calls ignored during a running throw still advance
		// it.
		throwCount += 1;
		if (canThrow)
		{
			bombImage.startAnimation(throwAnimation);
			throwSound.play(throwSoundId, 1, 1, 0, 0, 1);
			
			// A new listener is set on every throw, replacing the one from the previous throw.
			throwAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				
				public void onAnimationStart(Animation animation) 
				{
					// Blocks taps, while clearing canThrow also blocks shakes, until
					// BombFrameRunnable turns both back on.
					bombImage.setClickable(false);
					canThrow = false;
				}
				
				public void onAnimationRepeat(Animation animation) 
				{
					
				}
				
				public void onAnimationEnd(Animation animation) 
				{
					streamId = bombSound.play(bombSoundId, 1, 1, 0, 0, 1);
					
					frameImage.setVisibility(View.VISIBLE);
					
					vibrator.vibrate(150);
					
					// Built fresh for each explosion and set to one-shot, so it stops on its last
					// frame instead of looping.
					frameAnimation = new AnimationDrawable();
					frameAnimation.setOneShot(true);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_1c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_2c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_3c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_4c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_5c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_6c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_7c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_8c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_9c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_10c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_11c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_12c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_13c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_14c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_15c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_16c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_17c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_18c), frameDuration);
					frameAnimation.addFrame(getResources().getDrawable(R.drawable.fram_19c), frameDuration);
					frameImage.setBackgroundDrawable(frameAnimation);
					frameAnimation.setVisible(false, true);
					
					frameAnimation.start();
					
					// Waits the full animation length, 50 ms × 19 frames = 950 ms, before
					// BombFrameRunnable swaps the bomb back in.
					frameImage.postDelayed(new BombFrameRunnable(Bb3.this), frameDuration*frameAnimation.getNumberOfFrames());
					
					// Starting from 1 with no ignored calls in between, the third throw brings the
					// count to 4 and this resets it to 0.
					if (throwCount == 4)
						throwCount = 0;

					// Stays hidden while the explosion frames play; BombFrameRunnable makes it
					// visible again.
					bombImage.setVisibility(View.INVISIBLE);
					
					// When the shared counter reaches the limit, it restarts at 0. prepareInterstitial
					// runs now and showInterstitial runs 1200 ms later. The increment below then
					// leaves the count at 1.
					if (A_main.actionCount>=A_main.actionLimit)
					{
						A_main.actionCount=0;
						A_main.prepareInterstitial(Bb3.this);
						new Handler().postDelayed(new BombInterstitialRunnable(Bb3.this), 1200);
					}
					
					A_main.actionCount++;
				}
			});
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	};
	
	/**
	 * The bomb image throws; the back button leaves the screen.
	 */
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.bomb_image_id:
		{
			throwBomb();
			break;
		}
		case R.id.back_button:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * Sets up the sounds, the throw animation, the views and the listeners before throws are
	 * enabled, so the first tap or shake finds every field in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bb1);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		// Up to two simultaneous streams on the music stream; load returns the sound id that play
		// uses later.
		throwSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		throwSoundId = throwSound.load(this, R.raw.throw2, 1);
		
		frameDuration = 50;
		
		// Loaded once here and reused by every throw.
		throwAnimation = AnimationUtils.loadAnimation(Bb3.this, R.anim.bombz);
		
		bombImage = (ImageView) findViewById(R.id.bomb_image_id);
		backButton = (ImageButton) findViewById(R.id.back_button);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		adLayout = (LinearLayout) findViewById(R.id.ad_lay);
		
		frameImage = (ImageView) findViewById(R.id.frame_id);
		
		bombImage.setImageResource(R.drawable.bb3);
		
		bombImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		bombSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		bombSoundId = bombSound.load(this, R.raw.b10s, 1);
		
		// A shake calls throwBomb just as tapping the bomb image does.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setOnShakeListener(new BombActivityListener(this));
		
		// Starting value of the count that the explosion handler compares with 4.
		throwCount = 1;
		
		canThrow = true;

		// The banner becomes adLayout's first child, so onWindowFocusChanged adds the bar only
		// while the layout holds fewer than two children.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * Releases both sound pools and destroys the banner before the activity is torn down.
	 */
	protected void onDestroy()
	{
		bombSound.release();
		throwSound.release();
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	};
	
	/**
	 * autoPause pauses every active stream in each pool; pausing the shake detector stops shakes
	 * from throwing while the screen is in the background.
	 */
	@Override
	protected void onPause() 
	{
		bombSound.autoPause();
		throwSound.autoPause();
		shakeDetector.pause();
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		bombSound.autoResume();
		throwSound.autoResume();
		if (adView != null)
		{
			adView.resume();
		}
		shakeDetector.resume();
		super.onResume();
	}
	
	/**
	 * Runs on every gain or loss of focus and sizes views from the root layout's measured size.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		final float width = rootLayout.getMeasuredWidth();
		final float height = rootLayout.getMeasuredHeight();
	    // Fewer than two children means only the banner is present, so the bar is added at most
	    // once; if there is no connection now, a later focus change tries again.
	    if (adLayout.getChildCount() < 2)
	    {
			ImageView barImage = new ImageView(Bb3.this);
			barImage.setBackgroundResource(R.drawable.forbar);
			// The bar is about 1.5% of the width tall; for example, a 1920 px wide layout gives
			// (int)(0.01509965 × 1920) = 28 px.
			barImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (0.01509965f*width)));
			barImage.setScaleType(ImageView.ScaleType.FIT_XY);
			adLayout.setOrientation(LinearLayout.VERTICAL);
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activenwi =  conMgr.getActiveNetworkInfo();
			// A null active network counts as offline.
			final boolean connected = activenwi != null && activenwi.isConnected();
			if (connected)
			{
				adLayout.addView(barImage);
			}
	    }
	    // The back button scales with the layout; for example, 1920 × 1080 gives 254 × 218 px,
	    // pinned to the bottom-left corner.
	    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (width*0.13236365f), (int) (height*0.20236364f));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backParams);
	}
}
