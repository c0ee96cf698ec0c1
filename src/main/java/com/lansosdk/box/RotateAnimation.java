/*
 * Rotates a layer from zero toward a target angle over a microsecond time window, in proportion to
 * elapsed time.
 */
package com.lansosdk.box;

public class RotateAnimation extends Animation {

	private long b = 0;
	private long c;
	private float e;

	private float d = 1.0f;

	public RotateAnimation(long startTimeUs, long durationUs, float degree) {
		if (durationUs > 0) {
			this.b = startTimeUs;
			this.c = startTimeUs + durationUs;
			d = (((float) durationUs) / 1000000.0f);

			this.e = degree;
		}
	}

	@Override
	public void run(Layer layer, long ptsUs) {
		if (ptsUs < b || ptsUs > c + 40000) {
			return;
		}
		if (layer == null) {
			return;
		}
		if (visible) {
			layer.setVisibility(0);
		}
		float scale = (((float) (ptsUs - b)) / 1000000.0f) / d;

		// E.g. target 90, duration 2 s: at 1 s this gives 45; at 2.03 s it gives 91.35, which is
		// capped to 90.
		float degree = e * scale;
		
		if (degree > e) {
			degree = e;
		}
		layer.setRotate(degree);
	}

}
