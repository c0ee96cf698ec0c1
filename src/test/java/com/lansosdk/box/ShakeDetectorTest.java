/*
 * Feeds accelerometer readings through Robolectric's SensorManager to the ShakeDetector singleton
 * and counts the listener's calls. It checks that start registers the detector, that a jump is
 * reported once later readings arrive after a pause, and that stop unregisters it.
 */
package com.lansosdk.box;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sm;
    private int shakes;

    private void send(float x, float y, float z) {
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {x, y, z}).build());
    }

    @Test
    public void shakeIsReportedOnceItSettlesAndStopUnregisters() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        sm = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        sm.addSensor(accel);
        ShakeDetector d = ShakeDetector.getInstance(ctx);
        d.setListener(() -> shakes++);
        d.start();
        assertTrue(sm.hasListener(d));
        // Two near-still readings are followed by a jump of 5 on x and y, and nothing is reported
        // right after the jump.
        send(0, 0, 9);
        send(0, 0, 9.5f);
        send(5, 5, 9);
        send(5, 5, 9);
        assertEquals(0, shakes);
        // After 600 ms, two more readings at the new level bring exactly one report. Once stopped,
        // the detector hears nothing more.
        Thread.sleep(600);
        send(5, 5, 9);
        send(5, 5, 9);
        assertEquals(1, shakes);

        d.stop();
        assertFalse(sm.hasListener(d));
        send(0, 0, 9);
        assertEquals(1, shakes);
    }
}
