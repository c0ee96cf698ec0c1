/*
 * Callback that ShakeDetector invokes from onSensorChanged once per detected shake.
 */
package com.lansosdk.box;

public interface ShakeListener {
	public void onShake();
}
