/*
 * Draws a sequence of one-line texts by rendering an ExportContext animation into a pad-sized
 * bitmap, uploading it as a texture and drawing it with an orthographic projection. Each
 * LSOOneLineText entry carries a start time, an end time and a start frame. drawSelf uses the
 * layer's current time to switch to the next entry and to decide whether a new animation frame is
 * rendered; when none is, the last uploaded texture is drawn again. initLayer sets up text state
 * and geometry once, while resetTexts rewinds only the text state.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.Matrix;

import com.lansosdk.LanSongAe.ExportContext;

import java.util.List;

/**
 * 内部使用这个类bitmap自定义绘制文字.
 */
public final class OneLineTextLayer extends Layer {

	private final GlProgram shaderProgram=new GlProgram(GlConstants.DEFAULT_PROGRAM);
	private final Object lock=new Object();
    private float[] projectionMatrix = new float[16];
    private int textureId=-1;
    private boolean layoutDone=false;
    private volatile boolean frameDrawn=false;
    private boolean sized=false;
    
    //==============
    private boolean autoLoop=true;
    private boolean hasText;
    /**
     * The entry being shown and the one after it; the switch happens when time passes nextText's
     * start.
     */
    private LSOOneLineText currentText, nextText;
    private Object syncLock=new Object();
    
    private int frameCount=0;
    private int sourceWidth, sourceHeight;
    private int textIndex;
    
    private List texts=null;
    
    private boolean finished=false;
    /**
     * Next animation frame of the drawable to render; it jumps forward to an entry's startFrame
     * and wraps to 0 past getMaxFrame.
     */
    private int frameCursor=0;
    
    private boolean prepared=false;
    //=========
    private ExportContext aeDrawable ;
    
    public OneLineTextLayer(ExportContext drawable,int w,int h,List  tts) {
		super(w, h, null, DrawPadUpdateMode.AUTO_FLUSH);
		this.sourceWidth=w;
		this.sourceHeight=h;
		
		layoutDone=false;
		
		aeDrawable=drawable;	
		texts=tts;
	}

    
    public final ExportContext getAeDrawable(){
    	return aeDrawable;
    }
    
    //只初始化一次.
	@Override
    protected final int initLayer() { 
    	super.initLayer();
       
       // prepared makes this body run only once, even if initLayer is called again.
       if(!prepared){
    	   aeDrawable.setFrame(0);
    	   textIndex=0;
    	   finished=false;
    	   
    	   frameCursor=0;
    	   if(texts!=null && texts.size()>0){
    		   currentText=(LSOOneLineText) texts.get(0);
    		   
    		   if(texts.size()>1){
    			   nextText=(LSOOneLineText) texts.get(1);
    		   }else{
    			   nextText=null;
    		   }
    		   hasText=true;
    		   textIndex++;
    	   }
    	   drawer=new GlMatrixDrawer(shaderProgram);
    	   
    	   if(padWidth>0 && padHeight >0 && !sized){
				
  			// Projection in pad pixels with the origin at bottom-left, so the positions and sizes
  			// below are in pixels.
  			Matrix.orthoM(projectionMatrix, 0, 0, padWidth, 0, padHeight, -1, 1);
  					
			drawer.setPosition((float)padWidth/2, padHeight/2);
			
			float scaledWidth=sourceWidth;
			float scaledHeight=sourceHeight;
			
			// Text larger in area than the pad is fitted inside it along the side that limits it,
			// keeping its aspect, e.g. 1920x1080 on a 1280x720 pad becomes 1280x720; smaller text
			// keeps its size.
			if( (sourceWidth*sourceHeight) > (padWidth*padHeight))
			{	
				if(sourceWidth*padHeight > sourceHeight*padWidth){
					scaledWidth=padWidth;
					scaledHeight=scaledWidth *sourceHeight/sourceWidth;
				} 
				else{
					scaledHeight=padHeight;
					scaledWidth=scaledHeight *sourceWidth/sourceHeight;
				} 
			}
			if(drawer!=null){
				drawer.setSize(scaledWidth, scaledHeight);
			}
			
			//注意：这个图层用于绘制文字的,所以这个宽和高,都只能用于这个图层.
			drawWidth=(int)scaledWidth;
			drawHeight=(int)scaledHeight;
			
			moveToLeftTop();
			
			sized=true;
		}
    	   moveToLeftTop();
	       prepared=true; 
       }
       // Wakes a thread blocked in waitForDrawn once the layer is set up.
       synchronized (lock) {
    	   frameDrawn=true;
    	   lock.notify();
       }
       return 0;
	}
	@Override
	protected final boolean waitForDrawn() {
		
		// Waits at most 500 ms for initLayer, unless it has already run; true once it has.
		synchronized (lock) {
			
			try{
				if(!frameDrawn){
					lock.wait(500);
				}
			}catch(Exception e){
			}
		}
		return frameDrawn;
	}
	@Override
	protected final void renderSelf() {
		super.renderSelf();
	}
	@Override
	protected final void resetState() {

	}
	
	
	// 这里要把时间戳用起来,按时间戳绘制.而不是按顺序.
	@Override
	protected final void drawSelf() {
		
		boolean  needDraw=true;
		
		long curTime=currentTimeUs;
		if(hasText){
			// Once time passes the next entry's start, textIndex advances so that current and next
			// each shift by one.
			if(nextText!=null  && curTime >nextText.startTimeUs  ){
				
				if(textIndex< texts.size()){
					currentText=(LSOOneLineText) texts.get(textIndex);
					
					if(texts.size()>textIndex+1){
						nextText =(LSOOneLineText) texts.get(textIndex+1);
					}else{
						nextText=null;
					}
					textIndex++;
				}else{
					currentText=null;
				}
			}
			if(curTime>=currentText.startTimeUs  ){
				
				if(frameCursor< currentText.startFrame){
					frameCursor=currentText.startFrame;
				}
				// An entry renders new frames until frameCursor reaches the next entry's
				// startFrame; the last entry renders until its endTimeUs, then marks the layer
				// finished.
				if(nextText!=null){
					if(frameCursor<nextText.startFrame){
						needDraw=true;
					}else{
						needDraw=false;
					}
				}else{
					if(curTime> currentText.endTimeUs){
						needDraw=false;
						finished=true;
					}else{
						needDraw=true;
					}
				}
			}else{
				needDraw=false;
			}
		}
		if(needDraw){
			
			// A fresh pad-sized bitmap for each rendered frame: the drawable is set to
			// frameCursor, drawn into it and uploaded, reusing textureId.
			Bitmap  bitmap=Bitmap.createBitmap(padWidth, padHeight, Bitmap.Config.ARGB_8888);
			aeDrawable.setFrame(frameCursor++);    //更新文字.
			if(frameCursor>aeDrawable.getMaxFrame()){
				frameCursor=0;
			}
			aeDrawable.draw(new Canvas(bitmap));  
			//更新到字幕中纹理
			if(bitmap!=null){
				textureId=GlUtils.loadTexture(bitmap,textureId,false);
			}
		}
		// 绘制当前帧.
		if(textureId!=-1){
			// Runs on every call, so a text that is not being redrawn keeps showing its last
			// frame.
			drawer.draw( modelMatrix, projectionMatrix, textureId);
		}
	}
	protected final void resetTexts() {
		
		textIndex=0;
		finished=false;
		frameCursor=0;
		if(texts!=null && texts.size()>0){
		    currentText=(LSOOneLineText) texts.get(0);
		    if(texts.size()>1){
				nextText=(LSOOneLineText) texts.get(1);
			}else{
				nextText=null;
			}
			hasText=true;
			textIndex++;
		}
	}
	@Override
	protected final void prepareRender() {
		super.prepareRender();
		
	}
	@Override
	protected final void prepareDraw() {
		super.prepareDraw();
	}
	@Override
	protected final void updateMatrix() {
		super.updateMatrix();
	}
	//===
	@Override
	protected final boolean isLayerReady() {
		 return true;
	}
	@Override
	protected final boolean canDraw() {
		return true;
	}
	public final boolean isTextEnd() {
		boolean ret=false;
		// Ends when the drawable reaches its end frame or the last entry has expired.
		if(aeDrawable.getCurrentFrame()>=aeDrawable.getEndFrame()  || finished){
			ret=true;
		}
		return ret;
	}
}
