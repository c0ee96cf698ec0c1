/*
 * Holds one bitmap together with its presentation time in microseconds and whether it is a key
 * frame.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

public final class BitmapFrame {

	public long timestampUs;// preseted time
	public Bitmap bitmap;

	public boolean keyFrame;
	private int refCount = 1;

	public BitmapFrame(long timestampUs,Bitmap bitmap, boolean keyframe) {

		
		this.timestampUs =timestampUs;
		this.bitmap =bitmap;

		this.keyFrame =keyframe;
	}


}
