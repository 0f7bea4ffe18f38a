/*
 * Turns accelerometer samples into single shake events. It subtracts standard gravity from each
 * sample's magnitude and calls the listener only when that value rises past the threshold. start
 * or resume registers for game-rate updates; stop or pause unregisters and clears the edge state,
 * so a strong reading right after a restart fires again.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and calls its listener once each time the acceleration beyond
 * gravity passes SHAKE_THRESHOLD; it fires again only after the reading has dropped below it.
 */
public class ShakeDetector implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	static final float SHAKE_THRESHOLD = 12f;

	private final SensorManager sensorManager;
	private OnShakeListener listener;
	private boolean shaking;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public void start() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing registers and no shake ever fires.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		shaking = false;
	}

	public void resume() {
		start();
	}

	public void pause() {
		stop();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Example: a sample of (0, 0, 22) has magnitude 22, about 12.2 above gravity's 9.81, so it
		// exceeds 12; a device at rest gives about 0.
		float beyondGravity = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		boolean wasShaking = shaking;
		shaking = beyondGravity > SHAKE_THRESHOLD;
		if (shaking && !wasShaking && listener != null) {
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
