/*
 * Registers for accelerometer readings as soon as it is built and calls the set listener when a
 * reading counts as a shake. pause() and resume() stop and restart the readings, and lastShake,
 * shared between readings, enforces the quiet interval.
 */
package com.soldaria.slotsfree.gamecore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until pause(), and again after resume(). A
 * shake is an acceleration above FORCE_THRESHOLD times gravity; shakes closer together than
 * SHAKE_INTERVAL ms count once.
 */
public class ShakeListener implements SensorEventListener {
	static final float FORCE_THRESHOLD = 2.5f;
	static final long SHAKE_INTERVAL = 1000;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	/**
	 * Starting one interval before zero lets the first strong reading pass the interval check.
	 */
	private long lastShake = -SHAKE_INTERVAL;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		resume();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void resume() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered and onShake is never called.
		if (accelerometer != null)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void pause() {
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Force is the length of the acceleration vector in units of gravity, about 1 at rest; a
		// reading of (20, 15, 9.81) gives sqrt(721.2) = 26.9 / 9.81 = 2.74, above 2.5, so it
		// counts.
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// With shakes at 0, 600 and 1000 ms only the first and third call onShake.
		if (force > FORCE_THRESHOLD && now - lastShake >= SHAKE_INTERVAL) {
			lastShake = now;
			// lastShake is already set, so a shake with no listener still starts the quiet
			// interval.
			if (onShakeListener != null)
				onShakeListener.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
