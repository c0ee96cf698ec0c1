/*
 * Callback receiving a frame's byte data with its Camera instance.
 */
package com.lansosdk.box;

import android.hardware.Camera;

/**
 * 有些时候需要合成返回的数据. 
 * 
 *
 */

public interface onCameraLayerPreviewListener {
	public void onCameraLayerFrame(byte[] data,Camera camera);
}
