/*
 * Runs a launcher-firing screen. Tapping the ammo or the cz_launch_rep_id view plays a load
 * animation that hides the ammo. The shot button or ok image then fires: the animation layout
 * slides in, a fire animation and throw and explosion sounds play, the camera torch can pulse and
 * the device can vibrate, and a frame-by-frame explosion runs before the ammo reappears. The ready
 * flag is cleared while a load or shot runs and set again when it finishes, and both actions check
 * it first. onCreate wires views, listeners, an ad banner and seven SoundPools, and
 * onWindowFocusChanged then sizes and places the controls as fractions of the gun image and main
 * layout; the camera is opened in onResume and released in onPause, and the pools are released in
 * onDestroy.
 */
package com.elvito.futureweaponsimulator.dataa;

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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class Eg_l extends Activity implements View.OnClickListener , View.OnTouchListener{
	private RelativeLayout adLayout, animLayout, mainLayout ,
	optionsLayout,layoutGun ;
	private ScrollView menuScroll;
	private AdView adView;
	private ImageView kunImage, okImage ,connectionImage, gunImage;
	ImageView ammoImage, launchRepImage, fireImage;
	private TextView text2, text5 ,settingTitle,reloadText;
	private Typeface amuroFont ,reloadFont ;
	private ImageButton optionsButton , flashButton , vibrateButton ;
	/**
	 * Panel holding the options menu. hide() and toggle() are the only methods called on it, from
	 * onClick, onKeyDown and onBackPressed.
	 */
	private SLD slidePanel;
	Vibrator vibrator ;
	private int openSoundId ,eg1SoundId ,
	eg2SoundId;
	int vibrateDuration,throwSoundId,
	throwStreamId, explosionSoundId, closeSoundId,
	explosionStreamId,closeStreamId;
	/**
	 * Open only between onResume and onPause. It stays null when Camera.open() fails or returns
	 * null, and the torch code checks for null before each use.
	 */
	Camera camera=null;
	Camera.Parameters cameraParams ;
	private Context activityContext ;
	boolean flashEnabled , vibrateEnabled ;
	private Button shotButton;
	/**
	 * Set true in onCreate, cleared at the start of a load or shot animation and restored when it
	 * ends. Both loading and firing check it before starting.
	 */
	boolean ready;
	/**
	 * Counts finished shots in a cycle of five values: it starts at 1 and rises by one after each
	 * shot; after reaching 4, the next shot sets it to -1 and then increments it to 0, so it runs
	 * 1, 2, 3, 4, 0, 1 and so on.
	 */
	int animationCount;
	SoundPool explosionSounds,
	throwSounds,closeSounds;
	private SoundPool openCloseSounds,
	openSounds,eg1Sounds,eg2Sounds ;
	private final static int[] backgroundIds = new int[] {
			R.drawable.im1b,
			R.drawable.im2b,
			R.drawable.im3b };
	ImageView framesImage;
	/**
	 * Horizontal offset for the slide animations of kunImage and launchRepImage. All three
	 * distances stay 0 until onWindowFocusChanged first sets them, so animations started earlier
	 * do not move anything.
	 */
	private float slideDistance;
	private float slideDistanceX ;
	private float slideDistanceY ;
	PackageManager packageManager ;
	
	@Override
	public void onBackPressed() {
		// When hide() returns true the panel is toggled instead of leaving. Otherwise mainLayout's
		// children are removed if there are more than five, and the default back handling runs.
		if(!slidePanel.hide()){
			for (int i = 0; i < 20; i++) {
				while(mainLayout.getChildCount()>5){
					mainLayout.removeAllViews();
				}
			}
			super.onBackPressed();
		}
		else {
			slidePanel.toggle();}
	}
	private void wobbleOkButton(){
		// Rotates from 20 degrees back to 0 over 70 ms, pivoting at the horizontal centre of the
		// view's top edge. Fill-after holds the final angle once it ends.
		RotateAnimation animation = new RotateAnimation(
				20, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0); 
		animation.setDuration(70);
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		Animation.AnimationListener animationNew = new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		};

		animation.setAnimationListener(animationNew);
		okImage.startAnimation(animation);

		final RotateAnimation animationBack = new RotateAnimation(
				0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0);
		animationBack.setDuration(70);
		animationBack.setFillAfter(true);
		animationBack.setFillBefore(true);
		animationBack.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				okImage.startAnimation(animationBack);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
	}

	/**
	 * true means kunImage rests in place, so the next toggle slides it out; each toggle flips the
	 * value.
	 */
	private boolean slideToggled = true;
	private void toggleSlide(View v) {
		// Both animations keep their end position through fill-after, so the view visibly stays
		// shifted by slideDistance until the opposite toggle slides it back. Only the drawing
		// moves, not the layout position that receives touches.
		final TranslateAnimation goOut = new TranslateAnimation(
				0, slideDistance, 0, 0);
		goOut.setDuration(70);
		goOut.setFillAfter(true);
		goOut.setFillBefore(true);
		final TranslateAnimation goBack = new TranslateAnimation(
				slideDistance, 0, 0, 0);
		goBack.setDuration(70);
		goBack.setFillAfter(true);
		goBack.setFillBefore(true);

		if (slideToggled) {
			v.startAnimation(goOut);
			// SoundPool.play arguments: full volume on both channels, priority 0, no loop, normal
			// rate.
			eg1Sounds.play(eg1SoundId, 1, 1, 0,0,1);
			slideToggled = false;
		} else {
			v.startAnimation(goBack);
			eg2Sounds.play(eg2SoundId, 1, 1, 0,0,1);
			slideToggled = true;
		}
	}
	private void playLauncherAnimation() {

		float goX = this.slideDistanceX;
		float goY = this.slideDistanceY;
		// true makes the rotation and translation share one interpolator. With fill-after off, the
		// ammo snaps back to its layout position when the set ends, and the end listener then
		// hides it.
		AnimationSet animSet = new AnimationSet(true);
		animSet.setFillAfter(false);
		animSet.setFillBefore(false);
		// With this constructor the 0.5f pivots are absolute pixel offsets, so the ammo turns
		// about its top-left corner over 700 ms.
		RotateAnimation rotate = new RotateAnimation(
				0, 90, 0.5f, 0.5f); 
		rotate.setDuration(700);
		// Starts 100 ms after the rotation, so the whole set lasts 800 ms. With an 800 x 600 gun
		// image the ammo moves 185 px right and 247 px up.
		final TranslateAnimation pullOut = new TranslateAnimation(
				0, goX, 0, goY);
		pullOut.setDuration(700);		
		pullOut.setStartOffset(100);
		animSet.addAnimation(rotate);
		animSet.addAnimation(pullOut);
		// Attaching the listener after starting still catches onAnimationStart, because the
		// animation begins on the next drawn frame.
		ammoImage.startAnimation(animSet);
		
		openSounds.play(openSoundId, 1, 1, 0,0,1);
		animSet.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				// When the load ends, launchRepImage slides back over 70 ms and the close sound
				// plays as that slide starts. Hiding the ammo is what lets the shot controls fire,
				// and ready is restored.
				final TranslateAnimation goBack = new TranslateAnimation(
						slideDistance,0, 0, 0);
				goBack.setDuration(70);
				goBack.setFillAfter(true);
				goBack.setFillBefore(true);
				

				launchRepImage.startAnimation(goBack);
				goBack.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
						closeStreamId=closeSounds.play(closeSoundId, 1, 1, 0, 0, 1);
					}

				});

				ammoImage.setVisibility(View.INVISIBLE);
				ammoImage.setClickable(false);
				ready = true;

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				// As the load starts, launchRepImage slides out by slideDistance, and ready is
				// cleared so neither a second load nor a shot can begin meanwhile.
				final TranslateAnimation goOut = new TranslateAnimation(
						0,slideDistance, 0, 0);
				goOut.setDuration(70);
				goOut.setFillAfter(true);
				goOut.setFillBefore(true);
				goOut.setAnimationListener(new Animation.AnimationListener(){
					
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
				launchRepImage.startAnimation(goOut);
				ready = false;
			}

		});
	}

	private void playShotAnimation(){
		if (ready) {			
			// Precondition: framesImage must hold an AnimationDrawable, or the cast throws.
			// setVisible(false, false) stops any frame run left from an earlier shot.
			final AnimationDrawable drawable = (AnimationDrawable) framesImage.getDrawable();
			drawable.setVisible(false,false );
			// translate_in_left plays on the whole animation layout. Its start triggers the fire
			// animation and the throw sound, and the end of the fire animation triggers the
			// explosion step below.
			Animation animation = AnimationUtils
					.loadAnimation(getApplicationContext(),
							R.anim.translate_in_left);
			final Animation explosionAnimation = AnimationUtils
					.loadAnimation(getApplicationContext(),
							R.anim.expolosion_anim_laucher);			
			animLayout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener(){
				
				@Override
				public void onAnimationEnd(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					fireImage.setVisibility(View.VISIBLE);
					fireImage.startAnimation(explosionAnimation);	
					throwStreamId = throwSounds.play(throwSoundId, 1,1, 0, 0, 1);
					// Blocks loading and further shots until the explosion step restores it, 550
					// ms after the fire animation ends.
					ready = false;
				}

			});
			explosionAnimation.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationEnd(Animation arg0) {

					fireImage.setVisibility(View.INVISIBLE);
					// The torch flashes only if the device reports a flash, the first option is on
					// and a camera is open. The posted runnable switches it off 600 ms later.
					if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&&flashEnabled && camera!=null) {
						cameraParams= camera.getParameters();
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(cameraParams);
						camera.startPreview();
						//wait and off flash
						new Handler().postDelayed(new Runnable() {
							@Override public void run() {
								// onPause may have released the camera meanwhile.
								if (camera != null) {
									cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									camera.setParameters(cameraParams);
								}
							}
						}, 600L);
					}
					if (vibrateEnabled) {
						vibrator.vibrate(vibrateDuration);
					}
					// The frame animation runs for 550 ms. The runnable posted on framesImage then
					// stops it on the UI thread, hides it, and brings the ammo back as visible and
					// clickable so a new load can start.
					framesImage.setVisibility(View.VISIBLE);
					drawable.start();	
					explosionStreamId = explosionSounds.play(explosionSoundId, 1, 1, 0, 0, 1);
					framesImage.postDelayed(new Runnable() {
						@Override
						public void run() {

							drawable.stop();
							framesImage.clearAnimation();
							framesImage.setVisibility(View.INVISIBLE);
							ammoImage.setVisibility(View.VISIBLE);
							ammoImage.setClickable(true);
							ready= true;
							//shooting count
							if (animationCount == 4)
							{
								Log.d("finish","eaquels to 4 showed"); 
								// With the increment below, this turns 4 into 0 rather than 5.
								animationCount = -1;

							}

							animationCount++;


						}


					}, 550);}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationStart(Animation arg0) {

				}

			});

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// mainLayout is made clickable when the options button toggles the panel. A tap on it then
		// toggles the panel again when hide() returns true, and switches that clickability off.
		case R.id.main_rel:
			if (slidePanel.hide()) {
				slidePanel.toggle();
				mainLayout.setClickable(false);}
			break;
		case R.id.launcher_ammo:
			if(ready)
				playLauncherAnimation();
			break;
		// The wobble always plays, but a shot fires only once the ammo is hidden, that is after a
		// completed load. playShotAnimation additionally requires ready, and the ok image follows
		// the same rule.
		case R.id.buttonShot_launcher:
			wobbleOkButton();
			if (ammoImage.getVisibility()!=View.VISIBLE) {
				playShotAnimation();
			}
			break;
		case R.id.ok_imageViewid:

			wobbleOkButton();
			if (ammoImage.getVisibility()!=View.VISIBLE) {
				playShotAnimation();
			}
			break;
		case R.id.kun_id:
			toggleSlide(kunImage);
			break;
		case R.id.cz_launch_rep_id:
			// Loads only while the ammo is still showing and, like the ammo's own click, not
			// while a load runs.
			if (ready && ammoImage.getVisibility()==View.VISIBLE) {
				playLauncherAnimation();
			}
			break;
		case R.id.bup2:
			// flashEnabled gates the camera torch on each explosion. vibrateEnabled, toggled by
			// bup4, gates the 75 ms vibration.
			if (!flashEnabled) {
				flashButton.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;
			} else {
				flashButton
				.setImageResource(R.drawable.check_offvb);
				flashEnabled = false;}

			break;
		case R.id.bup4:
			if (!vibrateEnabled) {
				vibrateButton.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			} else {
				vibrateButton
				.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;}
			break;		
		case R.id.options:
			slidePanel.toggle();
			// Lets taps on the main layout reach the main_rel case, which can close the panel
			// again.
			mainLayout.setClickable(true);
			break;			
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.eg_l_m);
		activityContext = this;
		// Hardware volume keys then adjust the music stream, which every SoundPool here plays on.
		Eg_l.this.setVolumeControlStream(
				AudioManager. STREAM_MUSIC);
		packageManager = activityContext.getPackageManager();
		kunImage = (ImageView) findViewById(R.id.kun_id);
		framesImage = (ImageView) findViewById(R.id.frames);
		fireImage = (ImageView) findViewById(R.id.fire_id);
		shotButton = (Button) findViewById(R.id.buttonShot_launcher);
		ammoImage = (ImageView) findViewById(R.id.launcher_ammo);
		launchRepImage = (ImageView) findViewById(R.id.cz_launch_rep_id);
		findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slidePanel = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
		findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);

		amuroFont = Typeface.createFromAsset(getAssets(),
				"fonts/amuro.ttf");
		text2 = (TextView) findViewById(R.id.tv2);
		text5 = (TextView) findViewById(R.id.tv5);
		settingTitle=(TextView) findViewById(R.id.title_setting_id);
		connectionImage = (ImageView) findViewById(R.id.zzzid);
		flashButton = (ImageButton) findViewById(R.id.bup2);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		reloadFont = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf" );
		layoutGun=(RelativeLayout) findViewById(R.id.layoutGun);
		gunImage=(ImageView) findViewById(R.id.gunImageView);
		okImage=(ImageView) findViewById(R.id.ok_imageViewid);
		reloadText=(TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);

		// The banner is built in code and added to adLayout, so adLayout holds at least one child
		// when onWindowFocusChanged compares its child count with 2.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		flashButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		ammoImage.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		okImage.setOnClickListener(this);
		shotButton.setOnClickListener(this);
		// kunImage gets a touch listener rather than a click listener; onTouch toggles its slide.
		kunImage.setOnTouchListener(this);		
		mainLayout.setOnClickListener(this);
		// Stays unclickable until the options button opens the panel.
		mainLayout.setClickable(false);


		text2.setTextColor(getResources().getColor(R.color.sva));
		text5.setTextColor(getResources().getColor(R.color.sva));
		ready = true;
		text2.setTypeface(amuroFont);
		text5.setTypeface(amuroFont);
		settingTitle.setTypeface(amuroFont);
		reloadText.setTypeface(reloadFont );
		text2.setMaxLines(1);
		text5.setMaxLines(1);	
		settingTitle.setMaxLines(1);
		reloadText.setMaxLines(1);
		// Milliseconds passed to Vibrator.vibrate on each explosion while vibration is on.
		vibrateDuration=75;

		// addTestDevice(DEVICE_ID_EMULATOR) makes requests from the emulator receive test ads.
		final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		// Torch off and vibration on by default; taps on bup2 and bup4 flip these.
		flashEnabled = false;
		vibrateEnabled = true;
		launchRepImage.setOnClickListener(this);
		// Each pool allows two simultaneous streams on the music stream. The id that load returns
		// is only valid for play on the same pool, which is why each sound keeps its own pool and
		// id pair.
		throwSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		explosionSounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);	
		openCloseSounds= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		openSounds= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		closeSounds= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		eg1Sounds= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		eg2Sounds= new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		throwSoundId = throwSounds.load(this, R.raw.throw_2_g, 1);
		explosionSoundId = explosionSounds.load(this, R.raw.explosion1, 1);		
		openCloseSounds.load(this,R.raw.open_close,1);
		openSoundId = openSounds.load(this, R.raw.open,1);
		closeSoundId = closeSounds.load(this,R.raw.close,1);
		eg1SoundId = eg1Sounds.load(this,R.raw.eg1,1);
		eg2SoundId = eg2Sounds.load(this,R.raw.eg2,1);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		getSystemService(AUDIO_SERVICE);		
		reloadText.setVisibility(View.INVISIBLE);

		animationCount = 1 ;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		connectionImage.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);

	}

	@Override
	protected void onDestroy() {

		// All seven pools are released and none is recreated, so play must not be called after
		// this point.
		throwSounds.release();
		explosionSounds.release();
		openCloseSounds.release();
		openSounds.release();
		closeSounds.release();
		eg1Sounds.release();
		eg2Sounds.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean handled;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			slidePanel.toggle();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Only these three pools are auto-paused; streams on the open, close, eg1 and eg2 pools
		// are not paused here.
		throwSounds.autoPause();
		explosionSounds.autoPause();
		openCloseSounds.autoPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Camera.open() returns null on devices without a back-facing camera
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onResume() {
		// autoResume resumes only the streams that autoPause paused on the same pool.
		throwSounds.autoResume();
		explosionSounds.autoResume();
		openCloseSounds.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// Reopens the camera that onPause released. The torch code still also requires
		// FEATURE_CAMERA_FLASH and the flash option before using it.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera or access is denied: camera stays null and the
				// torch is then skipped.
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Toggles the slide for each touch event that reaches kun_id. Returning false leaves the event
	 * to the view's own handling; kun_id is not clickable, so only the DOWN of a touch arrives and
	 * each tap toggles once.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.kun_id:
			toggleSlide(kunImage);
			break;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		final int DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;

		final float GUN_IMAGE_WIDTH=gunImage.getMeasuredWidth();	
		final float GUN_IMAGE_HEIGHT=gunImage.getMeasuredHeight();
		layoutGun.getMeasuredWidth();
		
		
		// Sizes the connection strip to about 1.5% of the gun width. The strip becomes visible
		// only when an active network reports itself connected.
		if (adLayout.getChildCount()<2) {
			RelativeLayout.LayoutParams connectionParams = new 
			RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
					(int)((0.01509965f*GUN_IMAGE_WIDTH))); 
			connectionImage.setLayoutParams(connectionParams);
			ConnectivityManager cm =
					(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnected()) {
				connectionImage.setVisibility(View.VISIBLE);
			}
		}
		// The (int) casts truncate toward zero. For a gun image 800 px wide and 600 tall,
		// slideDistance = 121, slideDistanceX = 185 and slideDistanceY = -247, an upward move.
		slideDistance = (int)(GUN_IMAGE_WIDTH*0.1524292f);
		slideDistanceX = (int)(GUN_IMAGE_WIDTH*0.2324292f);
		slideDistanceY = -(int)(GUN_IMAGE_HEIGHT*0.4124292f);

		RelativeLayout.LayoutParams kunParams = new 
		RelativeLayout.LayoutParams((int)(0.321208f*GUN_IMAGE_WIDTH),
				(int)(0.3557354f*GUN_IMAGE_HEIGHT)); 
		// Worked example with a 1080 px display and an 800 x 600 gun image: the box is 256 x 213,
		// leftMargin is 22, and topMargin = 240 + 197.6 - 1 = 436.6, stored as 436.
		kunParams.leftMargin =(int) ((0.0284292f*GUN_IMAGE_WIDTH)) ; // in pixels
		kunParams.topMargin =(int) (((DISPLAY_HEIGHT-(GUN_IMAGE_HEIGHT))/2)+(0.3293653f*GUN_IMAGE_HEIGHT)-1);
		kunImage.setLayoutParams(kunParams);
		
		RelativeLayout.LayoutParams launchRepParams = new 
		RelativeLayout.LayoutParams((int)(0.2573354f*GUN_IMAGE_WIDTH),
				(int)(0.145408f*GUN_IMAGE_HEIGHT)); 
		launchRepParams.leftMargin =(int) (0.5900292f*GUN_IMAGE_WIDTH); // in pixels
		// Same pattern: with the 800 x 600 example, launchRepImage is 205 x 87 at leftMargin 472
		// and topMargin 526.
		launchRepParams.topMargin =(int) (((DISPLAY_HEIGHT-(GUN_IMAGE_HEIGHT))/2)+(0.4793653f*GUN_IMAGE_HEIGHT)-1);
		launchRepImage.setLayoutParams(launchRepParams);

		//button shooting
		RelativeLayout.LayoutParams shotParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.125208f*GUN_IMAGE_WIDTH),
				(int)(0.2297354f*GUN_IMAGE_HEIGHT)); 
		shotParams.leftMargin =(int) (0.4299182f*GUN_IMAGE_WIDTH ); // in pixels
		shotParams.topMargin = (int) (((DISPLAY_HEIGHT-(GUN_IMAGE_HEIGHT))/2)+(0.5807627f*GUN_IMAGE_HEIGHT)-1);
		shotButton.setLayoutParams(shotParams);

		//fire image
		RelativeLayout.LayoutParams fireParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.0903354f*GUN_IMAGE_WIDTH),
				(int)(0.170408f*GUN_IMAGE_HEIGHT));
		fireParams.leftMargin =(int) (0.8554292f*GUN_IMAGE_WIDTH) ; // in pixels
		fireParams.topMargin = (int) (((DISPLAY_HEIGHT-(GUN_IMAGE_HEIGHT))/2)+(0.4663653f*GUN_IMAGE_HEIGHT)-1);
		fireImage.setLayoutParams(fireParams);
		RelativeLayout.LayoutParams okParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.04703364f*GUN_IMAGE_WIDTH),
				(int)(0.1391695f*GUN_IMAGE_HEIGHT)); 
		okParams.leftMargin =(int) (0.44991818f*GUN_IMAGE_WIDTH) ; // in pixels
		okParams.topMargin = (int) (((DISPLAY_HEIGHT-(GUN_IMAGE_HEIGHT))/2)+(0.6087627f*GUN_IMAGE_HEIGHT)-1);
		okImage.setLayoutParams(okParams);

		// frame_width2, frame_width and frame_width1 all hold the main layout's measured width;
		// frame_height1 and frame_height2 hold its height.
		final float frame_width2 = mainLayout.getMeasuredWidth();
		final float frame_height1 = mainLayout.getMeasuredHeight();
		final float frame_width = mainLayout.getMeasuredWidth();
		final float frame_height2 = mainLayout.getMeasuredHeight();
		final float frame_width1 = mainLayout.getMeasuredWidth();

		// Sized from the main layout rather than the gun image, and pinned to its bottom.
		RelativeLayout.LayoutParams ammoParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.05236364f*frame_width),
				(int)(0.13236365f*frame_height2)); 
		ammoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ammoImage.setLayoutParams(ammoParams);

		FrameLayout.LayoutParams menuParams = new 
		FrameLayout.LayoutParams(
				(int)(0.3000364f*frame_width1),
				FrameLayout.LayoutParams.MATCH_PARENT); 
		menuScroll.setLayoutParams(menuParams);	
		// Narrow layouts get a wider menu. At 720 px the menu is 216 px wide; at 680 px it is 272
		// px.
		if (frame_width1<=700) {
			menuParams = new 
			FrameLayout.LayoutParams(
					(int)(0.4000364f*frame_width1),
					FrameLayout.LayoutParams.MATCH_PARENT); 
			menuScroll.setLayoutParams(menuParams);	
		}
		



		// flashButton and vibrateButton get separate but equal size objects; sharing one params
		// object would carry the BELOW rule over to both.
		RelativeLayout.LayoutParams menuItemParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.2426036f*frame_width2),
				(int)(0.14117f*frame_height1));
		menuItemParams.topMargin =(int)( ((DISPLAY_HEIGHT-frame_height1)/2)
				+(0.017963f*frame_height1)-1) ; // in pixels

		flashButton.setLayoutParams(menuItemParams);
		menuItemParams = new 
		RelativeLayout.LayoutParams(
				(int)(0.2426036f*frame_width2),
				(int)(0.14117f*frame_height1));
		// vibrateButton sits below bup2 with the same top margin as flashButton.
		menuItemParams.addRule(RelativeLayout.BELOW,R.id.bup2);

		menuItemParams.topMargin =(int)( (((DISPLAY_HEIGHT-frame_height1)/2)
				+(0.017963f*frame_height1))-1) ; // in pixels
		vibrateButton.setLayoutParams(menuItemParams);

		menuItemParams = new 
		RelativeLayout.LayoutParams((int)(0.9926037f*frame_width),
				(int)(0.18117f*frame_height1));
		menuItemParams.topMargin =(int)( ((DISPLAY_HEIGHT-frame_height2)/2)
				+(0.0269627f*frame_height2)-1) ; // in pixels
		text2.setLayoutParams(menuItemParams);
		menuItemParams = new 
		RelativeLayout.LayoutParams((int)(0.5926036f*frame_width),
				(int)(0.0911695f*frame_height1));
		menuItemParams.addRule(RelativeLayout.BELOW,R.id.tv2);
		menuItemParams.topMargin =(int)(((DISPLAY_HEIGHT-frame_height2)/2)
				+(0.0199627f*frame_height2)-1) ; // in pixels
		text5.setLayoutParams(menuItemParams);	
		// setTextSize takes scaled pixels, and there are three bands. Above 1300 px the width is
		// divided by 80, 62 and 57; otherwise by 40, 32 and 25. At 680 px or less a third block
		// overrides with 25, 15 and 10, so at 640 px text2 ends at 25.6 and reloadText at 64.
		if (frame_width2>1300) {
			text2.setTextSize(frame_width1*1f/80);
			text5.setTextSize(frame_width1*1f/80);	
			settingTitle.setTextSize(frame_width1*1f/62);
			reloadText.setTextSize(frame_width1*1f/57);

		}
		else {
			text2.setTextSize(frame_width1*1f/40);
			text5.setTextSize(frame_width1*1f/40);					
			settingTitle.setTextSize(frame_width1*1f/32);
			reloadText.setTextSize(frame_width1*1f/25);
		}

		if (frame_width2<=680) {
			text2.setTextSize(frame_width1*1f/25);
			text5.setTextSize(frame_width1*1f/25);					
			settingTitle.setTextSize(frame_width1*1/15);
			reloadText.setTextSize(frame_width1*1/10);

		}
		

		RelativeLayout.LayoutParams optionsParams = new 
		RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT); 
		// optionsLayout fills its parent but starts 77.9% of the way down the main layout's
		// height, offset by the same centring gap as the other margins.
		optionsParams.topMargin =(int)( ((DISPLAY_HEIGHT-frame_height2)/2)
				+(0.7789627f*frame_height2)-1) ; // in pixels
		optionsLayout.setLayoutParams(optionsParams);
		optionsParams = new 
		RelativeLayout.LayoutParams( (int)(0.19236363f*frame_width1),
				(int)(0.30236363f*frame_height2)); 
		optionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The options button is right-aligned and sized to 19.2% of the main layout's width and
		// 30.2% of its height.
		optionsButton.setLayoutParams(optionsParams);

		

	}

}
