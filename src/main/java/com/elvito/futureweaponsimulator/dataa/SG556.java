/*
 * An Android activity that simulates firing a rifle, with a row of bullet icons standing for the
 * magazine. Holding the shot button starts a Handler loop that, every fireInterval ms, removes the
 * rightmost icon and runs the shot effects together: trigger tilt, slide recoil, frame overlay,
 * muzzle flash, ejected shell, optional torch pulse, vibration and the shot sound. A tap on the
 * magazine or on the reload label resets bulletsLeft to magazineSize, plays the reload animation
 * and sounds, and rebuilds the icons with fillMagazine. onWindowFocusChanged sizes and places the
 * overlays as fractions of the measured gun image and main layout. Until it runs, those pixel
 * fields are zero. onResume opens the camera for the torch and onPause releases it.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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

/**
 * Every button click goes through the one onClick switch on view id. The shot button's repeating
 * fire comes from a separate anonymous touch listener set in onCreate, not from this class's
 * onTouch.
 */
public class SG556 extends Activity implements OnClickListener, OnTouchListener {
    /**
     * Milliseconds the torch stays lit per shot before flashOff sets FLASH_MODE_OFF.
     */
    private static int flashOffDelay = 40;
    private Context context;
    private ImageButton optionsButton;
    private ImageView triggerView;
    /**
     * There are four separate SoundPools, each loaded with one sample in onCreate. The ids that
     * load returns replace the initial values of 1 in the *SoundId fields.
     */
    SoundPool shotSound;
    SoundPool emptySound;
    SoundPool reloadSound;
    SoundPool chamberSound;
    Camera camera = null;
    int bulletDrawable = R.drawable.bulletv7;
    /**
     * magazineSize is both the count a reload restores and the number of icons per row in
     * fillMagazine. bulletsLeft counts down from it and also indexes the rightmost icon
     * (bulletsLeft - 1), so outside fullMagazine mode it must match the container's child count.
     */
    int magazineSize = 30, bulletsLeft = 30, shotSoundId = 1, emptySoundId = 1,
            reloadSoundId = 1, chamberSoundId = 1, reloadStreamId, chamberStreamId, reloadCount;
    /**
     * fireInterval is the delay in ms between ticks of the firing loop. runningAnims counts the
     * frame overlays currently attached to finalAnim.
     */
    int fireInterval, runningAnims;
    TextView reloadLabel;
    private ImageView networkBanner;
    private AdView adView;
    private RelativeLayout animLayer, adLayout, mainLayout, optionsLayout;
    Button shotButton;
    ImageView magazineButton, flashView;
    private ImageView bulletView, gunImage;
    private ScrollView menuScroll;
    /**
     * slideRunning starts false, so the first playSlide runs only the return swing. After
     * swingBack ends it is true, and later shots run the full out-and-back cycle.
     */
    boolean slideRunning, slideDone;
    private Typeface reloadFont, typeface;
    private TextView label1, label2, label3, label5, label6, titleLabel;
    private ImageButton checkButton1, checkButton2, checkButton3, checkButton4, checkButton5;
    Parameters cameraParams;
    private SLD slideHolder;
    private RelativeLayout gunLayout;
    /**
     * The pixel sizes and offsets are filled in by onWindowFocusChanged, and the bullet sizes
     * again by fillMagazine. The durations come from onCreate and the slow-mode toggle. frameIndex
     * rotates through gunFrames.
     */
    private int bulletWidth, bulletHeight, frameIndex = 0, animWidth, animHeight, animLeft,
            animTop, frameDuration, shellWidth, shellHeight, shellLeft, shellTop,
            rotateDuration, slideDuration, swingDuration, vibrateDuration;
    private Vibrator vibrator;
    /**
     * First frame of each overlay, chosen in rotation by frameIndex.
     */
    private static final int[] gunFrames = {R.drawable.gunf3, R.drawable.gunf2, R.drawable.gunf3};
    private PackageManager packageManager;
    /**
     * Starts true, so the first tap on the reload label already advances A_main.reloadCounter.
     */
    boolean reloadPending = true;
    /**
     * onCreate sets these before any input: flash off, overlays on, slow mode off, vibration on.
     */
    private boolean flashEnabled, animEnabled, slowMode, vibrateEnabled, unusedFlag;
    // When set, shots do not use up bullets.
    boolean fullMagazine;

    /**
     * Adds one one-shot frame overlay at the anim* position, and only when animEnabled. The first
     * frame cycles through gunFrames. frameIndex is advanced before use, so the first call shows
     * index 1.
     */
    @TargetApi(11)
    private void playFrameAnim() {
        // With three entries, successive calls use index 1, 2, 0, 1 and so on.
        frameIndex++;
        if (frameIndex >= gunFrames.length) {
            frameIndex = 0;
        }
        int firstFrame = gunFrames[frameIndex];
        if (animEnabled) {
            // The drawable has 20 frames of frameDuration each, the rotated first frame followed
            // by fram_21 down to fram_4. fram_16 is added twice, so it holds for two frame
            // lengths.
            AnimationDrawable animation = new AnimationDrawable();
            animation.setOneShot(true);
            animation.addFrame(getResources().getDrawable(firstFrame), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_21), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_20), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_19), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_18), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_17), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_16), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_15), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_14), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_13), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_12), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_11), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_10), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_9), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_8), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_7), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_6), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_5), frameDuration);
            animation.addFrame(getResources().getDrawable(R.drawable.fram_4), frameDuration);
            // Each overlay gets its own wrapper layout, so its delayed cleanup can remove just
            // that one while other shots' overlays keep playing.
            final ImageView frameView = new ImageView(this);
            RelativeLayout frameLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams frameParams =
                    new RelativeLayout.LayoutParams(animWidth, animHeight);
            frameParams.topMargin = animTop;
            frameParams.leftMargin = animLeft;
            frameView.setLayoutParams(frameParams);
            Random random = new Random();
            if (Build.VERSION.SDK_INT >= 11) {
                // nextInt(20) - 1 gives a tilt from -1 to 18 degrees. setRotation exists only from
                // API 11, hence the version check.
                frameView.setRotation(random.nextInt(20) - 1);
            }
            runningAnims++;
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            RelativeLayout finalAnim = (RelativeLayout) findViewById(R.id.finalAnim);
            finalAnim.addView(frameLayout);
            frameLayout.addView(frameView);
            frameView.setBackgroundDrawable(animation);
            // setVisible with restart true rewinds the new drawable to its first frame before
            // start runs it once.
            animation.setVisible(false, true);
            animation.start();
            final SG556 activity = this;
            // Hidden after 21 frame lengths (1680 ms at 80 ms), one frame after the one-shot ends.
            // The view is made invisible and its wrapper removed from finalAnim. runningAnims is
            // decremented to match the increment above.
            frameView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameView.setVisibility(View.INVISIBLE);
                    finalAnim.removeView(frameLayout);
                    activity.runningAnims--;
                }
            }, frameDuration * 21);
        }
    }

    final void playReload() {
        // When A_main.skipReloadAnimation is set, the method does nothing at all: no animation, no
        // sounds, no button locking, and reloadPending stays as it was.
        if (!A_main.skipReloadAnimation) {
            Animation reloadAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reload);
            magazineButton.startAnimation(reloadAnim);
            // Re-arming reloadPending here is what lets the next tap on the reload label advance
            // A_main.reloadCounter.
            reloadPending = true;
            final SG556 activity = this;
            reloadAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Both buttons are locked for the length of the reload animation. The shot
                    // listener ignores presses while shotButton is unclickable, so firing cannot
                    // start mid-reload.
                    activity.shotButton.setClickable(false);
                    activity.magazineButton.setClickable(false);
                    reloadStreamId =
                            activity.reloadSound.play(activity.reloadSoundId, 1, 1, 0, 0, 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Unlocking and the chamber sound happen together at the end, so the chamber
                    // sound marks the moment firing is possible again.
                    activity.shotButton.setClickable(true);
                    activity.magazineButton.setClickable(true);
                    chamberStreamId =
                            activity.chamberSound.play(activity.chamberSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }

    @TargetApi(11)
    final void shakeGun() {
        // The pivot is at the trigger's horizontal centre and top edge, so it swings 20 degrees
        // from its top over 70 ms.
        RotateAnimation tiltAnim = new RotateAnimation(0, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0);
        tiltAnim.setDuration(70);
        tiltAnim.setFillAfter(true);
        tiltAnim.setFillBefore(true);
        tiltAnim.setAnimationListener(new AnimationListener() {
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
        triggerView.startAnimation(tiltAnim);
        // The reverse swing mirrors tiltAnim, from 20 degrees back to 0 around the same pivot and
        // over the same 70 ms.
        RotateAnimation returnAnim = new RotateAnimation(20, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0);
        returnAnim.setDuration(70);
        returnAnim.setFillAfter(true);
        returnAnim.setFillBefore(true);
        returnAnim.setAnimationListener(new AnimationListener() {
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
        // startAnimation replaces the view's current animation, so the visible motion is
        // returnAnim. With fillBefore set it starts tilted at 20 degrees and settles back to 0.
        triggerView.startAnimation(returnAnim);
    }

    final void pulseFlash() {
        // Vibration does not depend on ammo, but the flash shows only while bullets remain. The
        // repeater calls this before its decrement, so on each real shot bulletsLeft is still
        // above zero here.
        if (vibrateEnabled) {
            vibrator.vibrate(vibrateDuration);
        }
        if (bulletsLeft > 0) {
            flashView.setVisibility(View.VISIBLE);
            final SG556 activity = this;
            // The flash image is visible for 50 ms per shot.
            flashView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.flashView.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }

    final void playSlide() {
        // Both branches build the same recoil, but slow mode gives rotateBack swingDuration + 100
        // instead of + 150. In slow mode swingBack's end also sets shotButton clickable again.
        if (!slowMode) {
            final AnimationSet swingOut = new AnimationSet(true);
            final AnimationSet swingBack = new AnimationSet(true);
            // The recoil tilts animLayer by -0.5 degrees around its left edge, with the pivot
            // twice its own height down, while shifting it 10 px left. At the normal swingDuration
            // of 160 the out swing takes 80 ms and the return 310 ms.
            RotateAnimation rotateOut = new RotateAnimation(0, -0.5f, RotateAnimation.ABSOLUTE, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 2);
            TranslateAnimation translateOut = new TranslateAnimation(0.0f, -10.0f, 0.0f, 0.0f);
            translateOut.setDuration(swingDuration / 2);
            rotateOut.setDuration(swingDuration / 2);
            swingOut.addAnimation(rotateOut);
            swingOut.addAnimation(translateOut);
            swingOut.setFillAfter(false);
            swingOut.setFillBefore(true);
            RotateAnimation rotateBack = new RotateAnimation(-0.5f, 0, RotateAnimation.ABSOLUTE, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 2);
            TranslateAnimation translateBack = new TranslateAnimation(-10.0f, 0.0f, 0.0f, 0.0f);
            translateBack.setDuration(swingDuration + 150);
            rotateBack.setDuration(swingDuration + 150);
            swingBack.addAnimation(rotateBack);
            swingBack.addAnimation(translateBack);
            swingBack.setFillAfter(false);
            swingBack.setFillBefore(true);
            // A full cycle starts only once the previous return has finished. Otherwise, on the
            // first shot or when firing faster than the return, swingBack restarts at once. The
            // overlay is spawned directly in that case, because swingOut's start callback will not
            // run.
            if (slideRunning) {
                animLayer.startAnimation(swingOut);
            } else {
                animLayer.startAnimation(swingBack);
                playFrameAnim();
            }
            final SG556 activity = this;
            // The listeners are attached after startAnimation. They take effect because the start
            // and end callbacks are delivered during later drawing. The start callback spawns this
            // shot's overlay, and the end callback chains into the return swing.
            swingOut.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.animLayer.startAnimation(swingBack);
                    activity.slideDone = true;
                    activity.animLayer.startAnimation(swingBack);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    activity.slideRunning = false;
                    activity.playFrameAnim();
                }
            });
            // Ending the return swing sets slideRunning back to true, so the next shot gets the
            // full out-and-back cycle.
            swingBack.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    activity.slideDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.slideRunning = true;
                }
            });
        } else {
            final AnimationSet swingOut = new AnimationSet(true);
            final AnimationSet swingBack = new AnimationSet(true);
            RotateAnimation rotateOut = new RotateAnimation(0, -0.5f, RotateAnimation.ABSOLUTE, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 2);
            // Slow-mode example: swingDuration 640 gives a 320 ms out swing, then a return whose
            // translate takes 790 ms and rotate 740 ms.
            TranslateAnimation translateOut = new TranslateAnimation(0.0f, -10.0f, 0.0f, 0.0f);
            translateOut.setDuration(swingDuration / 2);
            rotateOut.setDuration(swingDuration / 2);
            swingOut.addAnimation(rotateOut);
            swingOut.addAnimation(translateOut);
            swingOut.setFillAfter(false);
            swingOut.setFillBefore(true);
            RotateAnimation rotateBack = new RotateAnimation(-0.5f, 0, RotateAnimation.ABSOLUTE, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 2);
            TranslateAnimation translateBack = new TranslateAnimation(-10.0f, 0.0f, 0.0f, 0.0f);
            translateBack.setDuration(swingDuration + 150);
            rotateBack.setDuration(swingDuration + 100);
            swingBack.addAnimation(rotateBack);
            swingBack.addAnimation(translateBack);
            swingBack.setFillAfter(false);
            swingBack.setFillBefore(true);
            if (slideRunning) {
                animLayer.startAnimation(swingOut);
            } else {
                animLayer.startAnimation(swingBack);
                playFrameAnim();
            }
            final SG556 activity = this;
            swingOut.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.animLayer.startAnimation(swingBack);
                    activity.slideDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    activity.slideRunning = false;
                    activity.playFrameAnim();
                }
            });
            swingBack.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    activity.slideDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.shotButton.setClickable(true);
                    activity.slideRunning = true;
                }
            });
        }
    }

    /**
     * Spawns one spent case that spins and falls out of view. It also pulses the camera torch when
     * the device has a flash and flashEnabled is set. That path uses the camera opened in
     * onResume, and is skipped while there is none (another app holds it, or after onPause).
     */
    @TargetApi(11)
    final void ejectShell() {
        final Runnable flashOff;
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && flashEnabled && camera != null) {
            // Camera parameters are read, changed and written back. The torch mode takes effect
            // only through setParameters, and the same cameraParams object is reused by flashOff
            // to switch it off.
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();
            // The Handler binds to the calling thread's looper, so flashOff runs back on the UI
            // thread.
            final Handler handler = new Handler();
            flashOff = new Runnable() {
                @Override
                public void run() {
                    cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                    // onPause may have released the camera since.
                    if (camera != null) {
                        camera.setParameters(cameraParams);
                    }
                }
            };
            handler.postDelayed(flashOff, flashOffDelay);
        }
        // Each shell gets fresh random tilt, spin offset and fall path, so successive cases do not
        // look identical.
        Random random = new Random();
        final ImageView shellView = new ImageView(this);
        RelativeLayout.LayoutParams shellParams = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
        shellParams.leftMargin = shellLeft;
        shellParams.topMargin = shellTop;
        shellView.setLayoutParams(shellParams);
        shellView.setImageResource(R.drawable.bullet7_shll);
        if (Build.VERSION.SDK_INT >= 11) {
            // nextInt(70) - 50 gives -50 to 19 degrees about each axis. These setters also need
            // API 11.
            shellView.setRotationX(random.nextInt(70) - 50);
            shellView.setRotationY(random.nextInt(70) - 50);
        }
        RelativeLayout shellLayer = (RelativeLayout) findViewById(R.id.caura_lay);
        // The shell layer is capped at five children. When more than four are present the oldest,
        // at index 0, is removed before the new case is added, because finished shells stay
        // attached.
        if (shellLayer.getChildCount() > 4) {
            shellLayer.removeViewAt(0);
        }
        shellLayer.addView(shellView);
        AnimationSet shellAnim = new AnimationSet(true);
        // The case spins from -2 to -1360 degrees around its centre. Each run lasts
        // rotateDuration, with 5 repeats (six runs in all), and a random negative start offset of
        // up to 549 ms.
        RotateAnimation spin = new RotateAnimation(-2, -1360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spin.setInterpolator(new AccelerateDecelerateInterpolator());
        spin.setDuration(rotateDuration);
        spin.setRepeatMode(Animation.RESTART);
        spin.setStartOffset(-random.nextInt(550));
        spin.setRepeatCount(5);
        shellAnim.addAnimation(spin);
        // Both ends are measured in parent sizes. The case ends between -0.4 and 0.1 parent widths
        // sideways and 2 to 3 parent heights down, always below the parent. For example, a random
        // value of 0.5 gives an x of -0.15 and a y of 2.5.
        TranslateAnimation fall = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.1f + random.nextFloat() / -2,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 2.0f + random.nextFloat());
        fall.setDuration(slideDuration);
        shellAnim.addAnimation(fall);
        // fillAfter keeps the finished case at its off-screen end point until the cap above evicts
        // it.
        shellAnim.setFillAfter(true);
        shellView.startAnimation(shellAnim);
    }

    // Lays out the bullets in rows of magazineSize below the gun image.
    public final void fillMagazine(int count, int drawable) {
        // For a full magazine of 30 with magazineSize 30 this gives one row and remainder 0. A
        // count below magazineSize gives zero rows and adds no icons, so the callers here pass a
        // full count.
        int rows = count / magazineSize;
        int remainder = count % magazineSize;
        float gunWidth, menuWidth, gunHeight, scaled;
        gunWidth = gunImage.getMeasuredWidth();
        menuWidth = mainLayout.getMeasuredWidth();
        // Hiding the reload label here is what unblocks the firing loop, which only shoots while
        // the label is invisible.
        reloadLabel.setVisibility(View.INVISIBLE);
        gunHeight = gunImage.getMeasuredHeight();
        int nextId;
        int anchorId;
        // Layouts at least 1200 px wide use smaller fractions of the gun image. For a 1000 x 400
        // gun image, the narrow case gives 20 x 92 px bullets and the wide case 13 x 60 px.
        if (menuWidth >= 1200) {
            scaled = gunWidth * 0.01310364f;
            bulletWidth = (int) scaled;
            scaled = gunHeight * 0.1500819f;
            bulletHeight = (int) scaled;
            // Ids start at 1000 and rise by one per icon, so each icon's RIGHT_OF rule can point
            // at the id just before its own.
            nextId = 1000;
            anchorId = R.id.gunImageView;
        } else {
            scaled = gunWidth * 0.02010364f;
            bulletWidth = (int) (scaled);
            scaled = gunHeight * 0.2300819f;
            bulletHeight = (int) scaled;
            nextId = 1000;
            anchorId = R.id.gunImageView;
        }
        // After each row, the anchor becomes the last id of that row, so the next row is placed
        // below it. The first row sits below gunImageView.
        for (int row = 0; row < rows; anchorId = nextId - 1, row++) {
            int perRow = magazineSize;
            // The non-short-circuit & still yields a plain boolean. The last row shrinks to the
            // remainder when it is non-zero.
            if (row == rows - 1 & remainder != 0) {
                perRow = (Math.min(magazineSize, remainder));
            }
            for (int column = 0; column < perRow; column++) {
                bulletView = new ImageView(this);
                bulletView.setId(nextId);
                bulletView.setImageResource(drawable);
                RelativeLayout.LayoutParams bulletParams =
                        new RelativeLayout.LayoutParams(bulletWidth, bulletHeight);
                bulletView.setAdjustViewBounds(true);
                if (column == 0) {
                    // -1 is RelativeLayout's TRUE value for this rule, so the first icon of a row
                    // is flush left.
                    bulletParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                } else {
                    bulletParams.addRule(RelativeLayout.RIGHT_OF, bulletView.getId() - 1);
                }
                bulletParams.addRule(RelativeLayout.BELOW, anchorId);
                bulletView.setLayoutParams(bulletParams);
                // Icons are appended in order, so the last one added, at index bulletsLeft - 1, is
                // the rightmost. The firing loop removes that one first.
                bulletContainer.addView(bulletView);
                nextId++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the slide menu open, back only closes it. Otherwise, if mainLayout holds more than
        // five children they are all removed before the normal back handling finishes the
        // activity.
        if (!slideHolder.isOpened()) {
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

    RelativeLayout bulletContainer;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The container is emptied before the refill, so ids from 1000 up are not doubled.
            // Unlike the reload label, this path does not touch A_main.reloadCounter.
            case R.id.magazin_id:
                bulletContainer.removeAllViews();
                bulletsLeft = magazineSize;
                playReload();
                reloadCount++;
                fillMagazine(bulletsLeft, bulletDrawable);
                break;
            case R.id.main_rel:
                // mainLayout is clickable only while the menu is open, so a tap on it closes the
                // menu. The options case turns that clickability back on.
                if (slideHolder.isOpened()) {
                    slideHolder.toggle();
                    mainLayout.setClickable(false);
                }
                break;
            case R.id.bup1:
                // Turning unlimited ammo on also refills the icons. Turning it off leaves
                // bulletsLeft at the full value, so later shots count down from there.
                if (!fullMagazine) {
                    checkButton1.setImageResource(R.drawable.checkv_on);
                    fullMagazine = true;
                    bulletsLeft = magazineSize;
                    bulletContainer.removeAllViews();
                    fillMagazine(bulletsLeft, bulletDrawable);
                } else {
                    checkButton1.setImageResource(R.drawable.check_offvb);
                    fullMagazine = false;
                }
                break;
            case R.id.bup2:
                if (!flashEnabled) {
                    checkButton2.setImageResource(R.drawable.checkv_on);
                    flashEnabled = true;
                } else {
                    checkButton2.setImageResource(R.drawable.check_offvb);
                    flashEnabled = false;
                }
                break;
            case R.id.bup3:
                // In slow mode the shell spin is 4400 ms, the fall 4200 ms, the recoil 640 ms, the
                // vibration 150 ms and the shot interval 550 ms. The off branch restores exactly
                // the onCreate defaults, and frameDuration stays 80 in both.
                if (!slowMode) {
                    checkButton3.setImageResource(R.drawable.checkv_on);
                    slowMode = true;
                    rotateDuration = 800 * 5 + 400;
                    slideDuration = 600 * 7;
                    swingDuration = 160 * 4;
                    vibrateDuration = 75 * 2;
                    fireInterval = 550;
                    frameDuration = 80;
                } else {
                    checkButton3.setImageResource(R.drawable.check_offvb);
                    slowMode = false;
                    rotateDuration = 1100;
                    slideDuration = 700;
                    swingDuration = 160;
                    vibrateDuration = 75;
                    fireInterval = 110;
                    frameDuration = 80;
                }
                break;
            case R.id.bup4:
                if (!vibrateEnabled) {
                    checkButton4.setImageResource(R.drawable.checkv_on);
                    vibrateEnabled = true;
                } else {
                    checkButton4.setImageResource(R.drawable.check_offvb);
                    vibrateEnabled = false;
                }
                break;
            case R.id.bup5:
                if (!animEnabled) {
                    checkButton5.setImageResource(R.drawable.checkv_on);
                    animEnabled = true;
                } else {
                    checkButton5.setImageResource(R.drawable.check_offvb);
                    animEnabled = false;
                }
                break;
            case R.id.options:
                slideHolder.toggle();
                mainLayout.setClickable(true);
                break;
            // Firing is driven by the touch listener. This click, raised on release because that
            // listener returns false, only adds the empty click when the magazine is already
            // spent.
            case R.id.buttonShot:
                if (bulletsLeft == 0) {
                    emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below can find its views.
        setContentView(R.layout.sig556);
        context = this;
        shotButton = (Button) findViewById(R.id.buttonShot);
        float density = getResources().getDisplayMetrics().density;
        // The volume keys then adjust the music stream, which all four SoundPools play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        packageManager = context.getPackageManager();
        bulletContainer = (RelativeLayout) findViewById(R.id.za_munGrenerate);
        menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
        animLayer = (RelativeLayout) findViewById(R.id.for_anim);
        adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
        animLayer = (RelativeLayout) findViewById(R.id.for_anim);
        findViewById(R.id.finalAnim);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        slideHolder = (SLD) findViewById(R.id.slideHolder);
        findViewById(R.id.table2);
        findViewById(R.id.table1);
        optionsButton = (ImageButton) findViewById(R.id.options);
        optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
        flashView = (ImageView) findViewById(R.id.wh_id);
        findViewById(R.id.sdsds);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
        label1 = (TextView) findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.tv2);
        label3 = (TextView) findViewById(R.id.tv3);
        label5 = (TextView) findViewById(R.id.tv5);
        label6 = (TextView) findViewById(R.id.tv6);
        titleLabel = (TextView) findViewById(R.id.title_setting_id);
        networkBanner = (ImageView) findViewById(R.id.zzzid);
        checkButton1 = (ImageButton) findViewById(R.id.bup1);
        checkButton2 = (ImageButton) findViewById(R.id.bup2);
        checkButton3 = (ImageButton) findViewById(R.id.bup3);
        checkButton4 = (ImageButton) findViewById(R.id.bup4);
        checkButton5 = (ImageButton) findViewById(R.id.bup5);
        reloadFont =
                Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
        magazineButton = (ImageView) findViewById(R.id.magazin_id);
        gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
        gunImage = (ImageView) findViewById(R.id.gunImageView);
        triggerView = (ImageView) findViewById(R.id.ok_imageViewid);
        reloadLabel = (TextView) findViewById(R.id.textViewReload);
        reloadLabel.setText(R.string.RELOAD);
        // The banner ad view is built in code and added to adLayout, and onWindowFocusChanged
        // later checks adLayout's child count. onPause/onResume pause and resume it, and onDestroy
        // destroys it.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adLayout.addView(adView);
        // All these views share this activity's onClick, which tells them apart by id.
        magazineButton.setOnClickListener(this);
        checkButton1.setOnClickListener(this);
        checkButton2.setOnClickListener(this);
        checkButton3.setOnClickListener(this);
        checkButton4.setOnClickListener(this);
        checkButton5.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        // The main layout starts unclickable, so background taps do nothing until the options
        // button opens the menu.
        mainLayout.setClickable(false);
        label1.setTextColor(getResources().getColor(R.color.sva));
        label2.setTextColor(getResources().getColor(R.color.sva));
        label3.setTextColor(getResources().getColor(R.color.sva));
        label5.setTextColor(getResources().getColor(R.color.sva));
        label6.setTextColor(getResources().getColor(R.color.sva));
        label1.setTypeface(typeface);
        label2.setTypeface(typeface);
        label3.setTypeface(typeface);
        label5.setTypeface(typeface);
        label6.setTypeface(typeface);
        titleLabel.setTypeface(typeface);
        reloadLabel.setTypeface(reloadFont);
        label1.setMaxLines(1);
        label2.setMaxLines(1);
        label3.setMaxLines(1);
        label5.setMaxLines(1);
        label6.setMaxLines(1);
        titleLabel.setMaxLines(1);
        reloadLabel.setMaxLines(1);
        // These are the normal-speed timings, the same values the slow-mode toggle restores when
        // switched off.
        fireInterval = 110;
        rotateDuration = 1100;
        slideDuration = 700;
        swingDuration = 160;
        vibrateDuration = 75;
        frameDuration = 80;
        // The request marks the emulator as a test device.
        AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(request);
        flashEnabled = false;
        animEnabled = true;
        fullMagazine = false;
        unusedFlag = false;
        vibrateEnabled = true;
        slowMode = false;
        // Each pool allows two overlapping streams. load works in the background, and a play call
        // made before its sample is ready plays nothing.
        shotSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        chamberSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        shotSoundId = shotSound.load(this, R.raw.sig_shot, 1);
        emptySoundId = emptySound.load(this, R.raw.empty7, 1);
        reloadSoundId = reloadSound.load(this, R.raw.fal_reload, 1);
        chamberSoundId = chamberSound.load(this, R.raw.chamber14, 1);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        getSystemService(AUDIO_SERVICE);
        reloadLabel.setVisibility(View.INVISIBLE);
        reloadCount = 1;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Tapping the reload label refills the magazine like the magazine button does. In addition
        // it drives the A_main interstitial counter.
        reloadLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bulletContainer.removeAllViews();
                bulletsLeft = magazineSize;
                // Only playReload sets reloadPending again, and only when its animation runs.
                // A_main.reloadCounter therefore advances at most once per reload animation. When
                // the counter reaches A_main.reloadLimit, it is reset and prepareInterstitial is
                // called, with showInterstitial following 1200 ms later.
                if (reloadPending) {
                    reloadPending = false;
                    if (A_main.reloadCounter >= A_main.reloadLimit) {
                        A_main.reloadCounter = 0;
                        A_main.prepareInterstitial(SG556.this);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                A_main.showInterstitial();
                            }
                        }, 1200);
                    }
                    A_main.reloadCounter++;
                }
                // fillMagazine runs last and hides the label, which lets the held shot button fire
                // again.
                playReload();
                reloadCount++;
                fillMagazine(bulletsLeft, bulletDrawable);
            }
        });
        // Fires repeatedly while the shot button is held down.
        shotButton.setOnTouchListener(new OnTouchListener() {
            private Runnable repeater = new Runnable() {
                public void run() {
                    // Runs every fireInterval milliseconds while the button is held. It always
                    // reposts itself at the end, even with an empty magazine, until ACTION_UP or
                    // ACTION_CANCEL removes it. A visible reload label blocks firing until
                    // fillMagazine hides it again.
                    if (bulletsLeft != 0) {
                        if (bulletContainer.getChildCount() >= 0) {
                            if (reloadLabel.getVisibility() == View.INVISIBLE) {
                                // The rightmost icon is the one at bulletsLeft - 1.
                                int lastIndex = bulletsLeft - 1;
                                shakeGun();
                                // With unlimited ammo, no icon is removed and bulletsLeft is not
                                // decremented, so the full effect set plays on every tick.
                                if (fullMagazine) {
                                    playSlide();
                                    shotSound.play(shotSoundId, 1, 1, 0, 0, 1);
                                    pulseFlash();
                                    ejectShell();
                                } else {
                                    if (bulletsLeft >= 0) {
                                        // Example: with 30 left, the icon at index 29 is removed
                                        // and bulletsLeft becomes 29 below.
                                        bulletContainer.removeViewAt(lastIndex);
                                    }
                                    if (bulletsLeft > 0) {
                                        ejectShell();
                                        playSlide();
                                        pulseFlash();
                                        shotSound.play(shotSoundId, 1, 1, 0, 0, 1);
                                    } else {
                                        emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
                                    }
                                    bulletsLeft--;
                                }
                            }
                            bulletContainer.getChildCount();
                            // Trace from 1 left: the icon at index 0 goes, the shot effects play,
                            // and bulletsLeft becomes 0. The label then shows, and shakeGun and
                            // the empty click also play on the same tick. Later ticks skip
                            // everything, since bulletsLeft is 0.
                            if (bulletsLeft == 0) {
                                reloadLabel.setVisibility(View.VISIBLE);
                            }
                            if (reloadLabel.getVisibility() == View.VISIBLE) {
                                if (bulletsLeft == 0) {
                                    shakeGun();
                                    emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
                                }
                            }
                        }
                    }
                    // The loop reposts on the listener's own handler field, which onTouch creates
                    // on press and clears on release.
                    handler.postDelayed(repeater, fireInterval);
                }
            };
            // Null whenever no firing loop is running.
            Handler handler;

            public boolean onTouch(View v, MotionEvent event) {
                // Presses are ignored while the button is unclickable, as during the reload
                // animation or before the first fill; a lift or cancel still stops the loop.
                if (!shotButton.isClickable() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                switch (event.getAction()) {
                    // A cancelled touch ends like a lift. The first shot comes fireInterval ms
                    // after the press, not at once. A non-null handler means a loop is already
                    // running, so a second down does not start another.
                    case MotionEvent.ACTION_DOWN:
                        if (handler == null) {
                            handler = new Handler();
                            handler.postDelayed(repeater, fireInterval);
                            // Returning false lets the Button's own touch handling continue, so a
                            // release still raises onClick for buttonShot.
                            return false;
                        } else {
                            return true;
                        }
                    // Removing the pending repeater stops the loop after the current tick. Nulling
                    // the handler lets the next press start a fresh one.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (handler != null) {
                            handler.removeCallbacks(repeater);
                            handler = null;
                            return false;
                        } else {
                            return true;
                        }
                }
                // Other actions, such as moves, pass through untouched.
                return false;
            }
        });
        // The banner image stays hidden until onWindowFocusChanged finds a connected network.
        networkBanner.setVisibility(View.INVISIBLE);
        // The shot button stays locked until the delayed first fill below has built the icons.
        shotButton.setClickable(false);
        reloadLabel.setGravity(Gravity.CENTER);
        final SG556 activity = this;
        // Delayed 500 ms so the gun image and main layout have been measured. fillMagazine sizes
        // the bullets from measured sizes, which read as zero before the first layout pass. If the
        // fill did not produce exactly magazineSize views (a tap filled first), the container is
        // emptied, bulletsLeft is reset to full and the row is filled again.
        gunImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.fillMagazine(activity.bulletsLeft, activity.bulletDrawable);
                activity.shotButton.setClickable(true);
                if (activity.bulletContainer.getChildCount() != magazineSize) {
                    activity.bulletContainer.removeAllViews();
                    activity.shotButton.setClickable(true);
                    activity.magazineButton.setClickable(true);
                    activity.bulletsLeft = magazineSize;
                    activity.fillMagazine(activity.bulletsLeft, activity.bulletDrawable);
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Released pools cannot play again, so nothing may trigger a sound after this point.
        shotSound.release();
        emptySound.release();
        reloadSound.release();
        chamberSound.release();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The Menu key toggles the slide menu and consumes the key. Other keys go to the
            // default handling.
            case KeyEvent.KEYCODE_MENU:
                slideHolder.toggle();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // autoPause pauses every active stream in each pool, and onResume's autoResume restarts
        // them.
        shotSound.autoPause();
        emptySound.autoPause();
        reloadSound.autoPause();
        chamberSound.autoPause();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Setting camera to null makes ejectShell skip the torch and flashOff skip its write after
        // the camera is released.
        if (camera != null) {
            camera.release();
        }
        camera = null;
    }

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
        // Camera.open returns the first back-facing camera, or null when the device has none.
        // Either way a null camera only disables the torch.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                // Another app holds the camera: it stays null and the torch is skipped.
            }
        }
    }

    /**
     * Returns false, so any view using this listener keeps its normal touch handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getId();
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain and loss and recomputes all placements from the current
        // measured sizes. Before the first layout pass those sizes read as zero.
        super.onWindowFocusChanged(hasFocus);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // (dispHeight - imgHeight) / 2 is the top offset of a vertically centred gun image, so
        // each top margin below is that offset plus a fraction of the image height.
        int dispHeight = metrics.heightPixels;
        float imgWidth = gunImage.getMeasuredWidth();
        float imgHeight = gunImage.getMeasuredHeight();
        gunLayout.getMeasuredWidth();
        // The ad view added in onCreate is one child, so this runs while adLayout has no other
        // child. The banner height is about 1.5% of the gun width, for example 15 px for a 1000 px
        // image, and it is shown only with a connected active network.
        if (adLayout.getChildCount() < 2) {
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (0.01509965f * imgWidth));
            networkBanner.setLayoutParams(bannerParams);
            ConnectivityManager connMgr =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo active = connMgr.getActiveNetworkInfo();
            boolean netOk = active != null && active.isConnected();
            if (netOk) {
                networkBanner.setVisibility(View.VISIBLE);
            }
        }
        // Example with a 1000 x 600 gun image on a 1080 px tall display: the magazine is 140 x 294
        // px, its left margin is 400, and its top margin is 240 + 279.8 - 1, giving 518.
        RelativeLayout.LayoutParams magLayParam = new RelativeLayout.LayoutParams(
                (int) (0.1404080f * imgWidth), (int) (0.4907354f * imgHeight));
        magLayParam.leftMargin = (int) (0.4000292f * imgWidth);
        magLayParam.topMargin = (int) ((dispHeight - imgHeight) / 2
                + 0.4663653f * imgHeight - 1);
        magazineButton.setLayoutParams(magLayParam);
        RelativeLayout.LayoutParams trigParam = new RelativeLayout.LayoutParams(
                (int) (0.01203364f * imgWidth), (int) (0.0941695f * imgHeight));
        trigParam.leftMargin = (int) (0.3500182f * imgWidth);
        trigParam.topMargin = (int) ((dispHeight - imgHeight) / 2
                + 0.4567627f * imgHeight - 1);
        triggerView.setLayoutParams(trigParam);
        RelativeLayout.LayoutParams shotParam = new RelativeLayout.LayoutParams(
                (int) (0.09403364f * imgWidth), (int) (0.3271695f * imgHeight));
        shotParam.leftMargin = (int) (0.3140182f * imgWidth);
        shotParam.topMargin = (int) ((dispHeight - imgHeight) / 2
                + 0.3807627f * imgHeight - 1);
        shotButton.setLayoutParams(shotParam);
        // These shell size and start values feed ejectShell's layout params for every new case.
        shellWidth = (int) (0.07590900f * imgWidth);
        shellHeight = (int) (0.0519593f * imgHeight);
        shellLeft = (int) (0.4194292f * imgWidth);
        shellTop = (int) ((dispHeight - imgHeight) / 2
                + 0.2499009f * imgHeight - 1);
        // All five values are read from mainLayout, so the menu and labels scale with the main
        // layout rather than the gun image.
        float menuW = mainLayout.getMeasuredWidth();
        float menuH = mainLayout.getMeasuredHeight();
        float labW = mainLayout.getMeasuredWidth();
        float labH = mainLayout.getMeasuredHeight();
        float scrollW = mainLayout.getMeasuredWidth();
        // The menu scroll is 30% of the layout width, widened to 40% at 700 px or less. For
        // example, 1920 px gives 576 and 640 px gives 256.
        FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(
                (int) (0.3000364f * scrollW), LayoutParams.MATCH_PARENT);
        menuScroll.setLayoutParams(scrollParam);
        if (scrollW <= 700) {
            scrollParam = new FrameLayout.LayoutParams((int) (0.4000364f * scrollW),
                    LayoutParams.MATCH_PARENT);
            menuScroll.setLayoutParams(scrollParam);
        }
        // The five toggle buttons are each about 24% wide and 14% high. Each is placed BELOW the
        // previous one by id, and all get the same top margin.
        RelativeLayout.LayoutParams chkParam = new RelativeLayout.LayoutParams(
                (int) (0.2426036f * menuW), (int) (0.1411695f * menuH));
        chkParam.topMargin = (int) ((dispHeight - menuH) / 2
                + 0.017963f * menuH - 1);
        checkButton1.setLayoutParams(chkParam);
        chkParam = new RelativeLayout.LayoutParams((int) (0.2426036f * menuW),
                (int) (0.141170f * menuH));
        chkParam.addRule(RelativeLayout.BELOW,
                checkButton1.getId());
        chkParam.topMargin = (int) ((dispHeight - menuH) / 2
                + 0.017963f * menuH - 1);
        checkButton2.setLayoutParams(chkParam);
        chkParam = new RelativeLayout.LayoutParams((int) (0.2426036f * menuW),
                (int) (0.141170f * menuH));
        chkParam.addRule(RelativeLayout.BELOW,
                checkButton2.getId());
        chkParam.topMargin = (int) ((dispHeight - menuH) / 2
                + 0.017963f * menuH - 1);
        checkButton3.setLayoutParams(chkParam);
        chkParam = new RelativeLayout.LayoutParams((int) (0.2426036f * menuW),
                (int) (0.141170f * menuH));
        chkParam.addRule(RelativeLayout.BELOW,
                checkButton3.getId());
        chkParam.topMargin = (int) ((dispHeight - menuH) / 2
                + 0.017963f * menuH - 1);
        checkButton4.setLayoutParams(chkParam);
        chkParam = new RelativeLayout.LayoutParams((int) (0.2426036f * menuW),
                (int) (0.141170f * menuH));
        chkParam.addRule(RelativeLayout.BELOW,
                checkButton4.getId());
        chkParam.topMargin = (int) ((dispHeight - menuH) / 2
                + 0.017963f * menuH - 1);
        checkButton5.setLayoutParams(chkParam);
        // The first label spans almost the full width. The other four are 59% wide, stacked below
        // one another with slightly different top margins.
        RelativeLayout.LayoutParams modeLabParam = new RelativeLayout.LayoutParams(
                (int) (0.9926037f * labW), (int) (0.18117f * labH));
        label1.setLayoutParams(modeLabParam);
        modeLabParam = new RelativeLayout.LayoutParams((int) (0.5926036f * labW),
                (int) (0.0911695f * labH));
        modeLabParam.addRule(RelativeLayout.BELOW, label1.getId());
        modeLabParam.topMargin = (int) ((dispHeight - labH) / 2
                + 0.269627e-01f * labH - 1);
        label2.setLayoutParams(modeLabParam);
        modeLabParam = new RelativeLayout.LayoutParams((int) (0.5926036f * labW),
                (int) (0.0911695f * labH));
        modeLabParam.addRule(RelativeLayout.BELOW, label2.getId());
        modeLabParam.topMargin = (int) ((dispHeight - labH) / 2
                + 0.649627e-01f * labH - 1);
        label3.setLayoutParams(modeLabParam);
        modeLabParam = new RelativeLayout.LayoutParams((int) (0.5926036f * labW),
                (int) (0.0911695f * labH));
        modeLabParam.addRule(RelativeLayout.BELOW, label3.getId());
        modeLabParam.topMargin = (int) ((dispHeight - labH) / 2
                + 0.689627e-01f * labH - 1);
        label5.setLayoutParams(modeLabParam);
        modeLabParam = new RelativeLayout.LayoutParams((int) (0.5926036f * labW),
                (int) (0.0911695f * labH));
        modeLabParam.addRule(RelativeLayout.BELOW, label5.getId());
        modeLabParam.topMargin = (int) ((dispHeight - labH) / 2 + 0.659627e-01f
                * labH - 1);
        label6.setLayoutParams(modeLabParam);
        // setTextSize with a bare float uses sp. Labels get labW / 80 above 1300 px and labW / 40
        // otherwise, with larger divisor pairs for the title and reload text. For example, 1920 px
        // gives 24 sp labels.
        if (menuW > 1300) {
            label1.setTextSize((float) 1 * labW / 80);
            label2.setTextSize((float) 1 * labW / 80);
            label3.setTextSize((float) 1 * labW / 80);
            label5.setTextSize((float) 1 * labW / 80);
            label6.setTextSize((float) 1 * labW / 80);
            titleLabel.setTextSize((float) 1 * labW / 62);
            reloadLabel.setTextSize((float) 1 * labW / 57);
        } else {
            label1.setTextSize((float) 1 * labW / 40);
            label2.setTextSize((float) 1 * labW / 40);
            label3.setTextSize((float) 1 * labW / 40);
            label5.setTextSize((float) 1 * labW / 40);
            label6.setTextSize((float) 1 * labW / 40);
            titleLabel.setTextSize((float) 1 * labW / 32);
            reloadLabel.setTextSize((float) 1 * labW / 25);
        }
        // At 680 px or narrower, these sizes override the ones above. For example, 640 px gives
        // 25.6 sp labels and a 64 sp reload label.
        if (menuW <= 680) {
            label1.setTextSize((float) 1 * labW / 25);
            label2.setTextSize((float) 1 * labW / 25);
            label3.setTextSize((float) 1 * labW / 25);
            label5.setTextSize((float) 1 * labW / 25);
            label6.setTextSize((float) 1 * labW / 25);
            titleLabel.setTextSize((float) 1 * labW / 15);
            reloadLabel.setTextSize((float) 1 * labW / 10);
        }
        // The options area fills the parent and starts about 78% of the menu height below the
        // centred offset.
        RelativeLayout.LayoutParams optParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        optParam.topMargin = (int) ((dispHeight - labH) / 2
                + 0.7789627f * labH - 1);
        optionsLayout.setLayoutParams(optParam);
        RelativeLayout.LayoutParams optBtnParam = new RelativeLayout.LayoutParams(
                (int) (0.19236363f * labW), (int) (0.30236363f * labH));
        optBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        optionsButton.setLayoutParams(optBtnParam);
        // These are the overlay size and position that playFrameAnim uses for each frame
        // animation.
        animWidth = (int) (0.14410365f * imgWidth);
        animHeight = (int) (0.4000819f * imgHeight);
        animLeft = (int) (0.8670819f * imgWidth);
        animTop = (int) ((dispHeight - imgHeight) / 2
                + 0.940627e-01f * imgHeight - 1);
        // These bullet sizes hold only until the next fillMagazine, which recomputes them from the
        // gun image and the layout width.
        bulletWidth = (int) (0.02410364f * imgWidth);
        bulletHeight = (int) (0.1000819f * imgHeight);
    }
}
