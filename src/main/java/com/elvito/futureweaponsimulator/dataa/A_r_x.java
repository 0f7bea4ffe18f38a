/*
 * Runs a weapon simulator screen: a row of ammo icons drawn over a gun image, fired by holding the
 * shot button and refilled by tapping the magazine or the RELOAD text. Each tick of FireRepeater,
 * started by FireTouchListener, removes the rightmost icon unless gridEnabled is set, and calls
 * swingAnimation, flashShotFeedback, ejectShell and wobbleOkImage, which read the timing and
 * geometry fields held here. onWindowFocusChanged places views as fractions of the measured gun
 * image and main layout, and the geometry it stores stays 0 until it runs. Menu toggles switch
 * icon use, torch, slow timing, vibration and frame animation, while the sound pools and the
 * camera follow the activity lifecycle.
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
import android.util.DisplayMetrics;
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
 * Serves as click listener for the shot button, the five menu toggles, the magazine, the options
 * button and main_rel; held-button fire comes from the FireTouchListener set on shotButton in
 * onCreate.
 */
public class A_r_x extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Opened in onResume, then released and nulled in onPause; while it is null, ejectShell skips
	 * the torch and FlashOffRunnable skips setParameters.
	 */
	Camera camera = null;
	/**
	 * Image resource for every icon that fillMagazine adds to ammoLayout.
	 */
	int ammoDrawable = R.drawable.ar_x_ammo;
	/**
	 * Icons in a full row drawn by fillMagazine, and the count that ammoLeft is reset to on every
	 * refill.
	 */
	int magazineSize = 30;
	/**
	 * Rounds left, 30 after each refill; FireRepeater lowers it once per tick only while
	 * gridEnabled is false, and once it is 0 the ticks do nothing until a refill.
	 */
	int ammoLeft = magazineSize;
	/**
	 * Shell size and position in pixels, set in onWindowFocusChanged from the gun image's measured
	 * size and read by ejectShell.
	 */
	private int shellWidth;
	private int shellHeight;
	private int shellLeftMargin;
	private int shellTopMargin;
	/**
	 * Torch toggle (bup2); ejectShell lights the torch only when this is true, the device reports
	 * a camera flash and camera is open.
	 */
	private boolean flashEnabled;
	/**
	 * Frame animation toggle (bup5); when it is false, playFrameAnimation still advances
	 * frameIndex but adds no view.
	 */
	private boolean frameAnimEnabled;
	/**
	 * First frame of each muzzle animation, taken in turn; frameIndex is advanced before it is
	 * read, so the first call uses index 1, then 2, then 0.
	 */
	private static final int[] gunDrawables = { R.drawable.gunf1, R.drawable.gunf3,
			R.drawable.gunf2 };
	private int frameIndex = 0;
	/**
	 * Muzzle animation size and position, set in onWindowFocusChanged.
	 */
	private int frameWidth;
	private int frameHeight;
	private int frameLeftMargin;
	private int frameTopMargin;
	/**
	 * Milliseconds the torch stays on before FlashOffRunnable switches it off.
	 */
	private static int flashOffDelay = 50;
	/**
	 * Icon size in pixels; fillMagazine recomputes both from the gun image before each fill,
	 * replacing whatever onWindowFocusChanged left here.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Timing in ms, set in onCreate and by the slow mode toggle, in the order rotate, translate,
	 * base, vibrate, frame, translate offset: normal 1100, 500, 160, 75, 80, 300 and slow 4400,
	 * 3000, 640, 150, 80, 1500.
	 */
	private int rotateDuration, translateDuration, animBaseDuration,
			vibrateDuration, frameDuration, translateStartOffset;
	/**
	 * Delay in ms between FireRepeater ticks, and before the first tick after a press: 80
	 * normally, 400 in slow mode.
	 */
	int fireDelay;
	private RelativeLayout adLayout;
	/**
	 * When true (bup1), FireRepeater fires without removing icons or lowering ammoLeft, so the
	 * magazine never empties.
	 */
	boolean gridEnabled;
	private AdView adView;
	private boolean vibrateEnabled;
	/**
	 * Slow mode toggle (bup3); it also picks the swingAnimation branch whose return swing
	 * re-enables shotButton.
	 */
	private boolean slowModeEnabled;
	private boolean idleFlag;
	/**
	 * Rebuilt by every ejectShell call for its new shell view, so these fields hold only the
	 * latest shell's animations.
	 */
	private AnimationSet fireAnimSet;
	private TranslateAnimation bulletTranslate;
	private TranslateAnimation shellTranslate;
	private RotateAnimation shellRotate;
	private Typeface titleTypeface;

	private ImageView okImageView;
	/**
	 * Display density, used to turn the dp offsets of bulletTranslate into pixels.
	 */
	private float density;
	/**
	 * Used by ejectShell to check for the camera flash feature on each shot.
	 */
	private PackageManager packageManager;
	private TextView settingText1;
	private TextView settingText2;
	private TextView settingText3;
	private TextView settingText4;
	private TextView settingText5;
	private TextView titleSettingText;
	private ImageView connectionIcon;
	private ImageButton gridCheckButton;
	private ImageButton flashCheckButton;
	private ImageButton slowModeCheckButton;
	private ImageButton vibrateCheckButton;
	private ImageButton frameCheckButton;
	private Typeface reloadTypeface;
	private RelativeLayout optionsLayout;
	private ScrollView menuScroll;

	/**
	 * Each sound id starts at 1 and is replaced in onCreate by the id that SoundPool.load returns
	 * for its own pool.
	 */
	int shotSoundId = 1;
	Button shotButton;
	private RelativeLayout gunLayout;
	/**
	 * Each sound has its own SoundPool of two streams, so at most two plays of one sound overlap.
	 */
	SoundPool shotSound;
	private AnimationDrawable frameAnimation;
	private SLD slidingMenu;
	private RelativeLayout mainLayout;
	int dryShotSoundId = 1;
	SoundPool dryShotSound;
	int reloadPullSoundId = 1;
	SoundPool reloadSound;
	SoundPool reloadReadySound;
	SoundPool magazineCloseSound;
	private Vibrator vibrator;
	RelativeLayout ammoLayout;
	boolean returnPending;
	/**
	 * True once a return swing has ended; the next swingAnimation then starts with the outward
	 * swing, otherwise it goes straight to the return swing plus a frame animation.
	 */
	boolean swinging;
	private RelativeLayout animLayout;
	private Context context;
	/**
	 * Set true by reload() whenever it starts the reload animation; ReloadClickListener counts
	 * toward an interstitial only while this is true, and clears it first.
	 */
	boolean canReload = true;
	/**
	 * Stream ids returned by SoundPool.play for the reload sounds, stored by
	 * ReloadAnimationListener and ReloadSoundRunnable.
	 */
	int reloadStreamId;
	int magazineOpenSoundId;
	int magazineOpenStreamId;
	int magazineCloseSoundId;
	int magazineCloseStreamId;
	/**
	 * Starts at 1 in onCreate and grows by one on each refill from the magazine or the RELOAD
	 * text.
	 */
	int reloadCount;
	/**
	 * Visible only while the magazine is empty: FireRepeater shows it when ammoLeft reaches 0 and
	 * fires only while it is invisible, and fillMagazine hides it again.
	 */
	TextView reloadText;
	private ImageButton optionsButton;

	/**
	 * Number of muzzle animation containers now in finalAnim; raised when one is added and lowered
	 * when its delayed removal runs.
	 */
	int activeAnimCount;

	/**
	 * Tapping it refills the magazine, and reload() plays the reload animation on it.
	 */
	ImageView magazineImage;

	/**
	 * Muzzle flash overlay, shown for 50 ms on each shot that still has ammo.
	 */
	ImageView flashImage;

	private ImageView gunImage;

	private ImageView itemImage;

	/**
	 * Builds a one-shot muzzle animation of 20 frames, each lasting frameDuration: one gun frame
	 * followed by fram_21 down to fram_4, with fram_16 twice. It is shown in a new container added
	 * to finalAnim, and the view is hidden and its container removed from finalAnim afterwards.
	 */
	@TargetApi(11)
	final private void playFrameAnimation() {
		// Advanced and wrapped before use, so calls cycle through 1, 2, 0; this happens even when
		// frame animation is off.
		frameIndex++;
		if (frameIndex >= gunDrawables.length)
			frameIndex = 0;
		int backDrawable = gunDrawables[frameIndex];
		if (frameAnimEnabled) {
			frameAnimation = new AnimationDrawable();
			frameAnimation.setOneShot(true);
			frameAnimation.addFrame(getResources().getDrawable(backDrawable),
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
					getResources().getDrawable(R.drawable.fram_9),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_8),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_7),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_6),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_5),
					frameDuration);
			frameAnimation.addFrame(
					getResources().getDrawable(R.drawable.fram_4),
					frameDuration);

			final ImageView frameImage = new ImageView(this);
			final RelativeLayout tab = new RelativeLayout(this);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					frameWidth, frameHeight);
			p.topMargin = frameTopMargin;
			p.leftMargin = frameLeftMargin;
			frameImage.setLayoutParams(p);
			Random random = new Random();
			if (Build.VERSION.SDK_INT >= 11) {
				// nextInt(20) - 1 gives a tilt of -1 to 18 degrees; setRotation exists only from
				// API 11, so older devices show the frames untilted.
				frameImage.setRotation(random.nextInt(20) - 1);
			}
			// Counted before the container is added; the delayed runnable lowers the count when it
			// removes the container.
			activeAnimCount++;
			tab.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			((RelativeLayout) findViewById(R.id.finalAnim)).addView(tab);
			// Each call gets its own container and view, so the animations of quick successive
			// shots play at the same time in separate views.
			tab.addView(frameImage);
			frameImage.setBackgroundDrawable(frameAnimation);
			frameAnimation.setVisible(false, true);
			frameAnimation.start();
			// Removal runs after 21 frame lengths, 1680 ms at 80 ms per frame, which is one frame
			// after the 20-frame animation ends at 1600 ms.
			frameImage.postDelayed(new Runnable() {
				public void run() {
					frameImage.setVisibility(View.INVISIBLE);
					((RelativeLayout) tab.getParent()).removeView(tab);
					activeAnimCount--;
				}
			}, frameDuration * (21));
		}

	}

	/**
	 * Starts the magazine animation unless an interstitial is showing; in that case canReload
	 * keeps its value and no sound or button locking happens.
	 */
	final void reload() {
		if (!A_main.interstitialShowing)
		{
			final Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.reload);
			magazineImage.startAnimation(anim);
			canReload = true;
			// The listener is attached after startAnimation but still gets onAnimationStart,
			// because the animation begins on the view's next draw.
			anim.setAnimationListener(new ReloadAnimationListener(this));
		}
	}

	/**
	 * Tilts okImageView by 20 degrees and back in 140 ms; FireRepeater calls it on every tick that
	 * fires and once more when the magazine empties.
	 */
	@TargetApi(11)
	final void wobbleOkImage() {

		// The pivot is at the horizontal centre of the top edge, and the view turns 0 to 20
		// degrees in 70 ms.
		RotateAnimation animation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.0F);
		animation.setDuration(70);
		animation.setFillAfter(true); // keep rotated after animation
		animation.setFillBefore(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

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
		okImageView.startAnimation(animation);

		RotateAnimation animation2 = new RotateAnimation(20, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.0F);
		animation2.setDuration(70);
		animation2.setFillAfter(true); // keep rotated after animation
		animation2.setFillBefore(true);

		animation2.setAnimationListener(new Animation.AnimationListener() {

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
		// A view holds one animation at a time, so the 20 to 0 rotation starts once the 0 to 20
		// one has had its 70 ms.
		okImageView.postDelayed(new Runnable() {
			public void run() {
				okImageView.startAnimation(animation2);
			}
		}, 70);
	}

	/**
	 * Vibrates for vibrateDuration (75 ms, or 150 in slow mode) whenever vibration is on, but
	 * shows the flash only while ammoLeft is above 0; FireRepeater calls it before lowering the
	 * count, so the last round (ammoLeft 1) still flashes.
	 */
	final void flashShotFeedback() {
		if (vibrateEnabled)
			vibrator.vibrate(vibrateDuration);
		if (ammoLeft > 0) {
			flashImage.setVisibility(View.VISIBLE);
			flashImage.postDelayed(new Runnable() {
				public void run() {
					flashImage.setVisibility(View.INVISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Recoils animLayout with an outward swing of -0.4 degrees and 12 px left, then a return
	 * swing, both rotating about x 0 and y twice the view's height; normal timing gives 80 ms out
	 * (160 / 2) and 310 ms back (160 + 150).
	 */
	final void swingAnimation() {
		// The slow branch differs only in a rotate-back of animBaseDuration + 100 and in
		// re-enabling shotButton when the return swing ends.
		if (!slowModeEnabled) {
			final AnimationSet swingAnim1 = new AnimationSet(true);
			final AnimationSet swingAnim2 = new AnimationSet(true);
			RotateAnimation rotateOut = new RotateAnimation(0, -0.4F,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation translXOut = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -12,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			translXOut.setDuration(animBaseDuration / 2);
			rotateOut.setDuration(animBaseDuration / 2);
			swingAnim1.addAnimation(rotateOut);
			swingAnim1.addAnimation(translXOut);
			swingAnim1.setFillAfter(false);
			swingAnim1.setFillBefore(true);

			RotateAnimation rotateIn = new RotateAnimation(-0.4F, 0,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation translXIn = new TranslateAnimation(
					Animation.ABSOLUTE, -12, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			translXIn.setDuration(animBaseDuration + 150);
			rotateIn.setDuration(animBaseDuration + 150);

			swingAnim2.addAnimation(rotateIn);
			swingAnim2.addAnimation(translXIn);

			swingAnim2.setFillAfter(false);
			swingAnim2.setFillBefore(true);
			// swinging is true only after a return swing has finished, so a shot that arrives
			// mid-swing starts the return swing at once instead of swinging out again.
			if (swinging) {
				animLayout.startAnimation(swingAnim1);
			} else {
				animLayout.startAnimation(swingAnim2);
				playFrameAnimation();
			}
			// Listeners set after startAnimation still get the start callback, which fires on the
			// first drawn frame; the outward swing's start also launches the frame animation.
			swingAnim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation a) {
					swinging = false;
					playFrameAnimation();
				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationEnd(Animation a) {

					animLayout.startAnimation(swingAnim2);
					returnPending = true;
					animLayout.startAnimation(swingAnim2);
				}
			});
			// Sets swinging when the return ends, so the next shot swings out first.
			swingAnim2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation a) {
					returnPending = true;
				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationEnd(Animation a) {
					swinging = true;
				}
			});

		} else {
			final AnimationSet swingAnim1 = new AnimationSet(true);
			final AnimationSet swingAnim2 = new AnimationSet(true);
			RotateAnimation rotateOut = new RotateAnimation(0, -0.4F,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation translXOut = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -12,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			translXOut.setDuration(animBaseDuration / 2);
			rotateOut.setDuration(animBaseDuration / 2);
			swingAnim1.addAnimation(rotateOut);
			swingAnim1.addAnimation(translXOut);
			swingAnim1.setFillAfter(false);
			swingAnim1.setFillBefore(true);

			RotateAnimation rotateIn = new RotateAnimation(-0.4F, 0,
					Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 2);
			TranslateAnimation translXIn = new TranslateAnimation(
					Animation.ABSOLUTE, -12, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			translXIn.setDuration(animBaseDuration + 150);
			// In slow mode the rotation returns in 740 ms (640 + 100) while the shift returns in
			// 790 ms (640 + 150).
			rotateIn.setDuration(animBaseDuration + 100);

			swingAnim2.addAnimation(rotateIn);
			swingAnim2.addAnimation(translXIn);

			swingAnim2.setFillAfter(false);
			swingAnim2.setFillBefore(true);
			if (swinging) {
				animLayout.startAnimation(swingAnim1);
			} else {
				animLayout.startAnimation(swingAnim2);
				playFrameAnimation();
			}
			swingAnim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation a) {
					swinging = false;
					playFrameAnimation();

				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationEnd(Animation a) {

					animLayout.startAnimation(swingAnim2);
					returnPending = true;

				}
			});
			swingAnim2.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation a) {
					returnPending = true;
				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationEnd(Animation a) {
					// Re-enables shotButton at the end of each slow-mode return swing, whatever
					// disabled it.
					shotButton.setClickable(true);
					swinging = true;
				}
			});

		}

	}

	/**
	 * Adds bulletCount / magazineSize rows of icons to ammoLayout: 60 gives two rows of 30, with
	 * ids 1000 to 1029 below gunImageView and 1030 to 1059 below id 1029, and 30 gives one row. A
	 * count below magazineSize gives zero rows and no icons, and with exactly one row and a
	 * remainder only the remainder is drawn, so 45 gives 15.
	 */
	public final void fillMagazine(int bulletCount, int ammoDrawable) {
		int cols;
		int rowCount = magazineSize;
		int rows;
		int remainder;
		int offset;
		int lastIndex;
		rows = bulletCount / magazineSize;
		remainder = bulletCount % magazineSize;
		// Measured sizes are 0 before the first layout pass, which gives zero-size icons; onCreate
		// therefore delays the first fill by 500 ms.
		float gunImgWidth = gunImage.getMeasuredWidth();
		float display = mainLayout.getMeasuredWidth();
		// Hiding the RELOAD text re-arms FireRepeater, which fires only while the text is
		// invisible.
		reloadText.setVisibility(View.INVISIBLE);
		float gunImgHeight = gunImage.getMeasuredHeight();
		// On a main layout at least 1200 px wide the icons are narrower: with a 1000 px gun image
		// they are 17 px wide instead of 26 px.
		if (display >= 1200) {
			itemWidth = (int) (gunImgWidth * 0.01710364f);
			itemHeight = (int) (gunImgHeight * 0.1500819f);
			offset = 1000; // also to be used as a base to get image view ids
			lastIndex = R.id.gunImageView;
		} else {
			itemWidth = (int) (gunImgWidth * 0.02610364f);
			itemHeight = (int) (gunImgHeight * 0.2300819f);
			offset = 1000; // also to be used as a base to get image view ids
			lastIndex = R.id.gunImageView;

		}

		while (rows > 0) {
			if (!(rows == 1 & remainder != 0))
				cols = rowCount;
			else
				cols = Math.min(rowCount, remainder);
			for (int i = 0; i < cols; i++) {
				itemImage = new ImageView(this);
				// Icon ids run on from offset, which lets each icon after the first sit RIGHT_OF
				// the id just before its own.
				itemImage.setId(offset + i);
				itemImage.setImageResource(ammoDrawable);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						itemWidth, itemHeight);

				itemImage.setAdjustViewBounds(true);
				if (i == 0)
					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				else
					params1.addRule(RelativeLayout.RIGHT_OF,
							itemImage.getId() - 1);
				// Every icon in a row sits below lastIndex: gunImageView for the first row, then
				// the previous row's last icon.
				params1.addRule(RelativeLayout.BELOW, lastIndex);
				itemImage.setLayoutParams(params1);
				// Children are appended left to right, so child index n is icon n + 1;
				// FireRepeater relies on this when it removes index ammoLeft - 1, the rightmost
				// icon.
				ammoLayout.addView(itemImage);

			}
			// The next row starts right after the last id used: after a 30-icon row from 1000,
			// lastIndex is 1029 and offset is 1030.
			lastIndex = offset + cols - 1;
			offset = lastIndex + 1;
			rows--;
		}
	}

	/**
	 * When slidingMenu.hide() returns false, mainLayout is emptied if it holds more than 5
	 * children and the default back action runs; when it returns true, back only toggles the menu.
	 */
	public void onBackPressed() {
		if (!slidingMenu.hide()) {
			for (int i = 0; i < 20; i++) {
				while (mainLayout.getChildCount() > 5)
					mainLayout.removeAllViews();
			}
			super.onBackPressed();
		} else {
			slidingMenu.toggle();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// A click on the shot button only plays the dry sound on an empty magazine; live shots
		// come from FireTouchListener, which acts on the press.
		case R.id.buttonShot:
			if (ammoLeft == 0)
				dryShotSound.play(dryShotSoundId, 1, 1, 0, 0, 1);
			break;
		case R.id.bup1:
			// Turning this mode on also refills to magazineSize and redraws the icons; turning it
			// off keeps the current icons and count.
			if (!gridEnabled) {
				gridCheckButton.setImageResource(R.drawable.checkv_on);
				gridEnabled = true;
				ammoLeft = magazineSize;
				ammoLayout.removeAllViews();
				fillMagazine(ammoLeft, ammoDrawable);
			} else {
				gridCheckButton.setImageResource(R.drawable.check_offvb);
				gridEnabled = false;
			}
			break;
		case R.id.bup2:
			if (!flashEnabled) {
				flashCheckButton.setImageResource(R.drawable.checkv_on);
				flashEnabled = true;
			} else {
				flashCheckButton.setImageResource(R.drawable.check_offvb);
				flashEnabled = false;
			}
			break;
		// Slow mode swaps the whole timing set, with frameDuration staying 80 in both; the new
		// fireDelay applies from FireRepeater's next repost.
		case R.id.bup3:
			if (!slowModeEnabled) {
				slowModeCheckButton.setImageResource(R.drawable.checkv_on);
				slowModeEnabled = true;
				rotateDuration = 4400;
				translateDuration = 3000;
				animBaseDuration = 640;
				vibrateDuration = 150;
				fireDelay = 400;
				frameDuration = 80;
				translateStartOffset = 1500;

			} else {
				slowModeCheckButton.setImageResource(R.drawable.check_offvb);
				slowModeEnabled = false;
				rotateDuration = 1100;
				translateDuration = 500;
				animBaseDuration = 160;
				vibrateDuration = 75;
				fireDelay = 80;
				translateStartOffset = 300;
				frameDuration = 80;
			}
			break;
		case R.id.bup4:
			if (!vibrateEnabled) {
				vibrateCheckButton.setImageResource(R.drawable.checkv_on);
				vibrateEnabled = true;
			} else {
				vibrateCheckButton.setImageResource(R.drawable.check_offvb);
				vibrateEnabled = false;
			}
			break;
		case R.id.bup5:
			if (!frameAnimEnabled) {
				frameCheckButton.setImageResource(R.drawable.checkv_on);
				frameAnimEnabled = true;
			} else {
				frameCheckButton.setImageResource(R.drawable.check_offvb);
				frameAnimEnabled = false;
			}
			break;
		// Refill from the magazine, using the same steps as the RELOAD text's listener but leaving
		// the interstitial counter alone.
		case R.id.magazin_id:
			ammoLayout.removeAllViews();
			ammoLeft = magazineSize;
			reload();
			reloadCount++;
			fillMagazine(ammoLeft, ammoDrawable);
			break;
		// Opening the menu makes mainLayout clickable, so a tap on main_rel can toggle the menu
		// back when hide() returns true and then make it unclickable again.
		case R.id.options:
			slidingMenu.toggle();
			mainLayout.setClickable(true);
			break;
		case R.id.main_rel:
			if (slidingMenu.hide()) {
				slidingMenu.toggle();
				mainLayout.setClickable(false);
			}
			break;
		}
	}

	/**
	 * Wires views and listeners, sets the normal timing and default toggles, loads the five
	 * sounds, and fills the magazine 500 ms later once the gun image has a measured size.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.azrx);
		context = this;
		shotButton = (Button) findViewById(R.id.buttonShot);
		density = getResources().getDisplayMetrics().density;
		// The volume keys adjust the music stream that every SoundPool below plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		packageManager = context.getPackageManager(); // for detection of
														// flash feature
		ammoLayout = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
		animLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		slidingMenu = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);

		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);

		flashImage = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		titleTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/amuro.ttf");
		settingText1 = (TextView) findViewById(R.id.tv1);
		settingText2 = (TextView) findViewById(R.id.tv2);
		settingText3 = (TextView) findViewById(R.id.tv3);
		settingText4 = (TextView) findViewById(R.id.tv5);
		settingText5 = (TextView) findViewById(R.id.tv6);
		titleSettingText = (TextView) findViewById(R.id.title_setting_id);
		connectionIcon = (ImageView) findViewById(R.id.zzzid);
		gridCheckButton = (ImageButton) findViewById(R.id.bup1);
		flashCheckButton = (ImageButton) findViewById(R.id.bup2);
		slowModeCheckButton = (ImageButton) findViewById(R.id.bup3);
		vibrateCheckButton = (ImageButton) findViewById(R.id.bup4);
		frameCheckButton = (ImageButton) findViewById(R.id.bup5);
		reloadTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/reload_font.ttf");
		magazineImage = (ImageView) findViewById(R.id.magazin_id);
		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
		okImageView = (ImageView) findViewById(R.id.ok_imageViewid);
		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		// The banner view is created in code and added to ad_lay; onWindowFocusChanged uses
		// ad_lay's child count to decide on the connection icon.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);
		magazineImage.setOnClickListener(this);
		gridCheckButton.setOnClickListener(this);
		flashCheckButton.setOnClickListener(this);
		slowModeCheckButton.setOnClickListener(this);
		vibrateCheckButton.setOnClickListener(this);
		frameCheckButton.setOnClickListener(this);

		shotButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mainLayout.setClickable(false);
		settingText1.setTextColor(getResources().getColor(R.color.sva));
		settingText2.setTextColor(getResources().getColor(R.color.sva));
		settingText3.setTextColor(getResources().getColor(R.color.sva));
		settingText4.setTextColor(getResources().getColor(R.color.sva));
		settingText5.setTextColor(getResources().getColor(R.color.sva));
		settingText1.setTypeface(titleTypeface);
		settingText2.setTypeface(titleTypeface);
		settingText3.setTypeface(titleTypeface);
		settingText4.setTypeface(titleTypeface);
		settingText5.setTypeface(titleTypeface);
		titleSettingText.setTypeface(titleTypeface);
		reloadText.setTypeface(reloadTypeface);
		settingText1.setMaxLines(1);
		settingText2.setMaxLines(1);
		settingText3.setMaxLines(1);
		settingText4.setMaxLines(1);
		settingText5.setMaxLines(1);

		titleSettingText.setMaxLines(1);
		reloadText.setMaxLines(1);

		// These are the same values as the slow mode toggle's normal branch, matching
		// slowModeEnabled = false below.
		rotateDuration = 1100;
		translateDuration = 500;
		animBaseDuration = 160;
		vibrateDuration = 75;
		fireDelay = 80;
		frameDuration = 80;
		translateStartOffset = 300;

		// Requests an ad with the emulator registered as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Initial toggles: frame animation and vibration on; torch, grid mode and slow mode off.
		flashEnabled = false;
		frameAnimEnabled = true;
		gridEnabled = false;
		idleFlag = false;
		vibrateEnabled = true;
		slowModeEnabled = false;

		// SoundPool(2 streams, AudioManager.STREAM_MUSIC, quality 0). This matches
		// setVolumeControlStream, so the volume keys control these sounds.
		shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		dryShotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadReadySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		magazineCloseSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// load returns the id that play needs; each pool holds a single sound, so these ids only
		// mean something in their own pool.
		shotSoundId = shotSound.load(this, R.raw.amx_shot, 1);
		dryShotSoundId = dryShotSound.load(this, R.raw.amx_dry_shot, 1);
		reloadPullSoundId = reloadSound.load(this, R.raw.amx_reload_pull, 1);
		magazineOpenSoundId = reloadReadySound.load(this,
				R.raw.amx_open_magazin, 1);
		magazineCloseSoundId = magazineCloseSound.load(this,
				R.raw.amx_close_magazine, 1);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		getSystemService(AUDIO_SERVICE);
		reloadText.setVisibility(View.INVISIBLE);
		reloadCount = 1;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Tapping the RELOAD text refills through ReloadClickListener, which can also show an
		// interstitial.
		reloadText.setOnClickListener(new ReloadClickListener(this));

		shotButton.setOnTouchListener(new FireTouchListener(this));
		// FireTouchListener ignores a press while the button is unclickable, so nothing fires
		// before the delayed fill below.
		shotButton.setClickable(false);
		connectionIcon.setVisibility(ImageView.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);
		// fillMagazine sizes icons from gunImage's measured size, so the first fill waits 500 ms
		// for layout, and shotButton is unlocked in the same step.
		gunImage.postDelayed(new Runnable() {
			public void run() {
				fillMagazine(ammoLeft, ammoDrawable);
				shotButton.setClickable(true);
				// If the fill did not produce exactly magazineSize icons (a refill came first),
				// the icons are cleared, ammoLeft is reset to full and one full set is drawn.
				if (ammoLayout.getChildCount() != magazineSize) {
					ammoLayout.removeAllViews();
					shotButton.setClickable(true);
					magazineImage.setClickable(true);
					ammoLeft = magazineSize;
					fillMagazine(ammoLeft, ammoDrawable);
				}
			}
		}, 500);

	}

	/**
	 * Releases every SoundPool and destroys the banner view before the activity goes.
	 */
	@Override
	protected void onDestroy() {
		shotSound.release();
		dryShotSound.release();
		reloadSound.release();
		reloadReadySound.release();
		magazineCloseSound.release();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The menu key toggles the sliding menu and is consumed; every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * autoPause stops the active streams of each pool, and onResume's autoResume restarts them.
	 */
	@Override
	protected void onPause() {
		shotSound.autoPause();
		dryShotSound.autoPause();
		reloadSound.autoPause();
		reloadReadySound.autoPause();
		magazineCloseSound.autoPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Camera.open() returns null on devices without a back-facing camera
		if (camera != null) {
			// Nulled after release, so onResume reopens it and ejectShell and FlashOffRunnable
			// leave it alone in the meantime.
			camera.release();
			camera = null;
		}
	}

	/**
	 * Written by ejectShell before each torch shot and reused by FlashOffRunnable to set the flash
	 * mode off.
	 */
	Camera.Parameters cameraParams;

	/**
	 * The torch path is skipped while camera is null (not open in onResume). The shell view is added
	 * to caura_lay, which keeps at most 3 shells: the oldest, at index 0, is removed once more
	 * than 2 are present.
	 */
	@TargetApi(11)
	final void ejectShell() {
		// The torch stays lit for flashOffDelay (50 ms) per shot; FlashOffRunnable is posted on a
		// Handler of the calling thread, which is the UI thread here.
		if (packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& flashEnabled && camera != null) {
			cameraParams = camera.getParameters();
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(cameraParams);
			camera.startPreview();
			new Handler().postDelayed(new FlashOffRunnable(this), flashOffDelay);
		}
		Random random = new Random();
		// put shell image
		ImageView bulletImage = new ImageView(this);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				shellWidth, shellHeight);
		imgParams.leftMargin = shellLeftMargin;
		imgParams.topMargin = shellTopMargin;
		bulletImage.setLayoutParams(imgParams);
		bulletImage.setImageResource(R.drawable.amx_ammo_shll);
		if (Build.VERSION.SDK_INT >= 11) {
			// Random tilts of -50 to -1 degrees around both axes, applied only from API 11.
			bulletImage.setRotationX(random.nextInt(50) - 50);
			bulletImage.setRotationY(random.nextInt(50) - 50);
		}
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.caura_lay);
		if (parentLayout.getChildCount() > 2)
			parentLayout.removeViewAt(0);
		parentLayout.addView(bulletImage);
		fireAnimSet = new AnimationSet(true);
		// First movement: x goes from 0 to between 0 and -179 dp, and y from 0 to between -40 and
		// -138 dp; for example nextInt(50) = 10 gives y = -(30 * 2) = -60 dp, which is 120 px at
		// density 2.
		bulletTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0
				* density, Animation.ABSOLUTE, -random.nextInt(180)
				* density, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, (random.nextInt(50) + 20) * -2 * density);
		bulletTranslate.setDuration(translateDuration);
		// Second movement, in parent units and starting after translateStartOffset: x ends between
		// -0.4 and 0.1 parent widths (0.1 minus up to a half) and y ends 2 to 3 parent heights
		// down, carrying the shell out of view.
		shellTranslate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, +0.1f + random.nextFloat()
						/ -2,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 2.00f + random.nextFloat());
		// Spins the shell about its centre from -2 to -1360 degrees, 6 times in all through
		// setRepeatCount(5).
		shellRotate = new RotateAnimation(-2, -1360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		shellRotate.setInterpolator(new AccelerateDecelerateInterpolator());
		shellRotate.setDuration(rotateDuration);
		shellRotate.setRepeatMode(Animation.RESTART);
		shellRotate.setStartOffset(-random.nextInt(550));
		shellRotate.setRepeatCount(5);
		shellTranslate.setStartOffset(translateStartOffset);
		shellTranslate.setDuration(translateDuration);
		fireAnimSet.addAnimation(shellRotate);
		fireAnimSet.addAnimation(shellTranslate);
		fireAnimSet.addAnimation(bulletTranslate);
		// AnimationSet(true) shares this interpolator with its children; with translateDuration
		// 500 and offset 300, the shell rises from 0 to 500 ms and falls from 300 to 800 ms.
		fireAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// fillAfter keeps the shell at its end point, and the view stays in caura_lay until later
		// shots push it out.
		fireAnimSet.setFillAfter(true);
		bulletImage.startAnimation(fireAnimSet);

	}

	/**
	 * autoResume restarts the streams that onPause's autoPause stopped, and the banner resumes
	 * before the camera is reopened below.
	 */
	@Override
	protected void onResume() {
		shotSound.autoResume();
		dryShotSound.autoResume();
		reloadSound.autoResume();
		reloadReadySound.autoResume();
		magazineCloseSound.autoResume();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// Reopened on every resume because onPause releases it. Left null while another app
		// holds the camera or the phone has none: the torch is then skipped.
		if (camera == null)
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
			}
	}

	/**
	 * Never consumes an event: returning false lets the view's own handling go on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		}
		return false;
	}

	/**
	 * Runs on every focus gain and loss and recomputes all geometry from the measured gun image
	 * and main layout. Vertical positions assume the gun image is centred in the screen height:
	 * gunTopOffset is (height - gunImageHeight) / 2, for example (1080 - 600) / 2 = 240.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int height = metric.heightPixels; // высота экрана
		final float gunImageWidth;
		gunImageWidth = gunImage.getMeasuredWidth();
		float gunImageHeight = gunImage.getMeasuredHeight();
		gunLayout.getMeasuredWidth();
		// Runs only while ad_lay has fewer than 2 children. The icon height is 1.5 percent of the
		// gun image width (15 px for 1000 px), and the icon becomes visible only with a connected
		// active network; nothing here hides it again.
		if (adLayout.getChildCount() < 2) {
			RelativeLayout.LayoutParams conn = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) (gunImageWidth * 0.01509965f));
			connectionIcon.setLayoutParams(conn);

			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			boolean connected = nInfo != null && nInfo.isConnected();
			if (connected)
				connectionIcon.setVisibility(ImageView.VISIBLE);
		}
		// magazine Location and size
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.100408f),
				(int) (gunImageHeight * 0.3707354f));
		params.leftMargin = (int) (gunImageWidth * 0.4100292f);
		float gunTopOffset = (height - gunImageHeight) / 2;
		// Magazine top, for example 240 + 600 * 0.5123653 - 1 = 546.4, cast to 546.
		params.topMargin = (int) (gunTopOffset + gunImageHeight * 0.5123653f - 1);
		magazineImage.setLayoutParams(params);
		// ok image location and size
		RelativeLayout.LayoutParams ok = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.01703364f),
				(int) (gunImageHeight * 0.0711695f));
		ok.leftMargin = (int) (gunImageWidth * 0.3449182f);
		ok.topMargin = (int) (gunTopOffset + gunImageHeight * 0.5457627f - 1);
		okImageView.setLayoutParams(ok);
		// Shoot button size and location
		RelativeLayout.LayoutParams fire = new RelativeLayout.LayoutParams(
				(int) (gunImageWidth * 0.09203364f),
				(int) (gunImageHeight * 0.2871695f));
		fire.leftMargin = (int) (gunImageWidth * 0.3209182f);
		fire.topMargin = (int) (gunTopOffset + gunImageHeight * 0.4507627f - 1);
		shotButton.setLayoutParams(fire);

		// shell size and location
		shellWidth = (int) (gunImageWidth * 0.097909f);
		shellHeight = (int) (gunImageHeight * 0.0324593f);
		shellLeftMargin = (int) (gunImageWidth * 0.3954292f);
		shellTopMargin = (int) (gunTopOffset + gunImageHeight * 0.3999009f - 1);
		float display2 = mainLayout.getMeasuredWidth();
		float display3 = mainLayout.getMeasuredHeight();
		float display4 = mainLayout.getMeasuredWidth();
		float display5 = mainLayout.getMeasuredHeight();
		float display6 = mainLayout.getMeasuredWidth();
		// The menu is 30 percent of the main layout width, or 40 percent at 700 px or less: 1280
		// gives 384 px and 640 gives 256 px.
		FrameLayout.LayoutParams scrollsize = new FrameLayout.LayoutParams(
				(int) (display6 * 0.3000364f),
				FrameLayout.LayoutParams.MATCH_PARENT);
		menuScroll.setLayoutParams(scrollsize);
		if (display6 <= 700) {
			FrameLayout.LayoutParams scrollsize1 = new FrameLayout.LayoutParams(
					(int) (display6 * 0.4000364f),
					FrameLayout.LayoutParams.MATCH_PARENT);
			menuScroll.setLayoutParams(scrollsize1);
		}

		// Each toggle button is 24.3 percent wide and 14.1 percent high, stacked BELOW the
		// previous one with the same top margin, which includes half the gap between the screen
		// and layout heights.
		RelativeLayout.LayoutParams button1 = new RelativeLayout.LayoutParams(
				(int) (display2 * 0.2426036f), (int) (display3 * 0.1411695f));
		button1.topMargin = (int) (display3 * 0.017963f + (height - display3)
				/ 2 - 1);
		gridCheckButton.setLayoutParams(button1);
		RelativeLayout.LayoutParams button2 = new RelativeLayout.LayoutParams(
				(int) (display2 * 0.2426036f), (int) (display3 * 0.14117f));
		button2.addRule(RelativeLayout.BELOW, R.id.bup1);
		button2.topMargin = (int) (display3 * 0.017963f + (height - display3)
				/ 2 - 1);
		flashCheckButton.setLayoutParams(button2);
		RelativeLayout.LayoutParams button3 = new RelativeLayout.LayoutParams(
				(int) (display2 * 0.2426036f), (int) (display3 * 0.14117f));
		button3.addRule(RelativeLayout.BELOW, R.id.bup2);
		button3.topMargin = (int) (display3 * 0.017963f + (height - display3)
				/ 2 - 1);
		slowModeCheckButton.setLayoutParams(button3);
		RelativeLayout.LayoutParams button4 = new RelativeLayout.LayoutParams(
				(int) (display2 * 0.2426036f), (int) (display3 * 0.14117f));
		button4.addRule(RelativeLayout.BELOW, R.id.bup3);
		button4.topMargin = (int) (display3 * 0.017963f + (height - display3)
				/ 2 - 1);
		vibrateCheckButton.setLayoutParams(button4);
		RelativeLayout.LayoutParams button5 = new RelativeLayout.LayoutParams(
				(int) (display2 * 0.2426036f), (int) (display3 * 0.14117f));
		button5.addRule(RelativeLayout.BELOW, R.id.bup4);
		button5.topMargin = (int) (display3 * 0.017963f + (height - display3)
				/ 2 - 1);
		frameCheckButton.setLayoutParams(button5);

		RelativeLayout.LayoutParams setting_text1 = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.9926037f), (int) (display5 * 0.18117f));

		settingText1.setLayoutParams(setting_text1);
		RelativeLayout.LayoutParams setting_text2 = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.5926036f), (int) (display5 * 0.0911695f));
		setting_text2.addRule(RelativeLayout.BELOW, R.id.tv1);
		setting_text2.topMargin = (int) (display5 * 0.0269627f
				+ (height - display5) / 2 - 1);
		settingText2.setLayoutParams(setting_text2);
		RelativeLayout.LayoutParams setting_text3 = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.5926036f), (int) (display5 * 0.0911695f));
		setting_text3.addRule(RelativeLayout.BELOW, R.id.tv2);
		setting_text3.topMargin = (int) (display5 * 0.0649627f
				+ (height - display5) / 2 - 1);
		settingText3.setLayoutParams(setting_text3);
		RelativeLayout.LayoutParams setting_text4 = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.5926036f), (int) (display5 * 0.0911695f));
		setting_text4.addRule(RelativeLayout.BELOW, R.id.tv3);
		setting_text4.topMargin = (int) (display5 * 0.0689627f
				+ (height - display5) / 2 - 1);
		settingText4.setLayoutParams(setting_text4);
		RelativeLayout.LayoutParams setting_text5 = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.5926036f), (int) (display5 * 0.0911695f));
		setting_text5.addRule(RelativeLayout.BELOW, R.id.tv5);
		setting_text5.topMargin = (int) (display5 * 0.0659627f
				+ (height - display5) / 2 - 1);
		settingText5.setLayoutParams(setting_text5);
		// Text sizes in sp scale with layout width: above 1300 px the width is divided by 80 (1920
		// gives 24), otherwise by 40 (1280 gives 32), and at 680 px or less the divide-by-25 set
		// replaces the divide-by-40 one (640 gives 25.6).
		if (display2 > 1300) {
			settingText1.setTextSize(1.0f * display4 / 80);
			settingText2.setTextSize(1.0f * display4 / 80);
			settingText3.setTextSize(1.0f * display4 / 80);
			settingText4.setTextSize(1.0f * display4 / 80);
			settingText5.setTextSize(1.0f * display4 / 80);
			titleSettingText.setTextSize(1.0f * display4 / 62);
			reloadText.setTextSize(1.0f * display4 / 57);
		} else {
			settingText1.setTextSize(1.0f * display4 / 40);
			settingText2.setTextSize(1.0f * display4 / 40);
			settingText3.setTextSize(1.0f * display4 / 40);
			settingText4.setTextSize(1.0f * display4 / 40);
			settingText5.setTextSize(1.0f * display4 / 40);
			titleSettingText.setTextSize(1.0f * display4 / 32);
			reloadText.setTextSize(1.0f * display4 / 25);
		}
		if (display2 <= 680) {
			settingText1.setTextSize(1.0f * display4 / 25);
			settingText2.setTextSize(1.0f * display4 / 25);
			settingText3.setTextSize(1.0f * display4 / 25);
			settingText4.setTextSize(1.0f * display4 / 25);
			settingText5.setTextSize(1.0f * display4 / 25);
			titleSettingText.setTextSize(1.0f * display4 / 15);
			reloadText.setTextSize(1.0f * display4 / 10);
		}
		RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The options bar begins 77.9 percent down the main layout and, like the buttons, is
		// offset by half the height gap.
		optionsLayoutParams.topMargin = (int) (0.7789627f * display5 + (height - display5)
				/ 2 - 1);
		optionsLayout.setLayoutParams(optionsLayoutParams);
		RelativeLayout.LayoutParams opbuttonParams = new RelativeLayout.LayoutParams(
				(int) (display4 * 0.19236363f), (int) (display5 * 0.30236363f));
		opbuttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsButton.setLayoutParams(opbuttonParams);
		// Muzzle animation geometry that playFrameAnimation reads.
		frameWidth = (int) (gunImageWidth * 0.14410365f);
		frameHeight = (int) (gunImageHeight * 0.3500819f);
		frameLeftMargin = (int) (gunImageWidth * 0.8590819f);
		frameTopMargin = (int) (gunTopOffset + gunImageHeight * 0.2340627f - 1);
		itemWidth = (int) (gunImageWidth * 0.02410364f);
		itemHeight = (int) (gunImageHeight * 0.1000819f);

	}
}
