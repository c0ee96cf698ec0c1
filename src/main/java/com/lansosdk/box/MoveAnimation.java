/*
 * Moves a layer in a straight line from a start point to an end point over a microsecond time
 * window, deriving each frame's position from its timestamp.
 */
package com.lansosdk.box;

public class MoveAnimation extends Animation{

	private long startTime=0;
	private long endTime=0;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	
	private int deltaX;
	private int deltaY;
	
	private float duration=1;
	
	public MoveAnimation(long startTimeUs, long durationUs, int startX, int startY,int endX,int endY) {

		if(durationUs>0){
			this.startTime=startTimeUs;
			this.endTime=startTimeUs+durationUs;
			duration=(((float)durationUs)/1000000.0f);
			
			this.startX=startX;
			this.startY=startY;
			
			this.endX=endX;
			this.endY=endY;
			
			deltaX=endX-startX;
			deltaY=endY-startY;
		}
	}

	@Override
	public void run(Layer layer, long ptsUs) {

		// Frames up to 40 ms past the end time are still processed.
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
		
		// The fraction is elapsed seconds over duration seconds; e.g. start 0, end 100, duration 2
		// s, at 1 s: 0 + (int)(50 + 1) = 51, and the checks below clamp x and y to the end point.
		int x=startX+(int)(deltaX*scale+1.0f);
		int y=startY+(int)(deltaY*scale+1.0f);
		if(deltaX>0){
			if(x>endX){
				x=endX;
			}
		}
		if(deltaX<0){
			if(x<endX){
				x=endX;
			}
		}
		if(deltaY>0){
			if(y>endY){
				y=endY;
			}
		}
		if(deltaY<0){
			if(y<endY){
				y=endY;
			}
		}
		
		layer.setPosition(x,y);
	}

	
	
}
