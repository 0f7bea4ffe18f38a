/*
 * Simulates a handheld firearm on one screen, with held-down firing, an ammunition counter drawn
 * as icons, reloads and a side menu of toggles. onCreate binds the views, sets the default
 * timings, loads four SoundPools and installs a touch listener on shootButton. While the button is
 * held, that listener's Handler reposts a runnable that fires one shot per tick. Each shot
 * combines playOkAnimation, playFireEffect (torch pulse and an ejected shell), animateRecoil
 * (which also triggers showFrameAnimation), vibrateAndPulse and a sound, and removes the last icon
 * from bulletContainer so that its child count follows bulletsLeft. onWindowFocusChanged derives
 * every position from the gun image's measured size and stores the shell and frame geometry that
 * the effects read later. A tap on the magazine or on the reload text refills the magazine,
 * redraws the icons and runs reload, whose animation blocks new presses until it ends.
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
import android.util.Log;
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
 * A weapon screen. Holding shootButton fires at fireRepeatDelay intervals, and each shot removes a
 * bullet icon from bulletContainer. A side menu toggles infinite ammo, flashlight, timings,
 * vibration and animations.
 */
public class Sar_12 extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * The last Camera.Parameters read by playFireEffect; the delayed torch-off runnable changes
	 * the flash mode on this same object, so a later shot replaces what it uses.
	 */
	Camera.Parameters params;
	/**
	 * Played when the reload animation starts; the stream id it returns is kept in reloadStreamId.
	 */
	SoundPool reloadPool;
	/**
	 * Toggled by bup1. While true, the repeat runnable fires the effects but removes no icon and
	 * leaves bulletsLeft unchanged.
	 */
	boolean infiniteAmmo;

	/**
	 * showFrameAnimation raises frameIndex before reading, so starting from index 0 the shots use
	 * gunf2, gunf1, gunf1 and then repeat that cycle.
	 */
	private static final int[] gunFrames = {R.drawable.gunf1, R.drawable.gunf2, R.drawable.gunf1};
	
	/**
	 * Shown once bulletsLeft reaches 0; while it is visible the repeat runnable fires nothing.
	 * fillMagazine hides it again, and tapping it reloads.
	 */
	TextView reloadText;
    private TextView titleText;
	private ImageView gunImage;
	private ImageView bulletImage;
	private ImageButton bulletToggleButton;
	private ImageButton flashToggleButton;
	private ImageButton slowModeButton;
	private ImageButton vibrateButton;
	private ImageButton animationButton;
	private ImageButton optionsButton;
	
	/**
	 * Placed over the gun in onWindowFocusChanged. A tap reloads, and the reload animation runs on
	 * this view and keeps it unclickable until the animation ends.
	 */
	ImageView magazineButton;
	/**
	 * Holds one ImageView per remaining bullet. A shot removes the child at index bulletsLeft - 1,
	 * which is the icon added last as long as the child count equals bulletsLeft.
	 */
	RelativeLayout bulletContainer;
	/**
	 * Its clickable flag gates new presses in the touch listener. It is cleared until the first
	 * fill and during a reload animation, and set again when those end.
	 */
	Button shootButton;
	private RelativeLayout gunLayout;
    private ImageView okImage;
	/**
	 * Refers to this activity and is used only to reach the PackageManager.
	 */
	private Context hostContext; 
    /**
     * The container that animateRecoil shifts and tilts for each shot.
     */
    private RelativeLayout recoilLayout;

	/**
	 * Hidden in onCreate, and shown by onWindowFocusChanged only when adLayout has fewer than two
	 * children and a connected network exists.
	 */
	private ImageView networkBanner;

    /**
     * Shown for 50 ms by vibrateAndPulse on each shot while ammunition remains.
     */
    ImageView hitMarkerView;
 
    /**
     * Chooses the start of animateRecoil: true begins with the swing set, false goes straight to
     * the return set. A swing start sets it to false and a return end sets it to true. It begins
     * false, so the first shot plays only the return set.
     */
    boolean recoilReversed;
    /**
     * Image resource that fillMagazine gives to each bullet icon.
     */
    int bulletDrawable = R.drawable.bullet3b;

    private RelativeLayout mainLayout;   
    private RelativeLayout optionsLayout;     
    /**
     * Used only through hide() and toggle(), from the back key, the menu key, the options button
     * and taps on mainLayout.
     */
    private SLD slideMenu;
	
    private TextView setting1Text;
    private TextView setting2Text;
    private TextView setting3Text;

    private TextView setting5Text;
    private TextView setting6Text;

	private Typeface typeface;  

    private RelativeLayout adLayout;
    private ScrollView menuScroll;

    /**
     * Toggled by bup2 and off at start; playFireEffect pulses the torch only while it is true.
     */
    private boolean flashlightEnabled;
    /**
     * Length in ms of one shell spin cycle and of the shell's flight: 1100 and 400 by default,
     * 4400 and 2400 with bup3 on.
     */
    private int shellSpinDuration, shellDuration;
    /**
     * When false, showFrameAnimation still advances frameIndex but adds no overlay.
     */
    private boolean animationsEnabled;

	private boolean unusedFlag;

	/**
	 * Delay in ms between held-fire shots, and also before the first shot after a press: 100 by
	 * default, 500 with bup3 on.
	 */
	int fireRepeatDelay;
	/**
	 * Display time in ms of each frame in showFrameAnimation. Both bup3 states set it to 80.
	 */
	private int frameDuration;

	/**
	 * Geometry of each ejected shell, computed in onWindowFocusChanged from the gun image. The
	 * fields stay 0 until that method has run.
	 */
	private int shellLeft, shellTop, shellWidth, shellHeight;
	/**
	 * Vibration length and recoil base duration in ms: 75 and 160 by default, 150 and 640 with
	 * bup3 on.
	 */
	private int vibrateMs, recoilDuration;
	private boolean vibrationEnabled;
	/**
	 * Toggled by bup3. It selects the long timings and the second recoil branch in animateRecoil.
	 */
	private boolean slowMode;
	
    /**
     * Opened in onResume and released and nulled in onPause. It stays null if opening failed.
     */
    Camera camera = null;

    private AdView adView;
    private Typeface reloadTypeface;

	/**
	 * Counts down one per shot and is reset to magazineSize on each reload. The repeat runnable
	 * stops shooting at 0, so the count does not drop below 0 there.
	 */
	int bulletsLeft = 30;
	/**
	 * fillMagazine divides by this, so a count of 30 gives one row of 30 icons.
	 */
	int magazineSize = 30;

	/**
	 * Each starting value of 1 is replaced in onCreate by the id that the matching pool's load
	 * returns.
	 */
	int shotSoundId = 1;
	int emptySoundId = 1;
	int chamberSoundId = 1;
	int reloadSoundId = 1;
    /**
     * Stream ids that play returned at the start and at the end of the reload animation.
     */
    int reloadStreamId;
    int chamberStreamId;

	/**
	 * Each sound has its own pool, so shot, empty, chamber and reload sounds do not compete for
	 * the same two-stream limit.
	 */
	SoundPool shotPool;

	SoundPool emptyPool;
	SoundPool chamberPool;
	
	/**
	 * Index into gunFrames, kept between shots so the frames cycle.
	 */
	private int frameIndex = 0;
	/**
	 * How long in ms the torch stays on per shot before the posted runnable turns it off.
	 */
	private static int flashOffDelayMs = 40;

	private PackageManager packageManager;

	/**
	 * Set to 1 in onCreate and raised on each magazine tap or reload-text tap.
	 */
	int reloadCount;
	/**
	 * Set when a return set starts and when a swing set ends.
	 */
	boolean recoilPending;
	/**
	 * True at start and again each time reload runs its animation. A reload-text tap clears it, so
	 * A_main.reloadClicks is counted once per such reload.
	 */
	boolean needsReload = true;
	/**
	 * Number of frame-animation overlays now in finalAnim: raised when one is added and lowered
	 * when its removal runnable runs.
	 */
	int activeShellCount;
	private Vibrator vibrator;

    /**
     * Geometry of the frame overlay and of the bullet icons, set in onWindowFocusChanged.
     * fillMagazine then replaces bulletWidth and bulletHeight with its own ratios.
     */
    private AnimationDrawable frameAnimation;
    private int frameWidth;
    private int frameHeight;
    private int frameLeft;
    private int frameTop;
    private int bulletWidth;
    private int bulletHeight;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showFrameAnimation() {

		// The index is raised before the wrap check, so it always stays in 0..gunFrames.length - 1
		// when read below.
		frameIndex++;

		if (frameIndex >= gunFrames.length) {
			frameIndex = 0;
		}

		int frameResId = gunFrames[frameIndex];

        // The one-shot sequence has 20 frames: the chosen gun frame, then fram_21 down to fram_4,
        // with fram_16 shown twice.
        if (animationsEnabled) {
            frameAnimation = new AnimationDrawable();
            frameAnimation.setOneShot(true);

            frameAnimation.addFrame(getResources().getDrawable(frameResId), frameDuration);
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

            // Each call makes its own view and wrapper layout, so overlays from rapid shots
            // overlap and are each removed by their own runnable.
            final ImageView frameView = new ImageView(this);
            final RelativeLayout layout = new RelativeLayout(this);

            // Size and margins come from onWindowFocusChanged, so before it has run the overlay
            // has zero size at the top left.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameWidth, frameHeight);

            params.topMargin = frameTop;
            params.leftMargin = frameLeft;

            frameView.setLayoutParams(params);

            final Random random = new Random();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // nextInt(20) - 1 gives a tilt between -1 and 18 degrees for each overlay.
                frameView.setRotation(random.nextInt(20) - 1);
            }

            activeShellCount++;

            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            final RelativeLayout finalAnimationLayout = (RelativeLayout) findViewById(R.id.finalAnim);

            finalAnimationLayout.addView(layout);

            layout.addView(frameView);

            frameView.setBackgroundDrawable(frameAnimation);

            frameAnimation.setVisible(false, true);
            // With setOneShot(true) the drawable stops on its last frame, and the delayed runnable
            // below then removes it.
            frameAnimation.start();

            final Sar_12 activity = this;

            // The view is hidden, and its layout removed from finalAnim, after frameDuration * 21
            // ms, one frame longer than the 20 frames added above: with frameDuration 80 that is
            // 1680 ms against a 1600 ms sequence. activeShellCount, raised before the view was
            // added, drops here.
            frameView.postDelayed(new Runnable() {
                public final void run() {
                    frameView.setVisibility(View.INVISIBLE);
                    finalAnimationLayout.removeView(layout);
                    activity.activeShellCount--;
                }
            }, frameDuration * 21);
        }
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void playOkAnimation() {
        // Runs the translate2 animation on okImage. The repeat runnable calls this on each tick
        // that fires, and again when the magazine runs empty.
        Animation translateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate2);
        this.okImage.startAnimation(translateAnimation);
	}
	
	final void vibrateAndPulse() {
        // The vibration happens whether or not ammunition remains. Only the hit marker depends on
        // bulletsLeft.
        if (this.vibrationEnabled) {
            this.vibrator.vibrate(this.vibrateMs);
        }

        // In the normal path this runs before bulletsLeft is lowered, so the last shot of a
        // magazine, with bulletsLeft 1, still shows the marker.
        if (this.bulletsLeft > 0) {
            this.hitMarkerView.setVisibility(View.VISIBLE);

            final Sar_12 activity = this;
            this.hitMarkerView.postDelayed(new Runnable() {
                public final void run() {
                    activity.hitMarkerView.setVisibility(View.INVISIBLE);
                }
            }, 50L);
        }
    }
	
	/**
	 * Each branch builds a swing set and a return set. The swing moves recoilLayout 10 px left and
	 * tilts it 0.5 degrees about a pivot at its left edge and twice its height; the return set
	 * undoes both. When the swing is played it chains into the return set, and a frame overlay is
	 * drawn once per shot in either path.
	 */
	final void animateRecoil() {

        if (!slowMode) {

            AnimationSet swingSet = new AnimationSet(true);
            AnimationSet returnAnimationSet = new AnimationSet(true);

            RotateAnimation rotateForward = new RotateAnimation(0.0F, -0.5F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF,  2.0F);

            TranslateAnimation translateForward = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -10.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);

            // The swing lasts recoilDuration / 2 and the return recoilDuration + 150 ms. That is
            // 80 ms and 310 ms with the default 160, and 320 ms and 790 ms with the 640 set by the
            // bup3 toggle.
            translateForward.setDuration(recoilDuration / 2);
            rotateForward.setDuration(recoilDuration / 2);

            swingSet.addAnimation(rotateForward);
            swingSet.addAnimation(translateForward);

            // Without fill-after, recoilLayout is drawn at its layout position again once a set
            // ends; fill-before applies the start transform from the first frame.
            swingSet.setFillAfter(false);
            swingSet.setFillBefore(true);

            RotateAnimation rotateBack = new RotateAnimation(-0.5F, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF,  2.0F);

            TranslateAnimation translateBack = new TranslateAnimation(Animation.ABSOLUTE, -10.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);

            translateBack.setDuration(recoilDuration + 150);
            rotateBack.setDuration(recoilDuration + 150);

            returnAnimationSet.addAnimation(rotateBack);
            returnAnimationSet.addAnimation(translateBack);

            returnAnimationSet.setFillAfter(false);
            returnAnimationSet.setFillBefore(true);

            // With recoilReversed false, showFrameAnimation is called here directly, because no
            // swing start will call it.
            if (recoilReversed) {
                this.recoilLayout.startAnimation(swingSet);
            } else {
                this.recoilLayout.startAnimation(returnAnimationSet);
                showFrameAnimation();
            }

            final Sar_12 activity = this;

            // The swing's start draws the frame overlay and clears recoilReversed, and its end
            // hands over to the return set.
            swingSet.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationEnd(Animation swingAnim) {
                    activity.recoilLayout.startAnimation(returnAnimationSet);
                    activity.recoilPending = true;
                    recoilLayout.startAnimation(returnAnimationSet);
                }

                public void onAnimationRepeat(Animation swingAnim) {
                }

                public final void onAnimationStart(Animation swingAnim) {
                    activity.recoilReversed = false;
                    activity.showFrameAnimation();
                }
            });

            // Setting recoilReversed at the return end makes the next shot start with the swing.
            returnAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationEnd(Animation returnAnim) {
                    activity.recoilReversed = true;
                }

                public void onAnimationRepeat(Animation returnAnim) {
                }

                public final void onAnimationStart(Animation returnAnim) {
                    activity.recoilPending = true;
                }
            });

            // Ends the normal path so the slowMode branch below does not run as well.
            return;
        }

        // This is the same recoil as above, used when slowMode is on. Here the return set's end
        // also makes shootButton clickable again, and its rotation runs 50 ms shorter than its
        // translation.
        AnimationSet swingSet = new AnimationSet(true);
        AnimationSet returnAnimationSet = new AnimationSet(true);

        RotateAnimation rotateForward = new RotateAnimation(0.0F, -0.5F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF,  2.0F);

        TranslateAnimation translateForward = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -10.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);

        translateForward.setDuration(recoilDuration / 2);
        rotateForward.setDuration(recoilDuration / 2);

        swingSet.addAnimation(rotateForward);
        swingSet.addAnimation(translateForward);

        swingSet.setFillAfter(false);
        swingSet.setFillBefore(true);

        RotateAnimation rotateBack = new RotateAnimation(-0.5F, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.RELATIVE_TO_SELF,  2.0F);

        TranslateAnimation translateBack = new TranslateAnimation(Animation.ABSOLUTE, -10.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);

        translateBack.setDuration(recoilDuration + 150);
        // With recoilDuration 640 the rotation back takes 740 ms and the translation 790 ms; with
        // 160 they take 260 and 310 ms.
        rotateBack.setDuration(recoilDuration + 100);

        returnAnimationSet.addAnimation(rotateBack);
        returnAnimationSet.addAnimation(translateBack);

        returnAnimationSet.setFillAfter(false);
        returnAnimationSet.setFillBefore(true);

        if (recoilReversed) {
            this.recoilLayout.startAnimation(swingSet);
        } else {
            this.recoilLayout.startAnimation(returnAnimationSet);
            showFrameAnimation();
        }

        final Sar_12 activity = this;
        swingSet.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation swingAnim) {
                activity.recoilLayout.startAnimation(returnAnimationSet);
                activity.recoilPending = true;
            }

            public void onAnimationRepeat(Animation swingAnim) {
            }

            public final void onAnimationStart(Animation swingAnim) {
                activity.recoilReversed = false;

                activity.showFrameAnimation();
            }
        });

        returnAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation returnAnim) {
                activity.shootButton.setClickable(true);
                activity.recoilReversed = true;
            }

            public void onAnimationRepeat(Animation returnAnim) {
            }

            public final void onAnimationStart(Animation returnAnim) {
                activity.recoilPending = true;
            }
        });
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void playFireEffect() {
        // One Random per shot supplies the shell's tilt, its spin phase and its landing point.
        final Random random = new Random();

        // The torch pulse uses the camera opened in onResume, and is skipped while there is none.
        // It stays on for flashOffDelayMs, 40 ms, then the posted runnable switches it off with
        // the same params, unless onPause has released the camera by then.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashlightEnabled
                && camera != null) {
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            // The preview is started on each torch pulse, after the flash mode has been set.
            camera.startPreview();

            new Handler().postDelayed(new Runnable() {
                @SuppressWarnings("deprecation")
				public final void run() {
                    if (camera != null) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(params);
                    }
                }
            }, flashOffDelayMs);
        }

        // Each shot adds a new shell view at the stored shell geometry, which is 0 until
        // onWindowFocusChanged has run.
        final ImageView shellImageView = new ImageView(this);

        RelativeLayout.LayoutParams shellLayoutParams = new RelativeLayout.LayoutParams(shellWidth, shellHeight);

        shellLayoutParams.leftMargin = shellLeft;
        shellLayoutParams.topMargin = shellTop;

        shellImageView.setLayoutParams(shellLayoutParams);

        shellImageView.setImageResource(R.drawable.bullet3_shll);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // nextInt(70) - 50 gives a tilt between -50 and 19 degrees about both the X and the Y
            // axis.
            shellImageView.setRotationX(random.nextInt(70) - 50);
            shellImageView.setRotationY(random.nextInt(70) - 50);
        }

        RelativeLayout shellContainer = (RelativeLayout) findViewById(R.id.caura_lay);

        // Caps the shells at five: with five present, the oldest at index 0 is removed before the
        // new one is added, leaving five again.
        if (shellContainer.getChildCount() > 4) {
            shellContainer.removeViewAt(0);
        }

        shellContainer.addView(shellImageView);

        AnimationSet shellAnimationSet = new AnimationSet(true);

        // The shell spins from -2 to -1360 degrees around its own centre. RESTART starts anew
        // each cycle, and repeat count 5 gives six cycles of shellSpinDuration ms each.
        RotateAnimation rotateAnimation = new RotateAnimation(-2.0F, -1360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        // The spin speeds up and slows down within each cycle instead of turning at a constant
        // rate.
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setDuration(shellSpinDuration);

        rotateAnimation.setRepeatMode(Animation.RESTART);
        // A negative offset of up to 549 ms starts the spin part way into its first cycle, so
        // shells from successive shots are out of phase.
        rotateAnimation.setStartOffset(-random.nextInt(550));
        rotateAnimation.setRepeatCount(5);

        shellAnimationSet.addAnimation(rotateAnimation);

        // X ends between -0.4 and 0.1 of the parent width from its start, and Y ends 2 to 3 parent
        // heights lower, so the shell drops out of view.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, 
        		Animation.RELATIVE_TO_PARENT, 0.1F + random.nextFloat() / -2.0F, Animation.RELATIVE_TO_PARENT,
        		0.0F, Animation.RELATIVE_TO_PARENT, random.nextFloat() + 2.0F);
        // The flight lasts shellDuration while the spin runs six cycles, 6600 ms by default.
        // Fill-after keeps the shell at its end point, and the view stays in caura_lay until the
        // five-shell cap removes it.
        translateAnimation.setDuration(shellDuration);
        shellAnimationSet.addAnimation(translateAnimation);
        shellAnimationSet.setFillAfter(true);
        shellImageView.startAnimation(shellAnimationSet);
    }
	
	// Lays out the bullet icons in rows below the gun image, chained left to right by view id.
	public final void fillMagazine(int bulletCount, int resourceId) {

        // Example: bulletCount 30 with magazineSize 30 gives rowCount 1 and remainder 0, so one
        // full row of 30 icons is drawn.
        int rowCount = bulletCount / magazineSize;
        int remainingBullets = bulletCount % magazineSize;
        // These measured sizes are 0 before the first layout pass, which would give icons of zero
        // size.
        float gunViewWidth = this.gunImage.getMeasuredWidth();
        float mainLayoutWidth = this.mainLayout.getMeasuredWidth();
        this.reloadText.setVisibility(View.INVISIBLE);
        // Icon ids start at 1000 and rise by one per icon, so each RIGHT_OF rule can name the
        // previous icon as id - 1.
        int idOffset = 1000;
        int anchorViewId = R.id.gunImageView;
        float gunViewHeight = this.gunImage.getMeasuredHeight();

        // Example below 1200 px: a gun width of 1000 px gives icons 26 px wide; wider layouts use
        // the smaller ratio.
        if (mainLayoutWidth >= 1200.0F) {
            bulletWidth = (int) (gunViewWidth * 0.01710364F);
            bulletHeight = (int) (gunViewHeight * 0.1500819F);
        } else {
            bulletWidth = (int) (gunViewWidth * 0.02610364F);
            bulletHeight = (int) (gunViewHeight * 0.2300819F);
        }

        // Rows are counted down. Only the final pass (row 1) is shortened to the remainder, and
        // only when that remainder is not 0.
        for (int row = rowCount; row > 0; row--) {
            int columnCount = magazineSize;
            if (row == 1 && (remainingBullets != 0)) {
                columnCount = Math.min(magazineSize, remainingBullets);
            }

            for (int col = 0; col < columnCount; col++) {
                this.bulletImage = new ImageView(this);
                this.bulletImage.setId(idOffset);
                this.bulletImage.setImageResource(resourceId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        bulletWidth, bulletHeight);
                this.bulletImage.setAdjustViewBounds(true);

                if (col == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else {
                    // getId() is this icon's own id, set above, so subtracting 1 names the icon
                    // added just before it.
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, this.bulletImage.getId() - 1);
                }

                layoutParams.addRule(RelativeLayout.BELOW, anchorViewId);
                this.bulletImage.setLayoutParams(layoutParams);
                this.bulletContainer.addView(this.bulletImage);
                idOffset++;
            }

            // The next row is placed below the last icon of this row.
            anchorViewId = idOffset - 1;
        }
    }
	
	public void onBackPressed() {
        // When hide() returns true the menu is toggled and the activity stays. Otherwise
        // mainLayout is emptied if it has more than five children, and the activity finishes.
        if (!this.slideMenu.hide()) {
            int j = 0;
            while (j < 20) {
                while (mainLayout.getChildCount() > 5) {
                	mainLayout.removeAllViews();
                }
                j++;
            }
            super.onBackPressed();
        } else {
        	this.slideMenu.toggle();
        }
    }
	
	public void onClick(View view) {
        switch (view.getId()) {
        
        case R.id.buttonShot:
			// Shots come from the touch listener, not from here; a plain click only sounds the
			// empty click, and only at 0 rounds.
			if (bulletsLeft == 0) {
				emptyPool.play(emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
			}
			break;

		case R.id.options:
			
			this.slideMenu.toggle();

			// Making mainLayout clickable lets a tap on it reach the main_rel case below, which
			// closes the menu.
			this.mainLayout.setClickable(true);
			
			break;
			
		// Turning infiniteAmmo on also refills the magazine; turning it off keeps the current
		// count.
		case R.id.bup1:
			// Turning infiniteAmmo on clears and redraws the icons, because shots may have removed
			// some of them.
			if (infiniteAmmo) {
				bulletToggleButton.setImageResource(R.drawable.check_offvb);
				infiniteAmmo = false;
			} else {
				bulletToggleButton.setImageResource(R.drawable.checkv_on);
				infiniteAmmo = true;
				bulletsLeft = magazineSize;
				bulletContainer.removeAllViews();
				fillMagazine(bulletsLeft, bulletDrawable);
			}
			break;
			
		case R.id.bup2:
			if (flashlightEnabled) {
				flashToggleButton.setImageResource(R.drawable.check_offvb);
				flashlightEnabled = false;
			} else {
				flashToggleButton.setImageResource(R.drawable.checkv_on);
				flashlightEnabled = true;
			}
			break;
			
		// Toggling on sets the longer timings: shell spin 4400 ms, shell flight 2400 ms, recoil 640
		// ms, vibration 150 ms and a 500 ms shot interval. Toggling off restores the onCreate
		// values. frameDuration is 80 in both.
		case R.id.bup3:
			// The off branch sets the same values that onCreate sets at start.
			if (slowMode) {
				slowModeButton.setImageResource(R.drawable.check_offvb);
				slowMode = false;

				shellSpinDuration = 1100;
				shellDuration = 400;
				recoilDuration = 160;
				vibrateMs = 75;
				fireRepeatDelay = 100;
				frameDuration = 80;
			} else {
				slowModeButton.setImageResource(R.drawable.checkv_on);
				slowMode = true;

				shellSpinDuration = 4400;
				shellDuration = 2400;
				recoilDuration = 640;
				vibrateMs = 150;
				fireRepeatDelay = 500;
				frameDuration = 80;
			}
			break;
			
		case R.id.bup4:
			if (vibrationEnabled) {
				vibrateButton.setImageResource(R.drawable.check_offvb);
				vibrationEnabled = false;
			} else {
				vibrateButton.setImageResource(R.drawable.checkv_on);
				vibrationEnabled = true;
			}
			break;
			
		case R.id.bup5:
			if (animationsEnabled) {
				animationButton.setImageResource(R.drawable.check_offvb);
				animationsEnabled = false;
			} else {
				animationButton.setImageResource(R.drawable.checkv_on);
				animationsEnabled = true;
			}
			break;
			
		case R.id.magazin_id:
		// The icons are cleared before fillMagazine, otherwise a second row set would stack on the
		// first. reload then blocks shooting only while its animation runs.
		reloadCount++;
		bulletContainer.removeAllViews();
		bulletsLeft = magazineSize;
		reload();
		fillMagazine(bulletsLeft, bulletDrawable);
		break;
		
		case R.id.main_rel:
			// Toggles only when hide() returns true, and makes mainLayout unclickable again so
			// later taps pass through to this case without effect until options is pressed.
			if(this.slideMenu.hide()){
				this.slideMenu.toggle();
				this.mainLayout.setClickable(false);
			}
	        break;
        }
    }

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.sr21);

		hostContext = this;
		shootButton = (Button) findViewById(R.id.buttonShot);
		float scalingFactor = getResources().getDisplayMetrics().density;
		// Points the hardware volume keys at the music stream, which all four pools play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.packageManager = hostContext.getPackageManager();
		
		bulletContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);
		menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
		recoilLayout = (RelativeLayout) findViewById(R.id.for_anim);

		adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

		recoilLayout = (RelativeLayout) findViewById(R.id.for_anim);
		findViewById(R.id.finalAnim);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
		// The menu holder, cast to SLD; later calls use only hide() and toggle() on it.
		this.slideMenu = (SLD) findViewById(R.id.slideHolder);
		findViewById(R.id.table2);
		findViewById(R.id.table1);
		optionsButton = (ImageButton) findViewById(R.id.options);
		optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
		hitMarkerView = (ImageView) findViewById(R.id.wh_id);
		findViewById(R.id.sdsds);
		this.typeface = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
		
		setting1Text = (TextView) findViewById(R.id.tv1);
		setting2Text = (TextView) findViewById(R.id.tv2);
		setting3Text = (TextView) findViewById(R.id.tv3);

		setting5Text = (TextView) findViewById(R.id.tv5);
		setting6Text = (TextView) findViewById(R.id.tv6);
		titleText = (TextView) findViewById(R.id.title_setting_id);
		
		networkBanner = (ImageView) findViewById(R.id.zzzid);
		bulletToggleButton = (ImageButton) findViewById(R.id.bup1);
		flashToggleButton = (ImageButton) findViewById(R.id.bup2);
		slowModeButton = (ImageButton) findViewById(R.id.bup3);
		vibrateButton = (ImageButton) findViewById(R.id.bup4);
		animationButton = (ImageButton) findViewById(R.id.bup5);
		
        reloadTypeface = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
		
		magazineButton = (ImageView) findViewById(R.id.magazin_id);
		gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
		gunImage = (ImageView) findViewById(R.id.gunImageView);
        this.okImage = (ImageView) findViewById(R.id.ok_imageViewid);
		

		reloadText = (TextView) findViewById(R.id.textViewReload);
		reloadText.setText(R.string.RELOAD);
		
		// The banner is built in code and added to adLayout, which onWindowFocusChanged later
		// checks by child count.
		adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		
		magazineButton.setOnClickListener(this);
		bulletToggleButton.setOnClickListener(this);
		flashToggleButton.setOnClickListener(this);
		slowModeButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		animationButton.setOnClickListener(this);
		shootButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		// Starts unclickable, so taps on the main area do nothing until the options button has
		// opened the menu.
		mainLayout.setClickable(false);

		setting1Text.setTextColor(getResources().getColor(R.color.sva));
		setting2Text.setTextColor(getResources().getColor(R.color.sva));
		setting3Text.setTextColor(getResources().getColor(R.color.sva));

		setting5Text.setTextColor(getResources().getColor(R.color.sva));
		setting6Text.setTextColor(getResources().getColor(R.color.sva));

		setting1Text.setTypeface(typeface);
		setting2Text.setTypeface(typeface);
		setting3Text.setTypeface(typeface);

		setting5Text.setTypeface(typeface);
		setting6Text.setTypeface(typeface);
		titleText.setTypeface(typeface);
		reloadText.setTypeface(reloadTypeface);
		setting1Text.setMaxLines(1);
		setting2Text.setMaxLines(1);
		setting3Text.setMaxLines(1);

		setting5Text.setMaxLines(1);
		setting6Text.setMaxLines(1);

		titleText.setMaxLines(1);
		reloadText.setMaxLines(1);
		
		// Default timings, the same values the bup3 off branch restores.
		this.shellSpinDuration = 1100;
        this.shellDuration = 400;
        this.recoilDuration = 160;
        this.vibrateMs = 75;
        this.fireRepeatDelay = 100;
        this.frameDuration = 80;
		
        // The request marks the emulator as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		flashlightEnabled = false;
		animationsEnabled = true;

	    this.infiniteAmmo = false;
	    this.unusedFlag = false;
	    this.vibrationEnabled = true;
	    this.slowMode = false;
	    
		// Each pool allows two streams at once; a third play while two are running stops one of
		// them.
		shotPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		emptyPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		chamberPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		reloadPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// load returns an id at once while decoding goes on in the background, so a play that
		// comes too early can be silent.
		shotSoundId = shotPool.load(this, R.raw.sar21, 1);

		emptySoundId = emptyPool.load(this, R.raw.empty10, 1);
		chamberSoundId = chamberPool.load(this, R.raw.chamber16, 1);
		reloadSoundId = reloadPool.load(this, R.raw.fn_scar_reload, 1);

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		getSystemService(Context.AUDIO_SERVICE);
		
		reloadText.setVisibility(View.INVISIBLE);
		reloadCount = 1;
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Refills and redraws the magazine. needsReload goes back to true only when reload runs
		// its animation, so with A_main.skipReloadAnimation set only the first tap is counted.
		reloadText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				bulletContainer.removeAllViews();
				bulletsLeft = magazineSize;
				if (needsReload) {
					needsReload = false;

					// At the limit the counter resets to 0 and is then raised to 1 below.
					// A_main.showInterstitial runs 1.2 s after A_main.prepareInterstitial.
					if (A_main.reloadClicks >= A_main.reloadClickLimit) {
						
						A_main.reloadClicks = 0;
						A_main.prepareInterstitial(Sar_12.this);
						new Handler().postDelayed(new Runnable() {
							public final void run() {
								A_main.showInterstitial();
							}
						}, 1200L);
					}

					A_main.reloadClicks++;
				}
				reload();
				reloadCount++;
				fillMagazine(bulletsLeft, bulletDrawable);
			}
		});

		// Keeps firing at fireRepeatDelay intervals while the shoot button is held down.
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			// Non-null exactly while a press is active. It is created on ACTION_DOWN and nulled on
			// lift or cancel.
			Handler handler;

			private Runnable repeatRunnable = new Runnable() {
				public final void run() {

					if (bulletsLeft != 0) {
						if (bulletContainer.getChildCount() >= 0) {
							if (reloadText.getVisibility() == View.INVISIBLE) {

								// Example: with 30 rounds the icon at index 29, the rightmost, is
								// removed.
								int bulletIndex = bulletsLeft - 1;
								playOkAnimation();

								// With infiniteAmmo on, shots neither remove an icon nor lower
								// bulletsLeft.
								if (!infiniteAmmo) {
									if (bulletsLeft >= 0) {
										bulletContainer.removeViewAt(bulletIndex);
									}									
									if (bulletsLeft > 0) {
										playFireEffect();
										animateRecoil();
										vibrateAndPulse();
										shotPool.play(shotSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
									} else {
										emptyPool.play(emptySoundId, 1.0F, 1.0F, 0,
												0, 1.0F);
										Log.d("0ammo", "empty_sound");
									}
									// Going from 1 to 0 here makes the checks below show the
									// reload text and play the empty click once. Later ticks see 0
									// and only repost.
									bulletsLeft--;
								} else {
									// With infiniteAmmo the same effects run in a different order,
									// and bulletsLeft never reaches 0, so the reload text does not
									// appear.
									animateRecoil();
									shotPool.play(shotSoundId, 1.0F, 1.0F, 0, 0,
											1.0F);

									vibrateAndPulse();
									playFireEffect();
								}
							}
							bulletContainer.getChildCount();
							
							if (bulletsLeft == 0) {
								reloadText.setVisibility(View.VISIBLE);
							}
							if (reloadText.getVisibility() == View.VISIBLE && bulletsLeft == 0) {
								playOkAnimation();
								emptyPool.play(emptySoundId, 1.0F, 1.0F, 0, 0, 1.0F);
							}
						}
					}
					// The runnable reposts itself every fireRepeatDelay ms even with an empty
					// magazine. It stops only when ACTION_UP or ACTION_CANCEL removes it.
					handler.postDelayed(this, fireRepeatDelay);
				}
			};

			public final boolean onTouch(View v, MotionEvent event) {

				// handler doubles as the held-down flag. A second ACTION_DOWN while one is pending
				// is consumed, and the first shot fires fireRepeatDelay ms after the press, 100 ms
				// by default. Other actions, and presses while the button is not clickable, return
				// false. A cancelled touch stops the loop as a lift does, and both stop it even while
				// the button is not clickable, e.g. during a reload.
				if (shootButton.isClickable() || event.getAction() != MotionEvent.ACTION_DOWN) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (handler == null) {
							handler = new Handler();
							handler.postDelayed(repeatRunnable, fireRepeatDelay);
							break;
						} else {
							return true;
						}
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						if (handler != null) {
							handler.removeCallbacks(repeatRunnable);
							handler = null;
							break;
						} else {
							return true;
						}
					}

					// Returning false after handling passes the event on to the Button's own touch
					// handling, which is what delivers onClick for buttonShot.
					return false;
				} else {
					return false;
				}
			}
		});

		networkBanner.setVisibility(View.INVISIBLE);
		reloadText.setGravity(Gravity.CENTER);

		// Presses are refused until the delayed first fill below makes the button clickable.
		shootButton.setClickable(false);
        
        final Sar_12 activity = this;

        // fillMagazine reads measured view sizes, so it runs 500 ms after onCreate rather than at
        // once.
        gunImage.postDelayed(new Runnable() {
            public final void run() {
                fillMagazine(activity.bulletsLeft, activity.bulletDrawable);
                
                shootButton.setClickable(true);
                
                // A magazine tap or bup1 before this fill leaves a second set: the icons are then
                // cleared and drawn again once, so they match the full count.
                if (activity.bulletContainer.getChildCount() != activity.magazineSize) {
                    activity.bulletContainer.removeAllViews();
                    activity.shootButton.setClickable(true);
                    activity.magazineButton.setClickable(true);
                    activity.bulletsLeft = activity.magazineSize;
                    fillMagazine(activity.bulletsLeft, activity.bulletDrawable);
                }
            }
        }, 500L);        
        
    }

    protected void onDestroy() {

		// After release the pools cannot play, so no sound call may follow onDestroy.
		shotPool.release();

		emptyPool.release();
		chamberPool.release();
		reloadPool.release();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The menu key opens or closes the side menu and is consumed; every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                slideMenu.toggle();
                return true;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
    
    protected void onPause() {

		// autoPause stops all active streams in each pool, and autoResume in onResume restarts
		// them.
		shotPool.autoPause();
		emptyPool.autoPause();

		chamberPool.autoPause();
		reloadPool.autoPause();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
		// The camera is released and nulled after super.onPause, so a pending torch-off runnable
		// sees null and does nothing.
		if (camera != null) {
			camera.release();
		}
		this.camera = null;
	}

	protected void onResume() {

		shotPool.autoResume();
		emptyPool.autoResume();

		chamberPool.autoResume();
		reloadPool.autoResume();

        if (adView != null) {
            adView.resume();
        }
        
        super.onResume();
		// The camera is reopened only when none is held, and a failed open leaves it null, which
		// playFireEffect checks before using it.
		if (this.camera == null) {
			try {
				this.camera = Camera.open();
			} catch (RuntimeException e) {
				// Another app holds the camera: it stays null and the torch is skipped.
			}
		}
	}

	/**
	 * Returns false for any view, leaving the event to that view's own handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		}

		return false;
	}
	
	/**
	 * Runs on each focus change, on gain and on loss alike, and recomputes the layout from the gun
	 * image's measured size and the screen height. Tops use (screenHeight - imageHeight) / 2 +
	 * imageHeight * f - 1, which treats the image as centred vertically. Example: screen 1080,
	 * image 600 gives a magazineButton top of 240 + 317.6 - 1, cut to 556 px.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

        float imageWidth, imageHeight;
        float menuWidth, menuHeight;
        float optionsWidth, optionsHeight;
        float mainWidth, mainHeight;

        int screenHeight;

        super.onWindowFocusChanged(hasFocus);

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        imageWidth = gunImage.getMeasuredWidth();
        imageHeight = gunImage.getMeasuredHeight();

        gunLayout.getMeasuredWidth();

        if (this.adLayout.getChildCount() < 2) {

            // The banner is 1.5% of the gun image width high, e.g. 15 px for a 1000 px image.
            RelativeLayout.LayoutParams networkBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (imageWidth * 0.01509965f));

            networkBanner.setLayoutParams(networkBannerParams);
            
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                networkBanner.setVisibility(View.VISIBLE);
            } 
        }

        RelativeLayout.LayoutParams magazineButtonParams = new RelativeLayout.LayoutParams((int) (imageWidth * 0.103408f), (int) (imageHeight * 0.4307354f));

        magazineButtonParams.leftMargin = (int) (imageWidth * 0.2204292f);
        magazineButtonParams.topMargin = (int) ((screenHeight - imageHeight) / 2.0f + imageHeight * 0.5293653f - 1.0f);
        magazineButton.setLayoutParams(magazineButtonParams);

        RelativeLayout.LayoutParams okImageParams = new RelativeLayout.LayoutParams((int) (imageWidth * 0.02703364f), (int) (imageHeight * 0.0711695f));

        okImageParams.leftMargin = (int) (imageWidth * 0.4349182f);
        okImageParams.topMargin = (int) ((screenHeight - imageHeight) / 2.0f + imageHeight * 0.5087627f - 1.0f);
        okImage.setLayoutParams(okImageParams);

        RelativeLayout.LayoutParams shootButtonParams = new RelativeLayout.LayoutParams((int) (imageWidth * 0.09203364f), (int) (imageHeight * 0.3271695f));

        shootButtonParams.leftMargin = (int) (imageWidth * 0.4009182f);
        shootButtonParams.topMargin = (int) ((screenHeight - imageHeight) / 2.0f + imageHeight * 0.4407627f - 1.0f);
        shootButton.setLayoutParams(shootButtonParams);

        shellWidth = (int) (imageWidth * 0.069909f);
        shellHeight = (int) (imageHeight * 0.0519593f);

        shellLeft = (int) (imageWidth * 0.2294292f);
        shellTop = (int) ((screenHeight - imageHeight) / 2.0f + imageHeight * 0.4299009f - 1.0f);

        mainHeight = this.mainLayout.getMeasuredHeight();
        mainWidth = this.mainLayout.getMeasuredWidth();

        // The menu and options sizes are both read from mainLayout, so they equal mainWidth and
        // mainHeight.
        menuHeight = this.mainLayout.getMeasuredHeight();
        menuWidth = this.mainLayout.getMeasuredWidth();

        optionsHeight = this.mainLayout.getMeasuredHeight();
        optionsWidth = this.mainLayout.getMeasuredWidth();

        // The menu is 30% of the width, or 40% at 700 px or less: 1280 px gives 384 px and 640 px
        // gives 256 px.
        FrameLayout.LayoutParams menuScrollParams = new FrameLayout.LayoutParams((int) (optionsWidth * 0.3000364f), FrameLayout.LayoutParams.MATCH_PARENT);

        this.menuScroll.setLayoutParams(menuScrollParams);

        if (optionsWidth <= 700.0f) {
            FrameLayout.LayoutParams menuScrollParamsSmall = new FrameLayout.LayoutParams((int) (optionsWidth * 0.4000364f), FrameLayout.LayoutParams.MATCH_PARENT);

            this.menuScroll.setLayoutParams(menuScrollParamsSmall);
        }

        // The five toggles stack through BELOW rules, each with the same top margin, and all are
        // 24% of the main width.
        RelativeLayout.LayoutParams bulletToggleParams = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f), (int) (mainHeight * 0.1411695f));

        bulletToggleParams.topMargin = (int) ((screenHeight - mainHeight) / 2.0f + mainHeight * 0.017963f - 1.0f);
        bulletToggleButton.setLayoutParams(bulletToggleParams);

        RelativeLayout.LayoutParams flashToggleParams = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f), (int) (mainHeight * 0.14117f));

        flashToggleParams.addRule(RelativeLayout.BELOW, R.id.bup1);
        flashToggleParams.topMargin = (int) ((screenHeight - mainHeight) / 2.0f + mainHeight * 0.017963f - 1.0f);
        flashToggleButton.setLayoutParams(flashToggleParams);

        RelativeLayout.LayoutParams slowModeParams = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f), (int) (mainHeight * 0.14117f));

        slowModeParams.addRule(RelativeLayout.BELOW, R.id.bup2);
        slowModeParams.topMargin = (int) ((screenHeight - mainHeight) / 2.0f + mainHeight * 0.017963f - 1.0f);
        slowModeButton.setLayoutParams(slowModeParams);

        RelativeLayout.LayoutParams vibrateParams = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f), (int) (mainHeight * 0.14117f));

        vibrateParams.addRule(RelativeLayout.BELOW, R.id.bup3);
        vibrateParams.topMargin = (int) ((screenHeight - mainHeight) / 2.0f + mainHeight * 0.017963f - 1.0f);
        vibrateButton.setLayoutParams(vibrateParams);

        RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams((int) (mainWidth * 0.2426036f), (int) (mainHeight * 0.14117f));

        animParams.addRule(RelativeLayout.BELOW, R.id.bup4);
        animParams.topMargin = (int) (mainHeight * 0.017963f + (screenHeight - mainHeight) / 2.0f - 1.0f);
        animationButton.setLayoutParams(animParams);

        RelativeLayout.LayoutParams setting1Params = new RelativeLayout.LayoutParams((int) (menuWidth * 0.9926037f), (int) (menuHeight * 0.18117f));

        setting1Text.setLayoutParams(setting1Params);

        RelativeLayout.LayoutParams setting2Params = new RelativeLayout.LayoutParams((int) (menuWidth * 0.5926036f), (int) (menuHeight * 0.0911695f));

        setting2Params.addRule(RelativeLayout.BELOW, R.id.tv1);
        setting2Params.topMargin = (int) ((screenHeight - menuHeight) / 2.0f + menuHeight * 0.0269627f - 1.0f);
        setting2Text.setLayoutParams(setting2Params);

        RelativeLayout.LayoutParams setting3Params = new RelativeLayout.LayoutParams((int) (menuWidth * 0.5926036f), (int) (menuHeight * 0.0911695f));

        setting3Params.addRule(RelativeLayout.BELOW, R.id.tv2);
        setting3Params.topMargin = (int) ((screenHeight - menuHeight) / 2.0f + menuHeight * 0.0649627f - 1.0f);
        setting3Text.setLayoutParams(setting3Params);

        RelativeLayout.LayoutParams setting5Params = new RelativeLayout.LayoutParams((int) (menuWidth * 0.5926036f), (int) (menuHeight * 0.0911695f));

        setting5Params.addRule(RelativeLayout.BELOW, R.id.tv3);
        setting5Params.topMargin = (int) ((screenHeight - menuHeight) / 2.0f + menuHeight * 0.0689627f - 1.0f);
        setting5Text.setLayoutParams(setting5Params);

        RelativeLayout.LayoutParams setting6Params = new RelativeLayout.LayoutParams((int) (menuWidth * 0.5926036f), (int) (menuHeight * 0.0911695f));

        setting6Params.addRule(RelativeLayout.BELOW, R.id.tv5);
        setting6Params.topMargin = (int) ((screenHeight - menuHeight) / 2.0f + menuHeight * 0.0659627f - 1.0f);
        setting6Text.setLayoutParams(setting6Params);

        // setTextSize takes sp. Example: a 1920 px width gives settings at 24 sp, the title at
        // about 31 sp and the reload text at about 34 sp.
        if (mainWidth > 1300.0f) {

            setting1Text.setTextSize(1.0f * menuWidth / 80.0f);
            setting2Text.setTextSize(1.0f * menuWidth / 80.0f);
            setting3Text.setTextSize(1.0f * menuWidth / 80.0f);

            setting5Text.setTextSize(1.0f * menuWidth / 80.0f);
            setting6Text.setTextSize(1.0f * menuWidth / 80.0f);

            titleText.setTextSize(1.0f * menuWidth / 62.0f);
            reloadText.setTextSize(1.0f * menuWidth / 57.0f);

        } else {

            setting1Text.setTextSize(1.0f * menuWidth / 40.0f);
            setting2Text.setTextSize(1.0f * menuWidth / 40.0f);
            setting3Text.setTextSize(1.0f * menuWidth / 40.0f);
            setting5Text.setTextSize(1.0f * menuWidth / 40.0f);
            setting6Text.setTextSize(1.0f * menuWidth / 40.0f);

            titleText.setTextSize(1.0f * menuWidth / 32.0f);
            reloadText.setTextSize(1.0f * menuWidth / 25.0f);
        }

        // A width of 680 px or less overrides the sizes just set; 640 px gives settings at 25.6 sp
        // and the reload text at 64 sp.
        if (mainWidth <= 680.0f) {
            setting1Text.setTextSize(1.0f * menuWidth / 25.0f);
            setting2Text.setTextSize(1.0f * menuWidth / 25.0f);
            setting3Text.setTextSize(1.0f * menuWidth / 25.0f);

            setting5Text.setTextSize(1.0f * menuWidth / 25.0f);
            setting6Text.setTextSize(1.0f * menuWidth / 25.0f);

            titleText.setTextSize(1.0f * menuWidth / 15.0f);
            reloadText.setTextSize(1.0f * menuWidth / 10.0f);
        }

        RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Places the options area about 78% of the way down the main layout.
        optionsLayoutParams.topMargin = (int) ((screenHeight - optionsHeight) / 2.0f + optionsHeight * 0.7789627f - 1.0f);
        optionsLayout.setLayoutParams(optionsLayoutParams);

        RelativeLayout.LayoutParams optionsButtonParams = new RelativeLayout.LayoutParams((int) (optionsWidth * 0.19236363f), (int) (optionsHeight * 0.30236363f));

        optionsButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        optionsButton.setLayoutParams(optionsButtonParams);

        // Geometry for the frame overlay in showFrameAnimation, which stays 0 until this runs.
        this.frameWidth = (int) (imageWidth * 0.14410365f);
        this.frameHeight = (int) (imageHeight * 0.4000819f);

        this.frameLeft = (int) (imageWidth * 0.8670819f);
        this.frameTop = (int) ((screenHeight - imageHeight) / 2.0f + imageHeight * 0.2040627f - 1.0f);

        this.bulletWidth = (int) (imageWidth * 0.02410364f);
        this.bulletHeight = (int) (imageHeight * 0.1000819f);
    }
    /**
     * Plays the reload animation on magazineButton with reload and chamber sounds. When
     * A_main.skipReloadAnimation is true it does nothing, so it neither blocks the buttons nor
     * sets needsReload.
     */
    final void reload() {
    	// reload animation
		if (!A_main.skipReloadAnimation) {
			Animation reloadAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.reload);
			magazineButton.startAnimation(reloadAnimation);
			// Re-arms needsReload so the next reload-text tap counts toward A_main.reloadClicks
			// again.
			needsReload = true;
			
			Sar_12 activity = this;

            // The animation's start plays the reload sound and locks the shoot and magazine
            // buttons, and its end unlocks them and plays the chamber sound.
            reloadAnimation.setAnimationListener(new Animation.AnimationListener() {
    			
    			public final void onAnimationEnd(Animation reloadAnim) {
                    activity.shootButton.setClickable(true);
                    activity.magazineButton.setClickable(true);
                    activity.chamberStreamId = activity.chamberPool.play(activity.chamberSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                }

                public void onAnimationRepeat(Animation reloadAnim) {
                }

                public final void onAnimationStart(Animation reloadAnim) {
                    activity.reloadStreamId = activity.reloadPool.play(activity.reloadSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                    activity.shootButton.setClickable(false);
                    activity.magazineButton.setClickable(false);
                    
                }
			});
		}
	}
}
