/*
 * Helpers that stand in for the phone in the screen tests. They start a screen with frames running
 * and then pause frames, advance the main looper in 5 ms steps, send touches and key presses
 * directly or through the window, and read shadow state for sounds, vibration and drawables. They
 * also feed accelerometer readings and provide two Camera shadows, one that throws on open and one
 * that returns null. The paused choreographer is static state: start and openEarly both leave it
 * paused, and idle relies on that so frames come only as simulated time passes. addAccelerometer
 * must run before anything looks up the sensor.
 */
package com.elvito.futureweaponsimulator.dataa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvito.futureweaponsimulator.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** What the phone does for the screen tests: start a screen, let time pass, touch and shake. */
final class Screens {

	/** How far idle() moves the clock at a time: less than a frame, so each frame comes at its time. */
	private static final long STEP = 5;

	/**
	 * Only static helpers, so no instances.
	 */
	private Screens() {
	}

	/** Starts the screen as a window would (see start) and returns it. */
	static <T extends Activity> T open(Class<T> screen) {
		return start(Robolectric.buildActivity(screen)).get();
	}

	/**
	 * Starts the screen as a window would, with focus, and lets its first 600 ms run. Then frames
	 * come only as time passes: unpaused, Robolectric moves the clock to the end of a running view
	 * animation (and a held trigger with it). Paused before the focus, no frame lays the window out.
	 */
	static <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
		// Frames run during setup and the focus change so that the window gets laid out.
		ShadowChoreographer.setPaused(false);
		controller.setup();
		controller.windowFocusChanged(true);
		// 600 ms lets the screen's delayed start-up work run, such as the first fill of the row.
		idle(600);
		// From here, frames come only as idle moves the clock, so a running view animation cannot
		// jump the clock to its end.
		ShadowChoreographer.setPaused(true);
		return controller;
	}

	/** Starts the screen as start() does, but lets none of its time run: the delayed first fill is still to come. */
	static <T extends Activity> T openEarly(Class<T> screen) {
		ShadowChoreographer.setPaused(false);
		// With no idle after setup, any delayed work the screen posted is still pending when the
		// screen is returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		controller.windowFocusChanged(true);
		ShadowChoreographer.setPaused(true);
		return controller.get();
	}

	/** Lets the time pass, in steps shorter than a frame. */
	static void idle(long millis) {
		// The loop advances in STEP slices, and Math.min trims the last one. For example, idle(12)
		// runs 5, 5 and 2 ms, 12 in all.
		for (long t = 0; t < millis; t += STEP) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP, millis - t)));
		}
	}

	/** Sends the view one touch event of the given action. */
	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// The touch is at (1, 1) in the view's own coordinates, with the down time equal to the
		// event time. It goes to the view directly, with no hit test by the window.
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatched, so a view must not keep it.
		event.recycle();
	}

	/** A finger's tap on the view: down and up at once. */
	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** A finger's tap at the view's centre, sent through its window as the phone does. */
	static void tapInWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre in window coordinates: a view at (100, 200) that is 80×40 gives (140, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			// Dispatching from the root view lets the hierarchy route the event by its
			// coordinates, so an overlapping view can take it as it would on a device.
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Puts a finger down on the view through its window, as the phone does. */
	static void pressInWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
		// Only a down is sent, so the finger stays pressed until something else ends the touch.
		view.getRootView().dispatchTouchEvent(down);
		down.recycle();
	}

	/** Presses the view, holds it for the given time, and lets go. */
	static void hold(View view, long millis) {
		touch(view, MotionEvent.ACTION_DOWN);
		// The clock runs between the down and the up, so repeated work posted by the down gets its
		// time.
		idle(millis);
		touch(view, MotionEvent.ACTION_UP);
	}

	/** Clicks the screen's view of that id. */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Clicks the check button of that id and checks that it then shows the given image. */
	static void toggle(Activity screen, int id, int expectedImage) {
		click(screen, id);
		// This checks the image right after the click, with no idle, so the button must change its
		// drawable synchronously.
		assertEquals(expectedImage, image(screen, id));
	}

	/** Presses and releases the key on the screen. */
	static void key(Activity screen, int keyCode) {
		// A down and an up, the pair that a key press produces.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * The options panel: the options button opens it, a tap on the content closes it, the menu key
	 * opens it, back closes it, and back with the panel closed leaves the screen.
	 */
	static void checkOptionsPanel(Activity screen) {
		// Each idle(400) lets the slide finish before isOpened is read. The final back with the
		// panel closed must finish the screen, and isFinishing shows that with no idle.
		SLD panel = (SLD) screen.findViewById(R.id.slideHolder);
		click(screen, R.id.options);
		idle(400);
		assertTrue(panel.isOpened());
		click(screen, R.id.main_rel);
		idle(400);
		assertFalse(panel.isOpened());
		key(screen, KeyEvent.KEYCODE_MENU);
		idle(400);
		assertTrue(panel.isOpened());
		key(screen, KeyEvent.KEYCODE_BACK);
		idle(400);
		assertFalse(panel.isOpened());
		assertFalse(screen.isFinishing());
		key(screen, KeyEvent.KEYCODE_BACK);
		assertTrue(screen.isFinishing());
	}

	/** How many children the screen's container of that id holds. */
	static int count(Activity screen, int id) {
		// The cast fails if the view of that id is not a ViewGroup.
		return ((ViewGroup) screen.findViewById(id)).getChildCount();
	}

	/** The drawable resource the screen's image button of that id shows. */
	static int image(Activity screen, int id) {
		// The resource id the drawable was created from, as recorded by its shadow.
		return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The phone's vibration motor (one for the whole app). */
	static ShadowVibrator vibrator() {
		Context app = RuntimeEnvironment.getApplication();
		// One shadow for the whole application, so a test reads the last vibration from any
		// screen.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** The SoundPool the owner keeps in that (private) field. */
	static SoundPool pool(Object owner, String field) {
		// Reads the field by name through reflection, so it also reaches private fields.
		return ReflectionHelpers.getField(owner, field);
	}

	/** Whether the pool played the sound. */
	static boolean played(SoundPool pool, int soundRes) {
		return shadowOf(pool).wasResourcePlayed(soundRes);
	}

	/** Whether the SoundPool in the owner's field of that name played the sound. */
	static boolean played(Object owner, String field, int soundRes) {
		return played(pool(owner, field), soundRes);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Gives the phone an accelerometer; call before the screen starts. */
	static void addAccelerometer() {
		// The sensor must exist before a detector or screen looks up the default accelerometer, or
		// that lookup finds none.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Delivers one accelerometer reading to the registered listeners. */
	static void accelerate(float x, float y, float z) {
		// The reading goes to every listener registered with the sensor manager, and none go out
		// when no listener is registered.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
	}

	/** A hard shake: one reading far beyond gravity, then one at rest. */
	static void shake() {
		// The magnitude of (30, 30, 9.8) is about 43.5, against 9.8 at rest. The reading at rest
		// follows so that a detector sees one shake.
		accelerate(30f, 30f, 9.8f);
		accelerate(0f, 0f, 9.8f);
	}

	/** A camera that another app holds: use with @Config(shadows = Screens.BusyCamera.class). */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Opening fails the way it does when another app holds the camera.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A phone with no back camera, where open() gives null: use with @Config(shadows = Screens.NoCamera.class). */
	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// open() returns null, as it does on a phone without a back camera.
			return null;
		}
	}
}
