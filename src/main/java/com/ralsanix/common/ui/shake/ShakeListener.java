/*
 * Turns accelerometer readings into shake callbacks. start registers this listener with the system
 * sensor service, and stop removes it. While registered, each reading arrives in onSensorChanged,
 * which compares it with the previous accepted reading and its time, kept in the last fields. A
 * reading that comes too soon after the previous one is dropped without touching that state, so
 * every measured interval spans at least UPDATE_INTERVAL_TIME ms. When the scaled change reaches
 * the threshold, the OnShakeListener is called if one is set.
 */
package com.ralsanix.common.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device from the accelerometer: between two readings at least
 * UPDATE_INTERVAL_TIME ms apart, the change of acceleration per time must reach SPEED_THRESHOLD.
 */
public class ShakeListener implements SensorEventListener {

	/** Change of acceleration (m/s² per 10 s) that counts as a shake. */
	private static final int SPEED_THRESHOLD = 3000;
	/** Readings closer together than this are skipped. */
	private static final int UPDATE_INTERVAL_TIME = 70;

	public interface OnShakeListener {
		void onShake();
	}

	private Context context;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		this.context = context;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/** Starts listening; does nothing while already listening. */
	public void start() {
		// A non-null sensorManager marks an active registration, so a second start would otherwise
		// register the same listener twice.
		if (sensorManager != null) {
			return;
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// When the device has no accelerometer, nothing is registered but sensorManager stays
			// set, so later start calls return at once until stop clears it.
			if (sensor != null) {
				// The first reading after a start only sets the reference values.
				lastUpdateTime = 0;
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			// Clearing the field is what lets a later start register again.
			sensorManager = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// Right after start lastUpdateTime is 0, so the interval is the whole epoch time and the
		// check below always passes for the first reading.
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean hasReference = lastUpdateTime != 0;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		// State is updated before the reference check, so the first accepted reading becomes the
		// baseline for the next one.
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (!hasReference) {
			return;
		}
		// The length of the change vector per millisecond, times 10000. A jump of 99 on one axis
		// over 100 ms gives 99 / 100 * 10000 = 9900, which is a shake; a change of 1 over 100 ms
		// gives only 100.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
