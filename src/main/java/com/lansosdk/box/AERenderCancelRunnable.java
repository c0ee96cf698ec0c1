/*
 * Cancels an AERenderRunnable from another thread: it releases and cancels the render, waits for
 * its frameReady flag, then deletes its temp file, releases again and notifies the cancel
 * listener.
 */
package com.lansosdk.box;

  final class AERenderCancelRunnable implements Runnable {
	
	 private AERenderRunnable render;
	 AERenderCancelRunnable(AERenderRunnable render){
		 this.render=render;
	 }
	 
	@Override
	public final void run() {
		
		render.releaseAll();
		render.cancelRender();
		
		synchronized (render.lock ) {
			
			// The doc says that the thread that calls wait() must hold a lock on mLock.
			while (!render.frameReady)  {
				try {
					// Our lock is released here.
					// The waiting thread will not starve.  Object.wait() puts the thread into a wait set
					// that is serviced in FIFO order, so everybody gets their turn.
					render.lock.wait(10);
					
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
		AudioFileUtils.deleteFile(render.tempFilePath);
		render.releaseAll();
		
		if(render.cancelListener!=null){
			render.cancelListener.onCanceled();
		}
	}
}
