/*
 * What a decoder does at the end of its video: LOOP starts it again.
 */
package com.lansosdk.box;

public enum MVLayerENDMode {
	LOOP
}
