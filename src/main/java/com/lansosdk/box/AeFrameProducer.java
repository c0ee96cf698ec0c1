/*
 * Renders frames of an AE composition into Bitmaps on a background thread and hands them to a
 * consumer through a locked queue kept below ten frames. start() starts the thread and waits up to
 * 300 ms while it prerenders five frames; nextFrame then takes frames, spinning when the queue is
 * empty, until the producer reaches the end frame or its loop ends. release stops the thread and
 * frees the composition; state is 0 idle, 1 producing and 2 finished.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lansosdk.LanSongAe.ExportContext;

import java.util.LinkedList;
import java.util.Queue;

/**
 * AE模板文件(json文件),产生模板的帧。
 *
 */
public final class AeFrameProducer implements Runnable{

	private ExportContext composition;
	private int width;
	private int height;
	private volatile boolean producing=false;
	private volatile boolean running;
	
	private int bufferedCount=0;
	private Object queueLock=new Object();
	private Queue  frames ;
	
    private volatile int state=0;
    private int frameIndex=0;
    boolean consumed=false;
    
    public AeFrameProducer(ExportContext comp,  int w, int h) {
    	this.composition=comp;
    	this. frameIndex=0;
    	this.height=h;
    	this.width=w;
    	this.state=0;
    	this.frames=new LinkedList();
    }
	

    private void enqueue(Bitmap bmp){
    	synchronized(queueLock){
    	  frames.offer(bmp);
    	   bufferedCount ++;
    	}
    }
    private Bitmap dequeue(){
    	synchronized(queueLock){
    		// bufferedCount moves with the queue, so both must be positive before a frame is
    		// taken.
    		if(frames.size()>0 && bufferedCount>0){
    			bufferedCount --;
    			return (Bitmap)frames.poll();
    		}else{
    			return null;
    		}
    	}
    }
    
	 private boolean awaitNotify() {
			synchronized (waitLock) {
					notified = false;
					try {
						// Wakes after at most 300 ms even without a signal; the return value tells
						// whether a signal arrived.
						waitLock.wait(300);
					} catch (InterruptedException ie) {
					}
			}
			return notified;
	 }

		private final Object waitLock = new Object();
		private volatile boolean notified = false;
		
	 private void notifySignal() {
			synchronized (waitLock) {
				notified = true;
				waitLock.notify();
			}
	 }
	
	private void produceFrame(){
		
		if(frames.size()<10 && this.state==1){ // 总是维持在10帧内。
			
			try {
				//每次都要创建一个新的bitmap .
				Bitmap bmp=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				composition.setFrame(frameIndex++);//刷新时间。
				// Wraps the index: with getMaxFrame() 100, frame 100 is set, the index becomes 101
				// and resets to 0.
				if(frameIndex>composition.getMaxFrame()){
					frameIndex=0;
				}
				composition.draw( new Canvas(bmp));
				
				// The frame that reaches the end frame is drawn but dropped, and production stops.
				if(composition.getCurrentFrame() >=composition.getEndFrame() ){
					state=2;   //解析结束了。
				}else{
					enqueue(bmp);
				}
				
			} catch (Exception e) {
				LSOLog.e("Async get json one frame error.",e );;
			}
			
		}else{
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public final boolean start(){
		if(!running){
			new Thread(this).start();
			awaitNotify();
		}
		// Returns whether the thread began producing; if that takes longer than the 300 ms wait,
		// false is returned even though frames will follow.
		return producing;
	}


	/**
	 * 注意，这种情况可能发生：
	 * 单个动画视频有可能本次返回一个数据，第2次返回空,过段时间又可能返回数据，所以上层要写循环。
	 */
	public final Bitmap nextFrame( ) {
		if(!running){
			return null;
		}
		
		Bitmap bmp=dequeue();
		
		if(bmp==null){
			do{
				try {
					Thread.sleep(1);
					LSOLog.w("AE template is too complicated and time consuming");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bmp=dequeue();
				if(bmp!=null){
					break;
				}
			}while(state!=2 || frames.size()!=0);
			if(bmp==null){
				consumed=true;
			}
		} 
		
		
		if(frames.size()==0 && state==2){
			// Clearing running here also ends the producer loop in run.
			running=false;
			consumed=true;
			state=0;
		}  
		
		return bmp;
	}
	
	 public final void release(){
		 if(producing){
			 running=false;
			 // The worker signals after clearing the queue; the wait is bounded to 300 ms, after
			 // which the composition is released anyway.
			 awaitNotify();
		 }
		 if(composition!=null){
			 composition.release();
			 composition=null;
		 }
	 }
	
	 @Override
	 protected final void finalize() throws Throwable {
		 super.finalize();
		 release();
	 }

	@Override
	public final void run() {
		producing=true;
		running=true;
		state=1;
		for(int i=0;i<5;i++){
			produceFrame();  //提前先解析5帧.算是读个基本的底数。
		}
		notifySignal();  //通知开始 解析的线程。已经可以取数据了。
		while(running){
			produceFrame();  //解析。
		}
		producing=false;
		frames.clear();
		state=2;  // nextFrame stops waiting for frames once the loop has ended, at the end frame or not.
		notifySignal();  //通知完毕了。
	}
}
