/*
 * Scales a layer from a start factor by a fixed difference over a microsecond time window, in
 * proportion to elapsed time.
 */
package com.lansosdk.box;

public class ScaleAnimation extends Animation{

	private long b=0;
	private long c;
	private float e=1.0f;
	private float f;
	
	private float d=1.0f;
	
	public ScaleAnimation(long startTimeUs, long durationUs, float startScale,float endScale) {
		if(durationUs>0){
			this.b=startTimeUs;
			this.c=startTimeUs+durationUs;
			d=(((float)durationUs)/1000000.0f);
			
			
			this.e=endScale-startScale;
			this.f=startScale;
		}
	}
	
	@Override
	public void run(Layer layer, long ptsUs) {
		if(ptsUs<b || ptsUs> c+40000){
			return;
		}
		if(layer==null){
			return;
		}
		if(visible){
			layer.setVisibility(0);
		}
		float scale=(((float)(ptsUs-b))/1000000.0f)/d;
		
		// E.g. start 1, end 2, duration 1 s: at 0.5 s the factor is 1 + 1 * 0.5 = 1.5.
		float scaleP=f+e*scale;
		layer.setScale(scaleP);
		
	}
}
