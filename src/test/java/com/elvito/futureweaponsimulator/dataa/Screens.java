package com.elvito.futureweaponsimulator.dataa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** What the phone does for the screen tests: start a screen, let time pass, touch and shake. */
final class Screens {

	private Screens() {
	}

	/** Starts the screen as a window would, with focus, and lets its first 600 ms run. */
	static <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		controller.windowFocusChanged(true);
		idle(600);
		return controller.get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses the view, holds it for the given time, and lets go. */
	static void hold(View view, long millis) {
		touch(view, MotionEvent.ACTION_DOWN);
		idle(millis);
		touch(view, MotionEvent.ACTION_UP);
	}

	static boolean played(SoundPool pool, int soundRes) {
		return shadowOf(pool).wasResourcePlayed(soundRes);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Gives the phone an accelerometer; call before the screen starts. */
	static void addAccelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Delivers one accelerometer reading to the registered listeners. */
	static void accelerate(float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
	}

	/** A hard shake: one reading far beyond gravity, then one at rest. */
	static void shake() {
		accelerate(30f, 30f, 9.8f);
		accelerate(0f, 0f, 9.8f);
	}
}
