/*
 * Rotates a layer from zero toward a target angle over a microsecond time window, in proportion to
 * elapsed time.
 */
package com.lansosdk.box;

public class RotateAnimation extends Animation {

	private long startTime = 0;
	private long endTime;
	private float targetDegree;

	private float duration = 1.0f;

	public RotateAnimation(long startTimeUs, long durationUs, float degree) {
		if (durationUs > 0) {
			this.startTime = startTimeUs;
			this.endTime = startTimeUs + durationUs;
			duration = (((float) durationUs) / 1000000.0f);

			this.targetDegree = degree;
		}
	}

	@Override
	public void run(Layer layer, long ptsUs) {
		if (ptsUs < startTime || ptsUs > endTime + 40000) {
			return;
		}
		if (layer == null) {
			return;
		}
		if (visible) {
			layer.setVisibility(0);
		}
		float scale = (((float) (ptsUs - startTime)) / 1000000.0f) / duration;

		// E.g. target 90, duration 2 s: at 1 s this gives 45; at 2.03 s it gives 91.35, which is
		// capped to 90.
		float degree = targetDegree * scale;
		
		if (degree > targetDegree) {
			degree = targetDegree;
		}
		layer.setRotate(degree);
	}

}
