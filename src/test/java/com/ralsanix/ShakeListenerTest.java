/*
 * Feeds synthetic accelerometer readings to ShakeListener through Robolectric's sensor manager and
 * counts the callbacks. Each reading first waits real time, because the listener measures
 * intervals with the wall clock. The steps check the first-reading baseline, the threshold, the 70
 * ms skip, and that stop ends delivery.
 */
package com.ralsanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ralsanix.common.ui.shake.ShakeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;


/** A shake is a large change of acceleration between readings at least 70 ms apart. */
@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {
	int shakes;

	@Test
	public void onlyAFastLargeChangeIsAShake() throws InterruptedException {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The test sensor manager has no accelerometer until one is added; without it, start
		// registers nothing.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeListener shake = new ShakeListener(RuntimeEnvironment.getApplication());
		shake.setOnShakeListener(() -> shakes++);
		shake.start();

		read(sm, 100, 0f);   // the first reading only sets the reference
		// A change of 1 over about 100 ms scores 1 / 100 * 10000 = 100, far below 3000.
		read(sm, 100, 1f);   // a small change is no shake
		assertEquals(0, shakes);
		read(sm, 100, 100f); // 99 m/s² in about 100 ms is a shake
		assertEquals(1, shakes);
		// The skipped reading also leaves the baseline at 100, so it cannot count later.
		read(sm, 0, 0f);     // a reading within 70 ms of the last is skipped
		assertEquals(1, shakes);
		shake.stop();
		// stop unregistered the listener, so even this large jump is not delivered.
		read(sm, 100, 200f);
		assertEquals(1, shakes);
	}

	static void read(SensorManager sm, long afterMs, float x) throws InterruptedException {
		// The listener reads System.currentTimeMillis, so the gap must be real elapsed time.
		Thread.sleep(afterMs);
		SensorEvent e = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, 0f, 0f }).build();
		shadowOf(sm).sendSensorEventToListeners(e);
		// Runs whatever the delivery posted to the main looper before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
