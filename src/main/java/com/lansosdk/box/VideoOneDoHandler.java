/*
 * Delivers task events on the given looper. Code 302 calls notifyCompleted, 312 calls
 * notifyProgress with arg1, and 304 calls notifyError; other codes are ignored. The first
 * constructor argument is held strongly and the second only weakly, and only the weak one is used.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final  class VideoOneDoHandler extends Handler{
	private final WeakReference mWeakTask;
	private VideoOneDoRunnable task;

	public VideoOneDoHandler(VideoOneDoRunnable VideoOneDoR,VideoOneDoRunnable task,Looper mainLooper) {
		super(mainLooper);
		this.task=VideoOneDoR;
		mWeakTask=new WeakReference(task);
	}
 

	@Override
	public final void handleMessage(Message inputMessage) {

		VideoOneDoRunnable task =(VideoOneDoRunnable)mWeakTask.get();
        // When the weakly held task has been collected, the message is logged and dropped.
        if (task== null) {
        	LSOLog.e(" unhandled events. error");
            return;
        }
		
        Message  completeMessage = obtainMessage();
        switch (inputMessage.what) { 
        
            case 302:  
            	 VideoOneDoRunnable.notifyCompleted(task);
            	 break;
            case 312: 
            	VideoOneDoRunnable.notifyProgress(task, inputMessage.arg1);
                break;
            case 304:
            	 VideoOneDoRunnable.notifyError(task);
            	break;
            default:
                break;
        }
	}
}
