package com.fenmelin.skyar.skyfx;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Orientation from a complementary filter: the gyroscope rates are integrated into a rotation
 * matrix (smooth, but drifting), and each angle is then pulled towards the absolute angle from
 * gravity (pitch, roll) and the magnetic field (azimuth) by 1 - filterCoefficient. Without a
 * magnetometer the azimuth comes from the gyroscope alone.
 */
public class ImuOCfOrientation extends Orientation {

    private static final float NS2S = 1.0e-9f;

    private final float[] accel = new float[3];
    private final float[] magnet = new float[3];
    private boolean hasAccel, hasMagnet, initialised;
    private final float[] absolute = new float[3];
    private float[] gyroMatrix = new float[9];
    private long lastGyroTimestamp;

    public ImuOCfOrientation(Context context) {
        super(context);
    }

    /** Also forgets the last gyroscope time, so the first rate after a resume is not integrated over the pause. */
    @Override
    public synchronized void onPause() {
        super.onPause();
        lastGyroTimestamp = 0;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accel, 0, 3);
                hasAccel = true;
                updateAbsolute();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, magnet, 0, 3);
                hasMagnet = true;
                updateAbsolute();
                break;
            case Sensor.TYPE_GYROSCOPE:
                integrateGyro(event);
                break;
            default:
                break;
        }
    }

    /** Angles from gravity (and the magnetic field when known). */
    private void updateAbsolute() {
        if (!hasAccel) {
            return;
        }
        float[] r = new float[9];
        if (hasMagnet && SensorManager.getRotationMatrix(r, null, accel, magnet)) {
            SensorManager.getOrientation(r, absolute);
        } else {
            double g = Math.sqrt(accel[0] * accel[0] + accel[1] * accel[1] + accel[2] * accel[2]);
            if (g == 0) {
                return;
            }
            absolute[0] = orientation[0];
            absolute[1] = (float) Math.asin(-accel[1] / g);
            absolute[2] = (float) Math.atan2(-accel[0], accel[2]);
        }
        if (!initialised) {
            System.arraycopy(absolute, 0, orientation, 0, 3);
            gyroMatrix = matrixFromOrientation(orientation);
            initialised = true;
        }
    }

    private void integrateGyro(SensorEvent event) {
        if (!initialised || lastGyroTimestamp == 0) {
            lastGyroTimestamp = event.timestamp;
            return;
        }
        float dt = (event.timestamp - lastGyroTimestamp) * NS2S;
        lastGyroTimestamp = event.timestamp;
        float wx = event.values[0], wy = event.values[1], wz = event.values[2];
        float omega = (float) Math.sqrt(wx * wx + wy * wy + wz * wz);
        if (omega > 1e-9f) {
            // rotation by omega * dt about the rate axis, as a unit quaternion
            float half = omega * dt / 2;
            float s = (float) Math.sin(half) / omega;
            float[] delta = new float[9];
            SensorManager.getRotationMatrixFromVector(delta, new float[]{wx * s, wy * s, wz * s, (float) Math.cos(half)});
            gyroMatrix = multiply(gyroMatrix, delta);
        }
        float[] gyroAngles = new float[3];
        SensorManager.getOrientation(gyroMatrix, gyroAngles);
        for (int i = 0; i < 3; i++) {
            if (i == 0 && !hasMagnet) {
                orientation[0] = gyroAngles[0];
            } else {
                // blend along the shorter way round the circle
                float diff = wrap(absolute[i] - gyroAngles[i]);
                orientation[i] = wrap(gyroAngles[i] + (1 - filterCoefficient) * diff);
            }
        }
        // restart integration from the fused angles so the gyro drift does not build up
        gyroMatrix = matrixFromOrientation(orientation);
    }

    private static float wrap(float a) {
        while (a > Math.PI) a -= 2 * Math.PI;
        while (a < -Math.PI) a += 2 * Math.PI;
        return a;
    }

    /** The rotation matrix whose SensorManager.getOrientation is o: Rz(-azimuth) Rx(-pitch) Ry(roll). */
    private static float[] matrixFromOrientation(float[] o) {
        float sa = (float) Math.sin(-o[0]), ca = (float) Math.cos(-o[0]);
        float sp = (float) Math.sin(-o[1]), cp = (float) Math.cos(-o[1]);
        float sr = (float) Math.sin(o[2]), cr = (float) Math.cos(o[2]);
        float[] z = {ca, -sa, 0, sa, ca, 0, 0, 0, 1};
        float[] x = {1, 0, 0, 0, cp, -sp, 0, sp, cp};
        float[] y = {cr, 0, sr, 0, 1, 0, -sr, 0, cr};
        return multiply(multiply(z, x), y);
    }

    private static float[] multiply(float[] a, float[] b) {
        float[] r = new float[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
            }
        }
        return r;
    }
}
