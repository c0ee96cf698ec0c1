/*
 * Scales a layer from a start factor by a fixed difference over a microsecond time window, in
 * proportion to elapsed time.
 */
package com.lansosdk.box;

public class ScaleAnimation extends Animation{

	private long startTime=0;
	private long endTime;
	private float scaleChange=1.0f;
	private float startScale;
	
	private float duration=1.0f;
	
	public ScaleAnimation(long startTimeUs, long durationUs, float startScale,float endScale) {
		if(durationUs>0){
			this.startTime=startTimeUs;
			this.endTime=startTimeUs+durationUs;
			duration=(((float)durationUs)/1000000.0f);
			
			
			this.scaleChange=endScale-startScale;
			this.startScale=startScale;
		}
	}
	
	@Override
	public void run(Layer layer, long ptsUs) {
		if(ptsUs<startTime || ptsUs> endTime+40000){
			return;
		}
		if(layer==null){
			return;
		}
		if(visible){
			layer.setVisibility(0);
		}
		float scale=(((float)(ptsUs-startTime))/1000000.0f)/duration;
		
		// E.g. start 1, end 2, duration 1 s: at 0.5 s the factor is 1 + 1 * 0.5 = 1.5.
		float scaleP=startScale+scaleChange*scale;
		layer.setScale(scaleP);
		
	}
}
