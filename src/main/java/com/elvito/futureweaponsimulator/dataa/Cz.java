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

public class Cz extends Activity implements OnClickListener, OnTouchListener
{
    //Variables
    boolean launcherReady;
    /**
     * slideAtEnd starts false, so the first slideBolt call plays only the forward stroke; after
     * that each finished forward stroke sets it, and the next shot begins with the back stroke.
     * slideReady is cleared when the launcher's rear part starts its recoil and set again when it
     * has returned.
     */
    boolean slideBack, slideReady, slideAtEnd;
    /**
     * Guards animateLauncher. It is cleared when the load animation starts and set again when it
     * ends, so taps on the round during the load do nothing.
     */
    boolean ammoReady;
    int activeFrameCount;
    /**
     * Drawable resource passed to fillMagazine for every bullet view on each redraw.
     */
    int bulletRes = R.drawable.bulletv7;
    /**
     * When true (bup1 on), shots skip both the bullet-view removal and the bulletsLeft decrement,
     * so the magazine never empties.
     */
    boolean fullMagazine;
    Button shotButton;
    private Vibrator triggerVibrator;
    /**
     * Opened in onResume and released and nulled in onPause; it stays null when opening fails, and
     * ejectCasing then skips the torch.
     */
    Camera camera = null;
    private boolean flashEnabled;
    /**
     * Written by ejectCasing and read again by its delayed runnable, which switches the torch off
     * through this same Parameters object.
     */
    Parameters cameraParams;
    /**
     * Stream ids returned by each SoundPool.play call, one per sound.
     */
    int closeStream, reloadStream, launcherStream, explosionStream, magazineStream, removeStream, openStream;
    private boolean idleFlag;
    /**
     * Pixel offsets derived from the gun's measured width and height in onWindowFocusChanged; they
     * stay 0 until the first focus change.
     */
    private float recoilOffsetX, launcherOffsetX, launcherOffsetY;
    /**
     * bulletsLeft doubles as an index: a shot removes child bulletsLeft - 1 of munitionLayout, the
     * most recently drawn bullet. It is valid only while the layout holds one view per remaining
     * round.
     */
    int reloadCount, magazineSize = 30, bulletsLeft = 30;
    ImageView frameView, magazineView, flashView, launcherAmmoView, launcherRepView, fireView, triggerView;
    /**
     * The timing fields get their normal values in onCreate and are swapped between normal and
     * slowed sets by bup3. The size and position fields come from onWindowFocusChanged, except the
     * bullet size, which fillMagazine also rewrites.
     */
    private int frameDuration, bulletWidth, bulletHeight, shellWidth, shellHeight, shellLeft, shellTop, flashWidth, flashHeight, flashLeft, flashTop, spinDuration, moveDuration, slideDuration, vibrateDuration, cartridgeOffset;
    /**
     * Period of the firing loop while the trigger is held: 100 ms (ten shots a second) normally
     * and 500 ms when slowed. It also delays the first shot after ACTION_DOWN.
     */
    int repeatDelay;
    /**
     * Display density, used by ejectCasing to turn its dp distances into pixels.
     */
    private float density;
    private PackageManager packageManager;
    private Typeface fontPixel, reloadFont;
    private AnimationDrawable frameAnimation;
    private AnimationSet animSet;
    private TranslateAnimation translateMove, translateSlide;
    private RotateAnimation rotRand;
    TextView reloadTextView;
    private SLD slideLayout;
    private RelativeLayout animLayout, mainLayout, adLayout, gunLayout;
    private ScrollView menuScroll;
    private ImageButton optionsButton;
    private ImageButton bup1, bup2, bup3, bup4, bup5;
    private boolean vibrateEnabled, muzzleFlashEnabled, slowDown;
    private TextView optionsText, bText1, bText2, bText3, bText4, bText5;
    private ImageView gunImage, networkView, bulletImage;
    private AdView adView;
    private RelativeLayout optionsLayout;
    RelativeLayout munitionLayout;
    private Button launcherButton;
    /**
     * Cycled in turn by playMuzzleFlash, one per shot.
     */
    private static final int[] FIRST_FLASH_FRAMES = new int[]{R.drawable.im1b,R.drawable.im2b,R.drawable.im3b};
    /**
     * Index into FIRST_FLASH_FRAMES. It is advanced before use, so the successive first images are
     * 1, 2, 0, 1, and so on.
     */
    private int frameIndex = 0;
    /**
     * Set by every unlocked reload() and cleared by a reload-text tap before it counts. A tap
     * therefore advances A_main.reloadClicks unless the reload before it was skipped because
     * A_main.reloadLocked was set.
     */
    boolean show_ad = true;
    /**
     * One SoundPool per sound, so each sound has its own stream limit; the matching ids stay 1
     * until load returns the real ones in onCreate.
     */
    SoundPool fireSound, emptySound, reloadSound, launcherSound, explosionSound, magazineSound, removeSound, openSound, closeSound;
    int fireSoundId = 1, emptySoundId = 1, reloadSoundId = 1, launcherSoundId = 1, explosionSoundId = 1, magazineSoundId = 1, removeSoundId = 1, openSoundId = 1, closeSoundId = 1;

    /**
     * Loads the launcher round. The round view turns 90 degrees over 700 ms and moves by the
     * launcher offsets from 100 ms to 800 ms. While it moves, the rear launcher part recoils and
     * returns, the open and close sounds play, and the shot button is locked. When the load ends,
     * the round is hidden, which is the state that lets fireLauncher run from onClick.
     */
    private void animateLauncher()
    {
        // The only guard here is ammoReady; launcherReady is not checked, so a load can start
        // while a launch is still running.
        if (ammoReady)
        {
            float transX = launcherOffsetX;
            float transY = launcherOffsetY;

            AnimationSet launcherAmmoSet = new AnimationSet(true);
            // With no fill, the round snaps back to its laid-out place when the set ends.
            // onAnimationEnd hides it at that same moment.
            launcherAmmoSet.setFillAfter(false);
            launcherAmmoSet.setFillBefore(false);
            // This constructor takes pivot coordinates in pixels, so the round turns about a point
            // half a pixel from its top-left corner, not about its centre.
            RotateAnimation initialRot = new RotateAnimation(0, 90.0f, 0.5f, 0.5f);
            initialRot.setDuration(700);
            // The offsets are pixels computed from the gun size.
            TranslateAnimation initialMove = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, transX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, transY);
            initialMove.setDuration(700);
            // The move runs from 100 ms to 800 ms, so the whole set ends 100 ms after the rotation
            // does.
            initialMove.setStartOffset(100);
            launcherAmmoSet.addAnimation(initialRot);
            launcherAmmoSet.addAnimation(initialMove);
            launcherAmmoView.startAnimation(launcherAmmoSet);
            // Attached after startAnimation but before the next frame is drawn, which is when the
            // animation actually starts, so onAnimationStart still fires.
            launcherAmmoSet.setAnimationListener(new AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                    // Shifts the rear launcher part right by recoilOffsetX pixels in 70 ms.
                    // fillAfter keeps it there until the return animation in onAnimationEnd
                    // replaces this one.
                    TranslateAnimation recoilAnim = new TranslateAnimation(0, recoilOffsetX, 0, 0);
                    recoilAnim.setDuration(70);
                    recoilAnim.setFillAfter(true);
                    recoilAnim.setFillBefore(true);
                    recoilAnim.setAnimationListener(new AnimationListener()
                    {

                        public void onAnimationStart(Animation arg0)
                        {
                            openStream = openSound.play(openSoundId, 1, 1, 0, 0, 1);
                            slideReady = false;

                        }

                        public void onAnimationRepeat(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {

                        }
                    });
                    launcherRepView.startAnimation(recoilAnim);
                    // Cleared here so that further taps on the round during the 800 ms load fall
                    // through animateLauncher without effect.
                    ammoReady = false;
                    shotButton.setClickable(false);
                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {

                    // The return stroke mirrors the recoil, from recoilOffsetX back to 0 in 70 ms,
                    // and plays the close sound as it starts.
                    TranslateAnimation firstMove = new TranslateAnimation(recoilOffsetX, 0, 0, 0);
                    firstMove.setDuration(70);
                    firstMove.setFillAfter(true);
                    firstMove.setFillBefore(true);
                    launcherRepView.startAnimation(firstMove);
                    firstMove.setAnimationListener(new AnimationListener()
                    {

                        public void onAnimationStart(Animation arg0)
                        {
                            closeStream = closeSound.play(closeSoundId, 1, 1, 0, 0, 1);
                        }

                        public void onAnimationRepeat(Animation animation)
                        {

                        }

                        public void onAnimationEnd(Animation animation)
                        {
                            slideReady = true;
                        }
                    });
                    // Hiding the round is what makes later taps on the launcher part or the
                    // launcher button fire (see onClick). fireLauncher shows and re-enables the
                    // round only after its explosion finishes.
                    launcherAmmoView.setVisibility(View.INVISIBLE);
                    launcherAmmoView.setClickable(false);
                    ammoReady = true;
                    shotButton.setClickable(true);

                }
            });
        }
    }


    /**
     * Fires the loaded round. frameView must hold an AnimationDrawable, or the cast fails.
     * animLayout plays translate_in_left; as it starts, fireView shows the launch animation, the
     * launcher sound plays, and launcherReady, the shot button and the magazine are locked. When
     * the launch animation ends, the explosion sound plays and frameView runs its frames for 700
     * ms. After that the round reappears and everything is re-enabled.
     */
    private void fireLauncher()
    {
        final AnimationDrawable frameAni = (AnimationDrawable) frameView.getDrawable();
        // Stops any earlier run of the frame animation before this launch.
        frameAni.setVisible(false, false);
        // Durations and motion of both animations come from the XML resources, not from the timing
        // fields.
        Animation fireMoveAn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in_left);
        Animation fireExAn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expolosion_anim_laucher);
        animLayout.startAnimation(fireMoveAn);
        fireMoveAn.setAnimationListener(new AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
                fireView.setVisibility(View.VISIBLE);
                fireView.startAnimation(fireExAn);
                launcherStream = launcherSound.play(launcherSoundId, 1, 1, 0, 0, 1);
                launcherReady = false;
                shotButton.setClickable(false);
                magazineView.setClickable(false);
            }

            public void onAnimationRepeat(Animation animation)
            {

            }

            public void onAnimationEnd(Animation animation)
            {

            }
        });
        // The explosion stage hangs off the end of fireView's animation, so it starts only after
        // the launch animation's full resource duration.
        fireExAn.setAnimationListener(new AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fireView.setVisibility(View.INVISIBLE);
                explosionStream = explosionSound.play(explosionSoundId, 1, 1, 0, 0, 1);
                frameView.setVisibility(View.VISIBLE);
                frameAni.start();
                // The frames are stopped after a fixed 700 ms whatever their own total length, and
                // only then are the round, launcherReady and both controls restored.
                frameView.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        frameAni.stop();
                        frameView.clearAnimation();
                        frameView.setVisibility(View.INVISIBLE);
                        launcherAmmoView.setVisibility(View.VISIBLE);
                        launcherAmmoView.setClickable(true);
                        launcherReady = true;
                        shotButton.setClickable(true);
                        magazineView.setClickable(true);
                    }
                }, 700);
            }
        });
    }
    /**
     * Plays a one-shot frame animation placed with the flash geometry from onWindowFocusChanged;
     * before the first focus change that geometry is 0 by 0. Runs only while muzzleFlashEnabled
     * (bup5) is on. The first image cycles through FIRST_FLASH_FRAMES starting at index 1, since
     * frameIndex is advanced before use.
     */
    @TargetApi(11) private void playMuzzleFlash()
    {
        frameIndex++;
        // With three entries the wrap happens when the index reaches 3.
        if (frameIndex >= FIRST_FLASH_FRAMES.length)
        {
            frameIndex = 0;
        }

        // Chosen even when the muzzle flash is off, so the cycle keeps advancing with each shot.
        final int img = FIRST_FLASH_FRAMES[frameIndex];
        if (muzzleFlashEnabled)
        {
            // 20 frames of frameDuration each. At 80 ms the view is hidden and removed after
            // 20 x 80 = 1600 ms, matching the animation length because the delay below uses the
            // same frame count.
            frameAnimation = new AnimationDrawable();
            // One-shot, so the drawable stops on its last frame instead of looping; the delayed
            // runnable below removes it.
            frameAnimation.setOneShot(true);
            frameAnimation.addFrame(getResources().getDrawable(img), frameDuration);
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

            // Each shot gets its own ImageView and wrapper layout, so flashes from rapid shots
            // overlap without sharing a view. Each is removed separately by its own delayed
            // runnable.
            final ImageView frameImage = new ImageView(this);
            RelativeLayout rl = new RelativeLayout(this);
            RelativeLayout.LayoutParams fi = new RelativeLayout.LayoutParams(flashWidth, flashHeight);

            fi.topMargin = flashTop;
            fi.leftMargin = flashLeft;

            frameImage.setLayoutParams(fi);

            Random rand = new Random();

            // setRotation exists only from API 11, so older devices show the flash unrotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                // nextInt(20) - 1 gives a tilt of -1 to 18 degrees.
                int randRot = rand.nextInt(20) - 1;
                frameImage.setRotation(randRot);
            }

            // activeFrameCount counts the views still showing and drops when the delayed hide runs.
            activeFrameCount++;
            rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // Looked up on every shot; the same reference is captured by the removal runnable
            // below.
            RelativeLayout finallay = (RelativeLayout) findViewById(R.id.finalAnim);

            finallay.addView(rl);
            rl.addView(frameImage);
            frameImage.setBackgroundDrawable(frameAnimation);
            // Resets the drawable to its first frame before start, so every flash plays from the
            // chosen first image.
            frameAnimation.setVisible(false, true);
            frameAnimation.start();
            frameImage.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Hiding first and then detaching the wrapper drops the view from the layout,
                    // so the count of finalAnim children does not grow with each shot.
                    frameImage.setVisibility(View.INVISIBLE);
                    finallay.removeView(rl);

                    activeFrameCount--;

                }
            }, frameDuration * frameAnimation.getNumberOfFrames());

        }
    }

    /**
     * Plays the magazine-change animation when A_main.reloadLocked is false; when it is set,
     * nothing here happens, though the callers still refill bulletsLeft and redraw the bullets.
     * During the animation the shot button and magazine are unclickable. The insert sound plays at
     * the start and the remove sound 1200 ms in. At the end both controls are re-enabled and the
     * reload sound follows 150 ms later.
     */
    final void reload()
    {
        if (!A_main.reloadLocked)
        {
            Animation reloadAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reload);
            magazineView.startAnimation(reloadAnim);
            // Re-arms show_ad so that the next reload-text tap counts toward the interstitial.
            show_ad = true;
            reloadAnim.setAnimationListener(new AnimationListener()
            {

                public void onAnimationStart(Animation animation)
                {
                    shotButton.setClickable(false);
                    magazineView.setClickable(false);
                    magazineStream = magazineSound.play(magazineSoundId, 1, 1, 0, 0, 1);
                    // Runs on a fixed 1200 ms delay, independent of the reload animation's own
                    // duration.
                    magazineView.postDelayed(new Runnable()
                    {
                        public void run()
                        {

                            removeStream = removeSound.play(removeSoundId, 1, 1, 0, 0, 1);

                        }
                    }, 1200);

                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {

                    shotButton.setClickable(true);
                    magazineView.setClickable(true);
                    magazineView.postDelayed(new Runnable()
                    {
                        public void run()
                        {

                            reloadStream = reloadSound.play(reloadSoundId, 1, 1, 0, 0, 1);

                        }
                    }, 150);

                }
            });
        }
    }

    /**
     * Vibrates for vibrateDuration (75 ms, or 150 ms when slowed) when vibration is on, and shows
     * flashView for 50 ms when rounds remain. The firing loop calls it before decrementing
     * bulletsLeft, so the last round still flashes. With fullMagazine on, bulletsLeft never
     * changes and every shot flashes.
     */
    final void vibrateAndFlash()
    {

        if (vibrateEnabled)
        {
            triggerVibrator.vibrate(vibrateDuration);
        }
        if (bulletsLeft > 0)
        {
            // The flash is shown and hidden by a posted runnable, not an animation, so rapid shots
            // simply repost the hide.
            flashView.setVisibility(View.VISIBLE);
            flashView.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    flashView.setVisibility(View.INVISIBLE);
                }
            }, 50);

        }


    }

    /**
     * Moves animLayout as the bolt: a short back stroke, then a slower return. When slideAtEnd is
     * false only the return plays and the muzzle flash starts at once. When it is true the back
     * stroke plays first and starts the muzzle flash as it begins. slideAtEnd is set again when the
     * return ends.
     * With slideDuration 160 this is 80 ms back and 310 ms forward; slowed, with 640, it is 320 ms
     * back and 790 ms forward.
     */
    final void slideBolt()
    {
        // The two branches build the same stroke pair. The slowed branch gives the forward
        // rotation 50 ms less than its translation, and it also makes the shot button clickable
        // when the forward stroke ends.
        if (!slowDown)
        {
            AnimationSet animBack = new AnimationSet(true);
            AnimationSet animForward = new AnimationSet(true);

            // Tilts by half a degree about a pivot on the view's left edge, two view-heights down,
            // while the translation below shifts it left.
            RotateAnimation rotBack = new RotateAnimation(0.0f, -0.5f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
            // Ten raw pixels, not scaled by density, so the stroke looks shorter on dense screens.
            TranslateAnimation translateBack = new TranslateAnimation(0, -10, 0, 0);
            translateBack.setDuration(slideDuration / 2);
            rotBack.setDuration(slideDuration / 2);
            animBack.addAnimation(rotBack);
            animBack.addAnimation(translateBack);
            // No fill after, so once the back stroke ends the layout is drawn at rest until the
            // forward stroke takes over.
            animBack.setFillAfter(false);
            animBack.setFillBefore(true);

            RotateAnimation rotForward = new RotateAnimation(-0.5f, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
            TranslateAnimation translateForward = new TranslateAnimation(-10, 0, 0, 0);
            translateForward.setDuration(slideDuration + 150);

            rotForward.setDuration(slideDuration + 150);
            animForward.addAnimation(rotForward);
            animForward.addAnimation(translateForward);
            animForward.setFillAfter(false);
            animForward.setFillBefore(true);


            // On the first shot, or when a shot arrives before the previous forward stroke has
            // ended, only the forward stroke plays and the flash starts at once.
            if (slideAtEnd)
                animLayout.startAnimation(animBack);
            else
            {
                animLayout.startAnimation(animForward);
                playMuzzleFlash();
            }

            animBack.setAnimationListener(new AnimationListener()
            {

                public void onAnimationStart(Animation animation)
                {
                    // Cleared as the back stroke begins, so a shot arriving during this cycle
                    // starts with the forward stroke instead of restarting the back stroke.
                    slideAtEnd = false;
                    playMuzzleFlash();

                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {
                    animLayout.startAnimation(animForward);
                    slideBack = true;
                    animLayout.startAnimation(animForward);
                }
            });

            // Attached after the set may already have been started above; the listener is still in
            // place when the animation begins on the next frame.
            animForward.setAnimationListener(new AnimationListener()
            {

                public void onAnimationStart(Animation animation)
                {

                    slideBack = true;

                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {
                    // Marks the bolt as home, so the next slideBolt call begins with the back
                    // stroke.
                    slideAtEnd = true;
                }
            });
        }
        else
        {

            AnimationSet animBack = new AnimationSet(true);
            AnimationSet animForward = new AnimationSet(true);

            RotateAnimation rotBack = new RotateAnimation(0.0f, -0.5f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
            TranslateAnimation translateBack = new TranslateAnimation(0, -10, 0, 0);
            translateBack.setDuration(slideDuration / 2);
            rotBack.setDuration(slideDuration / 2);
            animBack.addAnimation(rotBack);
            animBack.addAnimation(translateBack);
            animBack.setFillAfter(false);
            animBack.setFillBefore(true);

            RotateAnimation rotForward = new RotateAnimation(-0.5f, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
            TranslateAnimation translateForward = new TranslateAnimation(-10, 0, 0, 0);
            translateForward.setDuration(slideDuration + 150);
            // The rotation here is slideDuration + 100 while the translation is slideDuration +
            // 150; with 640 that is 740 ms against 790 ms.
            rotForward.setDuration(slideDuration + 100);
            animForward.addAnimation(rotForward);
            animForward.addAnimation(translateForward);
            animForward.setFillAfter(false);
            animForward.setFillBefore(true);


            if (slideAtEnd)
                animLayout.startAnimation(animBack);
            else
            {
                animLayout.startAnimation(animForward);
                playMuzzleFlash();
            }

            animBack.setAnimationListener(new AnimationListener()
            {

                public void onAnimationStart(Animation animation)
                {
                    slideAtEnd = false;
                    playMuzzleFlash();

                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {
                    // Only this hand-off starts the forward stroke after a back stroke; without it
                    // the bolt would stay drawn at rest.
                    animLayout.startAnimation(animForward);
                    slideBack = true;
                }
            });

            animForward.setAnimationListener(new AnimationListener()
            {

                public void onAnimationStart(Animation animation)
                {
                    slideBack = true;

                }

                public void onAnimationRepeat(Animation animation)
                {

                }

                public void onAnimationEnd(Animation animation)
                {
                    // This is the only place in slideBolt that changes the shot button, and it
                    // only re-enables it.
                    shotButton.setClickable(true);
                    slideAtEnd = true;
                }
            });
        }
    }

    /**
     * Throws a spent casing from the gun and, when enabled, pulses the camera torch for 40 ms. The
     * torch needs both the device flash feature and bup2, and it uses the camera opened in
     * onResume; without one it is skipped.
     */
    @TargetApi(11)
    final void ejectCasing()
    {
        // All three conditions are needed: the device feature, the bup2 toggle and an open camera.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashEnabled && camera != null)
        {
            // The torch mode is applied through the parameters, then the preview is started,
            // before the 40 ms off-switch is posted.
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();
            // A fresh Handler on the UI thread; the torch turns off after 40 ms through the same
            // cameraParams.
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    // onPause may have released the camera meanwhile.
                    if (camera != null)
                    {
                        cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                        camera.setParameters(cameraParams);
                    }
                }
            }, 40);
        }
        Random rand = new Random();

        final ImageView shell = new ImageView(this);

        // The casing's size and start point come from onWindowFocusChanged, so before the first
        // focus change the casing is 0 by 0 at the top-left.
        RelativeLayout.LayoutParams fif = new RelativeLayout.LayoutParams(shellWidth, shellHeight);
        fif.leftMargin = shellLeft;
        fif.topMargin = shellTop;

        shell.setLayoutParams(fif);
        shell.setImageResource(R.drawable.bullet7_shll);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // nextInt(50) - 50 gives -50 to -1 degrees about each axis, on API 11 and later only.
            int randRotX = rand.nextInt(50) - 50;
            int randRotY = rand.nextInt(50) - 50;
            shell.setRotationX(randRotX);
            shell.setRotationY(randRotY);
        }

        RelativeLayout relLay = (RelativeLayout) findViewById(R.id.caura_lay);

        // Caps the casing layout at three children: with three or more present, the oldest (index
        // 0) is dropped before the new one is added.
        if (relLay.getChildCount() > 2)
        {
            relLay.removeViewAt(0);
        }

        relLay.addView(shell);

        animSet = new AnimationSet(true);
        // Moves left 0 to 179 dp and up 40 to 138 dp; for example nextInt(50) returning 30 gives
        // (30 + 20) x -2 = -100 dp, times density in pixels.
        translateMove = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0 * density, TranslateAnimation.ABSOLUTE, -rand.nextInt(180) * density, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, (rand.nextInt(50) + 20) * -2 * density);
        translateMove.setDuration(moveDuration);

        // Measured in parent sizes: it ends 0.4 parent widths left to 0.1 right and 2 to 3 parent
        // heights down. Because it starts only after cartridgeOffset, the casing first rises and
        // then falls out of view.
        translateSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.1f + (rand.nextFloat() / -2.0f), TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 2.0f + rand.nextFloat());

        // Spins from -2 to -1360 degrees, restarting 5 more times.
        // The negative start offset of 0 to 549 ms starts each casing at a different point of its
        // spin.
        rotRand = new RotateAnimation(-2.0f, -1360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotRand.setInterpolator(new AccelerateDecelerateInterpolator());
        rotRand.setDuration(spinDuration);
        rotRand.setRepeatMode(Animation.RESTART);
        rotRand.setStartOffset(-rand.nextInt(550));
        rotRand.setRepeatCount(5);

        // The fall starts just before the rise ends: 300 ms against 350 ms normally, and 1500 ms
        // against 2100 ms when slowed.
        translateSlide.setStartOffset(cartridgeOffset);
        translateSlide.setDuration(moveDuration);

        animSet.addAnimation(rotRand);
        animSet.addAnimation(translateSlide);
        animSet.addAnimation(translateMove);
        // The set was built with shareInterpolator true, so this interpolator applies to all three
        // children, including rotRand.
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter leaves each casing at its end point, off the bottom, until a later shot drops
        // it through the three-child cap.
        animSet.setFillAfter(true);

        shell.startAnimation(animSet);


    }

    /**
     * Draws bullet views into munitionLayout in rows of magazineSize. Each row goes below the
     * previous one, and the first goes below the gun image. size 30 with magazineSize 30 gives rows
     * 1 and remainder 0, one row of 30; size 60 gives two rows of 30. A size below magazineSize gives
     * rows 0 and draws nothing. Callers clear munitionLayout first, otherwise rows pile up with
     * repeated ids. bulletDrawable is the drawable resource of every bullet.
     */
    public final void fillMagazine(int size, int bulletDrawable)
    {
        int rows = size / magazineSize;
        int remainder = size % magazineSize;
        // Measured sizes are 0 before the first layout pass, which is why the first call in
        // onCreate is delayed.
        int gunWidth = gunImage.getMeasuredWidth();
        int layoutWidth = mainLayout.getMeasuredWidth();
        reloadTextView.setVisibility(View.INVISIBLE);
        int gunHeight = gunImage.getMeasuredHeight();
        int fillId = 0;
        final int BUL_TAG = 1000;
        // Each row of bullets is placed below the previous row, the first one below the gun
        int anchorId = R.id.gunImageView;

        // Wide layouts (1200 px or more) get narrower, shorter bullets relative to the gun. For a
        // 1000 px wide gun that is 14 px wide against 20 px otherwise.
        if (layoutWidth >= 1200)
        {
            bulletWidth = (int) ((gunWidth * 0.01420364f));	  //Bullet width
            bulletHeight = (int) ((gunHeight * 0.1000819f));  //Bullet height

        }
        else
        {
            bulletWidth = (int) ((gunWidth * 0.02010364f));	  //Bullet width
            bulletHeight = (int) ((gunHeight * 0.1600819f));  //Bullet height

        }

        for (; rows > 0; rows--)
        {
            boolean lastStep = rows == 1;
            boolean hasRemainder = remainder != 0;
            // A row gets magazineSize bullets unless it is the last row and a remainder is left,
            // in which case it gets the remainder.
            int thisMagazine = (lastStep & hasRemainder) ? Math.min(magazineSize, remainder) : magazineSize;
            for (int o = 0; o < thisMagazine; o++)
            {
                bulletImage = new ImageView(this);
                // Ids run 1000, 1001, … across all rows and restart at 1000 on each call. This is
                // why the layout must be cleared first and why RIGHT_OF can name the previous
                // bullet as id - 1.
                bulletImage.setId(fillId++ + BUL_TAG);
                bulletImage.setImageResource(bulletDrawable);
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(bulletWidth, bulletHeight);
                bulletImage.setAdjustViewBounds(true);

                // The first bullet of each row sits at the left edge and every later one is
                // chained to the bullet before it.
                if (o == 0)
                    ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                else
                    ll.addRule(RelativeLayout.RIGHT_OF, bulletImage.getId() - 1);

                ll.addRule(RelativeLayout.BELOW, anchorId);
                bulletImage.setLayoutParams(ll);
                munitionLayout.addView(bulletImage);
            }
            // The id of the last bullet just drawn becomes the anchor the next row sits below.
            anchorId = fillId + BUL_TAG - 1;
        }
    }

    @Override
    public void onBackPressed()
    {
        // slideLayout.hide() decides the path: when it returns false the Activity clears its views
        // and closes, and when it returns true the slide layout is toggled instead.
        if (!slideLayout.hide())
        {
            // Once removeAllViews has run the child count is 0, so only the first pass can remove
            // anything.
            for (int i = 0; i < 20; i++)
            {
                if (mainLayout.getChildCount() > 5)
                {
                    mainLayout.removeAllViews();
                }
            }
            super.onBackPressed();
        }
        else
        {
            slideLayout.toggle();
        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {

            // mainLayout is made clickable only when the options button opens the menu, so this
            // tap path works only while the menu is open.
            case R.id.main_rel:
                if (slideLayout.hide())
                {
                    slideLayout.toggle();
                    // Revert to being unclickable.
                    mainLayout.setClickable(false);
                }
                break;
            // Turning it on fills a fresh magazine at once. Turning it off keeps the current
            // count, so later shots start removing bullets from the full row.
            case R.id.bup1:
                if (!fullMagazine)
                {
                    bup1.setImageResource(R.drawable.checkv_on);
                    fullMagazine = true;
                    bulletsLeft = magazineSize;
                    munitionLayout.removeAllViews();
                    fillMagazine(bulletsLeft, bulletRes);
                }
                else
                {
                    bup1.setImageResource(R.drawable.check_offvb);
                    fullMagazine = false;
                }
                break;
            // Read by ejectCasing; the torch also needs the flash feature and an open camera.
            case R.id.bup2:
                if (!flashEnabled)
                {
                    bup2.setImageResource(R.drawable.checkv_on);
                    flashEnabled = true;
                }
                else
                {
                    bup2.setImageResource(R.drawable.check_offvb);
                    flashEnabled = false;
                }
                break;
            // Swaps the whole timing set, for example the casing spin of 1100 or 4400 ms and the
            // firing period of 100 or 500 ms; frameDuration is 80 in both sets.
            case R.id.bup3:
                if (!slowDown)
                {
                    bup3.setImageResource(R.drawable.checkv_on);
                    slowDown = true;
                    spinDuration = 4400;
                    moveDuration = 2100;
                    slideDuration = 640;
                    vibrateDuration = 150;
                    repeatDelay = 500;
                    frameDuration = 80;
                    cartridgeOffset = 1500;
                }
                else
                {
                    bup3.setImageResource(R.drawable.check_offvb);
                    slowDown = false;
                    spinDuration = 1100;
                    moveDuration = 350;
                    slideDuration = 160;
                    vibrateDuration = 75;
                    repeatDelay = 100;
                    cartridgeOffset = 300;
                    frameDuration = 80;
                }
                break;
            case R.id.bup4:
                if (!vibrateEnabled)
                {
                    bup4.setImageResource(R.drawable.checkv_on);
                    vibrateEnabled = true;
                }
                else
                {
                    bup4.setImageResource(R.drawable.check_offvb);
                    vibrateEnabled = false;
                }
                break;
            case R.id.bup5:
                if (!muzzleFlashEnabled)
                {
                    bup5.setImageResource(R.drawable.checkv_on);
                    muzzleFlashEnabled = true;
                }
                else
                {
                    bup5.setImageResource(R.drawable.check_offvb);
                    muzzleFlashEnabled = false;
                }
                break;
            // A magazine tap always refills bulletsLeft and redraws, even when reload() is locked
            // and plays nothing.
            case R.id.magazin_id:
                munitionLayout.removeAllViews();
                bulletsLeft = magazineSize;
                reload();
                reloadCount++;
                fillMagazine(bulletsLeft, bulletRes);
                break;
            // Reached by the click that follows a touch, because the touch listener returns false;
            // with an empty magazine it adds one more empty sound.
            case R.id.buttonShot:
                if (bulletsLeft == 0)
                    emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

                break;
            case R.id.options:
                slideLayout.toggle();
                mainLayout.setClickable(true);
                break;
            // With no break after the inner block, a tap while the round is still visible falls
            // through to the next case, so tapping the launcher part loads it instead of firing.
            case R.id.cz_launch_rep_id:

                if (launcherAmmoView.getVisibility() != View.VISIBLE)
                {
                    if (launcherReady)
                        fireLauncher();
                    break;
                }
            case R.id.launcher_ammo:
                animateLauncher();
                break;
            // Fires only when the round is hidden, which means loaded, and no launch is running.
            case R.id.buttonShot_launcher:
                if (launcherAmmoView.getVisibility() != View.VISIBLE)
                {
                    if (launcherReady)
                        fireLauncher();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.czz);

        // Both launcher paths start enabled; their flags are toggled by the animation listeners as
        // loads and launches run.
        ammoReady = true;
        launcherReady = true;
        packageManager = getPackageManager();
        shotButton = (Button) findViewById(R.id.buttonShot);
        density = this.getResources().getDisplayMetrics().density;
        // Volume keys on this screen adjust the music stream, which every SoundPool here plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        frameView = (ImageView) findViewById(R.id.frames);
        fireView = (ImageView) findViewById(R.id.fire_id);
        launcherButton = (Button) findViewById(R.id.buttonShot_launcher);
        launcherAmmoView = (ImageView) findViewById(R.id.launcher_ammo);
        launcherRepView = (ImageView) findViewById(R.id.cz_launch_rep_id);
        munitionLayout = (RelativeLayout) findViewById(R.id.za_munGrenerate);
        menuScroll = (ScrollView) findViewById(R.id.scrollMenu);
        animLayout = (RelativeLayout) findViewById(R.id.for_anim);
        adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
        animLayout = (RelativeLayout) findViewById(R.id.for_anim);
        findViewById(R.id.finalAnim);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        slideLayout = (SLD) findViewById(R.id.slideHolder);
        findViewById(R.id.table2);
        findViewById(R.id.table1);
        optionsButton = (ImageButton) findViewById(R.id.options);
        optionsLayout = (RelativeLayout) findViewById(R.id.Rel_Options);
        flashView = (ImageView) findViewById(R.id.wh_id);
        findViewById(R.id.sdsds);
        fontPixel = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");
        bText1 = (TextView) findViewById(R.id.tv1);
        bText2 = (TextView) findViewById(R.id.tv2);
        bText3 = (TextView) findViewById(R.id.tv3);
        // bText4 and bText5 read tv5 and tv6; the layout rules in onWindowFocusChanged chain below
        // these same ids.
        bText4 = (TextView) findViewById(R.id.tv5);
        bText5 = (TextView) findViewById(R.id.tv6);
        optionsText = (TextView) findViewById(R.id.title_setting_id);
        networkView = (ImageView) findViewById(R.id.zzzid);
        bup1 = (ImageButton) findViewById(R.id.bup1);
        bup2 = (ImageButton) findViewById(R.id.bup2);
        bup3 = (ImageButton) findViewById(R.id.bup3);
        bup4 = (ImageButton) findViewById(R.id.bup4);
        bup5 = (ImageButton) findViewById(R.id.bup5);
        reloadFont = Typeface.createFromAsset(getAssets(), "fonts/reload_font.ttf");
        magazineView = (ImageView) findViewById(R.id.magazin_id);
        gunLayout = (RelativeLayout) findViewById(R.id.layoutGun);
        gunImage = (ImageView) findViewById(R.id.gunImageView);
        triggerView = (ImageView) findViewById(R.id.ok_imageViewid);
        reloadTextView = (TextView) findViewById(R.id.textViewReload);
        reloadTextView.setText(R.string.RELOAD);
        // The banner is built in code and added to adLayout; onWindowFocusChanged later checks
        // adLayout's child count.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adLayout.addView(adView);

        magazineView.setOnClickListener(this);
        bup1.setOnClickListener(this);
        bup2.setOnClickListener(this);
        bup3.setOnClickListener(this);
        bup4.setOnClickListener(this);
        launcherAmmoView.setOnClickListener(this);
        bup5.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        launcherButton.setOnClickListener(this);
        bText1.setTextColor(getResources().getColor(R.color.sva));
        bText2.setTextColor(getResources().getColor(R.color.sva));
        bText3.setTextColor(getResources().getColor(R.color.sva));
        bText4.setTextColor(getResources().getColor(R.color.sva));
        bText5.setTextColor(getResources().getColor(R.color.sva));

        bText1.setTypeface(fontPixel);
        bText2.setTypeface(fontPixel);
        bText3.setTypeface(fontPixel);
        bText4.setTypeface(fontPixel);
        bText5.setTypeface(fontPixel);
        optionsText.setTypeface(fontPixel);
        reloadTextView.setTypeface(reloadFont);

        bText1.setMaxLines(1);
        bText2.setMaxLines(1);
        bText3.setMaxLines(1);
        bText4.setMaxLines(1);
        bText5.setMaxLines(1);
        optionsText.setMaxLines(1);
        reloadTextView.setMaxLines(1);
        // Normal timing, the same values bup3 restores when slow motion is switched off.
        spinDuration = 1100;
        moveDuration = 350;
        slideDuration = 160;
        vibrateDuration = 75;
        repeatDelay = 100;
        frameDuration = 80;
        cartridgeOffset = 300;
        // The request marks the emulator as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();


        adView.loadAd(adRequest);

        // Startup toggles: torch off, muzzle flash on, magazine empties as it fires, vibration on,
        // normal speed.
        flashEnabled = false;
        muzzleFlashEnabled = true;
        fullMagazine = false;
        idleFlag = false;
        vibrateEnabled = true;
        slowDown = false;
        launcherRepView.setOnClickListener(this);

        // The maximum stream count is per pool; a pool with 1 stops its playing stream when the
        // same sound is played again before it ends.
        fireSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        emptySound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        reloadSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        launcherSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        explosionSound = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        magazineSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        removeSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        openSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        closeSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load returns ids at once but decodes in the background, so a play issued before loading
        // completes produces no sound.
        fireSoundId = fireSound.load(this, R.raw.cz_bren_fire2, 1);
        emptySoundId = emptySound.load(this, R.raw.empty, 1);
        reloadSoundId = reloadSound.load(this, R.raw.reload6, 1);
        launcherSoundId = launcherSound.load(this, R.raw.fn_eglm, 1);
        explosionSoundId = explosionSound.load(this, R.raw.explosion1, 1);
        magazineSoundId = magazineSound.load(this, R.raw.insert_magazine_5sk, 1);
        removeSoundId = removeSound.load(this, R.raw.remove2, 1);
        openSoundId = openSound.load(this, R.raw.open, 1);
        closeSoundId = closeSound.load(this, R.raw.close, 1);

        mainLayout.setOnClickListener(this);
        mainLayout.setClickable(false);
        triggerVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        getSystemService(AUDIO_SERVICE);

        // Hidden until the firing loop empties the magazine; while it is visible the loop fires
        // nothing.
        reloadTextView.setVisibility(View.INVISIBLE);
        reloadCount = 0;
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);


        reloadTextView.setOnClickListener(new OnClickListener()
        {

            @SuppressWarnings("deprecation")
            public void onClick(View arg0)
            {

                // A tap always refills the count and redraws, whether or not reload() is locked.
                munitionLayout.removeAllViews();
                bulletsLeft = magazineSize;
                if (show_ad)
                {
                    show_ad = false;
                    // Once enough reloads have been counted, reset the counter and hand over to A_main
                    if (A_main.reloadClicks >= A_main.reloadClickLimit)
                    {
                        A_main.reloadClicks = 0;
                        A_main.prepareInterstitial(Cz.this);
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                A_main.showInterstitial();
                            }
                        }, 1200);
                    }
                    // The increment follows the reset, so after an interstitial is prepared the
                    // count restarts at 1.
                    A_main.reloadClicks++;
                }
                reload();
                reloadCount++;
                fillMagazine(bulletsLeft, bulletRes);

            }
        });

        shotButton.setOnTouchListener(new OnTouchListener()
        {

            // Non-null only while the trigger is held; it is created on ACTION_DOWN and cleared on
            // ACTION_UP or ACTION_CANCEL.
            Handler handler;


            // One shot per run, reposting itself every repeatDelay ms. Trace from 30 rounds: e =
            // 29, child 29 is removed, the shot plays and bulletsLeft becomes 29. At 1 round child
            // 0 goes, bulletsLeft becomes 0, the reload text appears and the empty sound plays
            // once. Later runs skip everything but the repost.
            Runnable r = new Runnable()
            {
                public void run()
                {
                    if (bulletsLeft != 0)
                    {
                        if (munitionLayout.getChildCount() >= 0)
                        {
                            if (reloadTextView.getVisibility() == View.INVISIBLE)
                            {
                                int e = bulletsLeft - 1;

                                // In this mode no bullet view is removed and bulletsLeft stays as
                                // it is.
                                if (fullMagazine)
                                {
                                    slideBolt();
                                    fireSound.play(fireSoundId, 1, 1, 0, 0, 1);
                                    vibrateAndFlash();
                                    ejectCasing();
                                }
                                else
                                {
                                    if (bulletsLeft >= 0)
                                    {
                                        // e is the index of the last drawn bullet, so bullets
                                        // disappear from the right end of the last row.
                                        munitionLayout.removeViewAt(e);
                                    }
                                    if (bulletsLeft > 0)
                                    {
                                        ejectCasing();
                                        slideBolt();
                                        vibrateAndFlash();
                                        fireSound.play(fireSoundId, 1, 1, 0, 0, 1);
                                    }
                                    else
                                    {
                                        emptySound.play(emptySoundId, 1, 1, 0, 0, 1);
                                    }
                                    bulletsLeft--;
                                }
                            }
                            munitionLayout.getChildCount();

                            if (bulletsLeft == 0)
                                reloadTextView.setVisibility(View.VISIBLE);

                            // The text has just been shown by the previous step, so the empty
                            // sound follows straight after the last shot.
                            if (reloadTextView.getVisibility()
                                    == View.VISIBLE && bulletsLeft == 0)
                                emptySound.play(emptySoundId, 1, 1, 0, 0, 1);

                        }
                    }
                    // The loop reposts whatever the state; only ACTION_UP or ACTION_CANCEL removes
                    // it.
                    handler.postDelayed(this, repeatDelay);
                }
            };

            // Starts firing only while the shot button is clickable; a lift or a cancelled touch
            // stops it at any time. On ACTION_DOWN the first shot is queued after repeatDelay, not
            // at once, and the trigger view tilts 20 degrees after 50 ms. The break in each branch
            // leaves the switch and reaches the final return false. That means the button's own
            // touch handling still runs and onClick still receives the tap. True is returned only
            // for a DOWN that arrives while a handler already exists, or an UP or CANCEL with none.
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returned only from the two paths that skip the break; every other path ends in
                // return false.
                boolean onClick = true;
                // A DOWN is ignored while the button is unclickable (during reloads and launches),
                // but a lift or cancel is always handled.
                if (shotButton.isClickable() || motionEvent.getAction() != MotionEvent.ACTION_DOWN)

                    switch (motionEvent.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            // The null check keeps a second DOWN from starting a second firing
                            // chain, because the handler is only cleared on ACTION_UP or ACTION_CANCEL.
                            if (handler == null)
                            {
                                handler = new Handler();
                                handler.postDelayed(r, repeatDelay);
                                triggerView.postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        // Turns the trigger 20 degrees about the middle of its top
                                        // edge in 70 ms and holds it there until the drop
                                        // animation on release.
                                        RotateAnimation triggerPull = new RotateAnimation(0.0f, 20.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        triggerPull.setDuration(70);
                                        triggerPull.setFillAfter(true);
                                        triggerPull.setFillBefore(true);
                                        triggerPull.setAnimationListener(new AnimationListener()
                                        {

                                            public void onAnimationStart(Animation animation)
                                            {

                                            }

                                            public void onAnimationRepeat(Animation animation)
                                            {

                                            }

                                            public void onAnimationEnd(Animation animation)
                                            {

                                            }

                                        });
                                        triggerView.startAnimation(triggerPull);
                                    }
                                }, 50);
                                break;
                            }
                            return onClick;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (handler != null)
                            {
                                // Removing the runnable stops the firing loop, and nulling the
                                // handler lets the next DOWN start a new chain.
                                handler.removeCallbacks(r);
                                handler = null;
                                // Mirrors the pull, from 20 back to 0 degrees about the same
                                // pivot.
                                RotateAnimation drop = new RotateAnimation(20.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                                drop.setDuration(70);
                                drop.setFillAfter(true);
                                drop.setFillBefore(true);
                                drop.setAnimationListener(new AnimationListener()
                                {

                                    public void onAnimationStart(Animation animation)
                                    {

                                    }

                                    public void onAnimationRepeat(Animation animation)
                                    {

                                    }

                                    public void onAnimationEnd(Animation animation)
                                    {

                                    }
                                });

                                triggerView.startAnimation(drop);
                                break;
                            }
                            return onClick;
                    }
                return false;
            }

        });

        // Stays hidden unless onWindowFocusChanged finds an active connection.
        networkView.setVisibility(View.INVISIBLE);
        shotButton.setClickable(false);
        reloadTextView.setGravity(Gravity.CENTER);
        // Measured sizes are 0 until layout, so the first fill waits 500 ms and the shot button
        // stays unclickable until then. If the fill did not yield exactly magazineSize views (a
        // magazine tap came first), they are cleared and one full magazine is drawn again.
        gunImage.postDelayed(new Runnable()
        {
            public void run()
            {
                // Draws from the current bulletsLeft; the check below redraws a full magazine if
                // that did not produce exactly magazineSize views.
                fillMagazine(bulletsLeft, bulletRes);
                shotButton.setClickable(true);
                if (munitionLayout.getChildCount() != magazineSize)
                {
                    munitionLayout.removeAllViews();
                    shotButton.setClickable(true);
                    magazineView.setClickable(true);
                    bulletsLeft = magazineSize;
                    fillMagazine(bulletsLeft, bulletRes);
                }

            }
        }, 500);
    }

    @Override
    protected void onDestroy()
    {
        // Each of the nine pools is released here, so no sound may be played after onDestroy.
        fireSound.release();
        emptySound.release();
        reloadSound.release();
        launcherSound.release();
        explosionSound.release();
        magazineSound.release();
        removeSound.release();
        openSound.release();
        closeSound.release();

        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
            // The menu key is consumed here by returning true; other keys go to the default
            // handling.
            case KeyEvent.KEYCODE_MENU:
                slideLayout.toggle(); // Allow the menu key to toggle the display.
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause()
    {
        // autoPause pauses every active stream in each pool; onResume resumes them.
        fireSound.autoPause();
        emptySound.autoPause();
        reloadSound.autoPause();
        launcherSound.autoPause();
        explosionSound.autoPause();
        magazineSound.autoPause();
        removeSound.autoPause();
        openSound.autoPause();
        closeSound.autoPause();
        if (adView != null)
            adView.pause();
        super.onPause();
        // Releasing here frees the camera while the Activity is paused; onResume opens it again.
        if (camera != null)
        {
            camera.release();
            camera = null;
        }

    }

    @Override
    protected void onResume()
    {
        fireSound.autoResume();
        emptySound.autoResume();
        reloadSound.autoResume();
        launcherSound.autoResume();
        explosionSound.autoResume();
        magazineSound.autoResume();
        removeSound.autoResume();
        openSound.autoResume();
        closeSound.autoResume();

        if (adView != null)
            adView.resume();

        super.onResume();

        // The camera is opened only when none is held, so repeated resumes do not open it twice.
        if (camera == null)
        {

            try
            {
                // Camera.open() opens the first back-facing camera and returns null when the
                // device has none; ejectCasing checks for null in either case.
                camera = Camera.open();
            }
            catch (RuntimeException e)
            {
                // Another app holds the camera: camera stays null and the torch is then skipped.
            }
        }

    }

    @Override
    protected void onStop()
    {

        super.onStop();
    }


    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        // Consumes any touch it receives without acting on it.
        switch (arg0.getId())
        {

            default:
                break;
        }


        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        // Runs on every focus change, gained or lost, and recomputes all geometry from the current
        // measured sizes.
        super.onWindowFocusChanged(hasFocus);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int heightPixels = metrics.heightPixels;

        float w_gun = gunImage.getMeasuredWidth();
        float h_gun = gunImage.getMeasuredHeight();

        gunLayout.getMeasuredWidth();
        // The network strip is sized and shown only while adLayout holds fewer than two children;
        // the banner added in onCreate is one of them.
        if (adLayout.getChildCount() < 2)
        {
            // Full width and about 1.5% of the gun's width tall, 15 px for a 1000 px gun.
            RelativeLayout.LayoutParams networkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (w_gun * 0.01509965f));
            networkView.setLayoutParams(networkParams);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nm = cm.getActiveNetworkInfo();
            boolean isConnected = nm != null && nm.isConnected();
            if (isConnected)
                networkView.setVisibility(View.VISIBLE);
        }


        // For a 1000 by 600 px gun: recoil 82 px, launcher move 92 px right and 229 px up.
        recoilOffsetX = (int) (w_gun * 0.0824292f);
        launcherOffsetX = (int) (w_gun * 0.0924292f);
        launcherOffsetY = -(int) (h_gun * 0.3824292f);

        RelativeLayout.LayoutParams magazineParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.110408f), (int) (h_gun * 0.2607354f));  //Width and height
        magazineParams.leftMargin = (int) (w_gun * 0.4214292f);
        // Tops assume the gun is centred vertically on the screen. Example: a 1080 px screen and a
        // 600 px gun give (1080 - 600) / 2 + 600 x 0.541 - 1 = 563 px.
        magazineParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.541f - 1); //Position

        magazineView.setLayoutParams(magazineParams);

        RelativeLayout.LayoutParams triggerParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.02203364f), (int) (h_gun * 0.0431695f));  //Width and height for the trigger view
        triggerParams.leftMargin = (int) (w_gun * 0.36191818f);
        triggerParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.5107627f - 1); //Position

        triggerView.setLayoutParams(triggerParams);

        // The touch area is larger than the trigger image and starts left of and above it, so a
        // loose touch still fires.
        RelativeLayout.LayoutParams shotParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.09903364f), (int) (h_gun * 0.1871695f));//Width and height for the trigger hit box

        shotParams.leftMargin = (int) (w_gun * 0.3149182f);
        shotParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.4667627f - 1); //Position

        shotButton.setLayoutParams(shotParams);

        RelativeLayout.LayoutParams launcherRepParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.1633354f), (int) (h_gun * 0.107408f));  //Width and height

        launcherRepParams.leftMargin = (int) (w_gun * 0.5754292f);
        launcherRepParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.5063653f - 1); //Position

        launcherRepView.setLayoutParams(launcherRepParams);

        RelativeLayout.LayoutParams fireParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.0903354f), (int) (h_gun * 0.170408f));  //Width and height

        fireParams.leftMargin = (int) (w_gun * 0.8054292f);
        fireParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.4663653f - 1); //Position

        fireView.setLayoutParams(fireParams);

        RelativeLayout.LayoutParams launcherButtonParams = new RelativeLayout.LayoutParams((int) (w_gun * 0.065208f), (int) (h_gun * 0.1097354f));  //Width and height

        launcherButtonParams.leftMargin = (int) (w_gun * 0.5249182f);
        launcherButtonParams.topMargin = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.5207627f - 1); //Position

        launcherButton.setLayoutParams(launcherButtonParams);

        shellWidth = (int) (w_gun * 0.087909f); //Bullet shell width
        shellHeight = (int) (h_gun * 0.0289593f); //Bullet shell height
        shellLeft = (int) (w_gun * 0.3794292f); //Bullet shell left
        shellTop = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.4199009f - 1); //Bullet shell top

        float w_main = mainLayout.getMeasuredWidth();
        float h_main = mainLayout.getMeasuredHeight();
        float w_main2 = mainLayout.getMeasuredWidth();
        float h_main2 = mainLayout.getMeasuredHeight();
        // Sized from the main layout, pinned to its bottom, and offset from the left by a fraction
        // of the gun's width.
        RelativeLayout.LayoutParams launcherAmmoParams = new RelativeLayout.LayoutParams((int) (w_main2 * 0.05236364f), (int) (h_main2 * 0.13236365f));
        launcherAmmoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        launcherAmmoParams.leftMargin = (int) (w_gun * 0.2194292f);
        launcherAmmoView.setLayoutParams(launcherAmmoParams);

        // The menu takes 30% of the main width, or 40% when that width is 700 px or less.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams((int) (w_main * 0.3000364f), FrameLayout.LayoutParams.FILL_PARENT);
        menuScroll.setLayoutParams(menuParams);

        if (w_main <= 700)
        {
            FrameLayout.LayoutParams narrowMenuParams = new FrameLayout.LayoutParams((int) (w_main * 0.4000364f), FrameLayout.LayoutParams.FILL_PARENT);
            menuScroll.setLayoutParams(narrowMenuParams);
        }

        // Each toggle button chains below the one before and adds the same top margin; bup1 is the
        // top of the chain.
        RelativeLayout.LayoutParams bup1Params = new RelativeLayout.LayoutParams((int) (w_main * 0.2426036f), (int) (h_main * 0.1411695f));
        bup1Params.topMargin = (int) ((heightPixels - h_main) / 2 + h_main * 0.017963f - 1);
        bup1.setLayoutParams(bup1Params);

        RelativeLayout.LayoutParams bup2Params = new RelativeLayout.LayoutParams((int) (w_main * 0.2426036f), (int) (h_main * 0.14117f));
        bup2Params.addRule(RelativeLayout.BELOW, R.id.bup1);
        bup2Params.topMargin = (int) ((heightPixels - h_main) / 2 + h_main * 0.017963f - 1);
        bup2.setLayoutParams(bup2Params);

        RelativeLayout.LayoutParams bup3Params = new RelativeLayout.LayoutParams((int) (w_main * 0.2426036f), (int) (h_main * 0.14117f));
        bup3Params.addRule(RelativeLayout.BELOW, R.id.bup2);
        bup3Params.topMargin = (int) ((heightPixels - h_main) / 2 + h_main * 0.017963f - 1);
        bup3.setLayoutParams(bup3Params);

        RelativeLayout.LayoutParams bup4Params = new RelativeLayout.LayoutParams((int) (w_main * 0.2426036f), (int) (h_main * 0.14117f));
        bup4Params.addRule(RelativeLayout.BELOW, R.id.bup3);
        bup4Params.topMargin = (int) ((heightPixels - h_main) / 2 + h_main * 0.017963f - 1);
        bup4.setLayoutParams(bup4Params);

        RelativeLayout.LayoutParams bup5Params = new RelativeLayout.LayoutParams((int) (w_main * 0.2426036f), (int) (h_main * 0.14117f));
        bup5Params.addRule(RelativeLayout.BELOW, R.id.bup4);
        bup5Params.topMargin = (int) ((heightPixels - h_main) / 2 + h_main * 0.017963f - 1);
        bup5.setLayoutParams(bup5Params);

        RelativeLayout.LayoutParams P1 = new RelativeLayout.LayoutParams((int) (w_main2 * 0.9926037f), (int) (h_main2 * 0.18117f));
        bText1.setLayoutParams(P1);

        RelativeLayout.LayoutParams P2 = new RelativeLayout.LayoutParams((int) (w_main2 * 0.5926036f), (int) (h_main2 * 0.0911695f));
        P2.addRule(RelativeLayout.BELOW, R.id.tv1);
        P2.topMargin = (int) ((heightPixels - h_main2) / 2 + h_main2 * 0.0269627f - 1);
        bText2.setLayoutParams(P2);

        RelativeLayout.LayoutParams P3 = new RelativeLayout.LayoutParams((int) (w_main2 * 0.5926036f), (int) (h_main2 * 0.0911695f));
        P3.addRule(RelativeLayout.BELOW, R.id.tv2);
        P3.topMargin = (int) ((heightPixels - h_main2) / 2 + h_main2 * 0.0649627f - 1);
        bText3.setLayoutParams(P3);

        RelativeLayout.LayoutParams P4 = new RelativeLayout.LayoutParams((int) (w_main2 * 0.5926036f), (int) (h_main2 * 0.0911695f));
        P4.addRule(RelativeLayout.BELOW, R.id.tv3);
        P4.topMargin = (int) ((heightPixels - h_main2) / 2 + h_main2 * 0.0689627f - 1);
        bText4.setLayoutParams(P4);

        RelativeLayout.LayoutParams P5 = new RelativeLayout.LayoutParams((int) (w_main2 * 0.5926036f), (int) (h_main2 * 0.0911695f));
        P5.addRule(RelativeLayout.BELOW, R.id.tv5);
        P5.topMargin = (int) ((heightPixels - h_main2) / 2 + h_main2 * 0.0659627f - 1);
        bText5.setLayoutParams(P5);

        // setTextSize takes sp, so these sizes scale with the width in pixels. A 1000 px layout
        // gives 25 sp, while layouts over 1300 px use half that ratio.
        if (w_main > 1300)
        {
            bText1.setTextSize(w_main2 * 1.0f / 80);
            bText2.setTextSize(w_main2 * 1.0f / 80);
            bText3.setTextSize(w_main2 * 1.0f / 80);
            bText4.setTextSize(w_main2 * 1.0f / 80);
            bText5.setTextSize(w_main2 * 1.0f / 80);
            optionsText.setTextSize(w_main2 * 1.0f / 62);
            reloadTextView.setTextSize(w_main2 * 1.0f / 57);
        }
        else
        {
            bText1.setTextSize(w_main2 * 1.0f / 40);
            bText2.setTextSize(w_main2 * 1.0f / 40);
            bText3.setTextSize(w_main2 * 1.0f / 40);
            bText4.setTextSize(w_main2 * 1.0f / 40);
            bText5.setTextSize(w_main2 * 1.0f / 40);
            optionsText.setTextSize(w_main2 * 1.0f / 32);
            reloadTextView.setTextSize(w_main2 * 1.0f / 25);
        }

        // Runs after the two branches above and overrides them for layouts 680 px or narrower; 640
        // px gives 25.6 sp labels.
        if (w_main <= 680)
        {
            bText1.setTextSize(w_main2 * 1.0f / 25);
            bText2.setTextSize(w_main2 * 1.0f / 25);
            bText3.setTextSize(w_main2 * 1.0f / 25);
            bText4.setTextSize(w_main2 * 1.0f / 25);
            bText5.setTextSize(w_main2 * 1.0f / 25);
            optionsText.setTextSize(w_main2 * 1.0f / 15);
            reloadTextView.setTextSize(w_main2 * 1.0f / 10);
        }

        RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The options area starts near 78% of the main height, offset as if the main layout were
        // centred on the screen.
        optionsLayoutParams.topMargin = (int) ((heightPixels - h_main2) / 2 + h_main2 * 0.7789627f - 1);
        optionsLayout.setLayoutParams(optionsLayoutParams);

        // The options button is pinned to the right edge and sized from the main layout.
        RelativeLayout.LayoutParams optionsButtonParams = new RelativeLayout.LayoutParams((int) (w_main2 * 0.19236363f), (int) (h_main2 * 0.30236363f));
        optionsButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        optionsButton.setLayoutParams(optionsButtonParams);

        // Flash geometry read by playMuzzleFlash. The bullet size set here is replaced whenever
        // fillMagazine runs.
        flashWidth = (int) (w_gun * 0.14410365f); //Flash width
        flashHeight = (int) (h_gun * 0.2500819f); //Flash height
        flashLeft = (int) (w_gun * 0.8070819f); //Flash left
        flashTop = (int) ((heightPixels - h_gun) / 2 + h_gun * 0.2940627f - 1); //Flash top
        bulletWidth = (int) (w_gun * 0.02410364f); //Bullet width
        bulletHeight = (int) (h_gun * 0.1000819f); //Bullet height

    }

}
