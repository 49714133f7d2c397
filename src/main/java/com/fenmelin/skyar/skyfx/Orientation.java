package com.fenmelin.skyar.skyfx;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Base of the device-orientation estimators: listens to the motion sensors between onResume and
 * onPause and keeps azimuth, pitch and roll in radians (SensorManager.getOrientation order).
 */
public abstract class Orientation implements OrientationInterface, SensorEventListener {

    protected final SensorManager sensorManager;
    protected final float[] orientation = new float[3];
    protected float filterCoefficient = 0.98f;

    public Orientation(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Registers for the accelerometer, gyroscope and magnetometer, where present. */
    public void onResume() {
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD};
        for (int type : types) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    /** Weight (0..1) of the gyroscope-integrated angles against the accelerometer/magnetometer ones. */
    @Override
    public void setFilterCoefficient(float aFilterCoeffcient) {
        filterCoefficient = aFilterCoeffcient;
    }

    /** A copy of {azimuth, pitch, roll} in radians. */
    @Override
    public synchronized float[] getOrientation() {
        return orientation.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
