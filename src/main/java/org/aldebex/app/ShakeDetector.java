/*
 * Turns accelerometer readings into shake events. Each reading is filtered to strip gravity, and
 * each reading whose largest linear component exceeds 5 is counted within a 500 ms window opened
 * by the first such reading. When the count passes 2, the listener is called. The count and window
 * start are shared state, cleared after each shake or timeout.
 */
package org.aldebex.app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {
	private static final int MIN_SHAKE_ACCELERATION = 5;

	private static final int MIN_MOVEMENTS = 2;

	private static final int MAX_SHAKE_DURATION = 500;

	private static final int X = 0, Y = 1, Z = 2;

	/**
	 * mGravity stays null until the first reading, and mLinearAcceleration holds the latest
	 * filtered values read by getMaxCurrentLinearAcceleration.
	 */
	private float[] mGravity = null, mLinearAcceleration = { 0, 0, 0 };

	long startTime = 0;

	int moveCount = 0;

	public interface OnShakeListener {
		public void onShake();
	}

	private OnShakeListener mShakeListener;

	public ShakeDetector(OnShakeListener shakeListener) {
		mShakeListener = shakeListener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		setCurrentAcceleration(event);

		if (getMaxCurrentLinearAcceleration() > MIN_SHAKE_ACCELERATION) {
			long now = System.currentTimeMillis();

			if (startTime == 0)
				startTime = now;

			long elapsedTime = now - startTime;

			// A strong reading more than 500 ms after the window opened clears the count and is
			// not counted itself, so the next strong reading opens a new window.
			if (elapsedTime > MAX_SHAKE_DURATION) {
				resetShakeDetection();
			} else {
				moveCount++;
				// Example: strong readings at 0, 100 and 200 ms give counts 1, 2 and 3; only the
				// third exceeds 2, so the listener fires once and counting starts over.
				if (moveCount > MIN_MOVEMENTS) {
					mShakeListener.onShake();
					resetShakeDetection();
				}
			}
		}
	}

	private void setCurrentAcceleration(SensorEvent event) {
		// The first reading seeds gravity, so a device lying still shows no linear acceleration.
		// After that, with alpha 0.8, gravity moves 20% toward each reading.
		if (mGravity == null)
			mGravity = event.values.clone();
		final float alpha = 0.8f;

		// Low-pass filter isolates gravity; the remainder is the linear acceleration
		mGravity[X] = alpha * mGravity[X] + (1 - alpha) * event.values[X];
		mGravity[Y] = alpha * mGravity[Y] + (1 - alpha) * event.values[Y];
		mGravity[Z] = alpha * mGravity[Z] + (1 - alpha) * event.values[Z];

		mLinearAcceleration[X] = event.values[X] - mGravity[X];
		mLinearAcceleration[Y] = event.values[Y] - mGravity[Y];
		mLinearAcceleration[Z] = event.values[Z] - mGravity[Z];
	}

	/**
	 * Returns the largest of the three components of the last linear acceleration, comparing their
	 * signed values.
	 */
	private float getMaxCurrentLinearAcceleration() {
		float max = mLinearAcceleration[X];
		if (mLinearAcceleration[Y] > max) {
			max = mLinearAcceleration[Y];
		}

		if (mLinearAcceleration[Z] > max) {
			max = mLinearAcceleration[Z];
		}

		return max;
	}

	private void resetShakeDetection() {
		startTime = 0;
		moveCount = 0;
	}
}
