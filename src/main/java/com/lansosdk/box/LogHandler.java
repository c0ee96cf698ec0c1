/*
 * On the given looper, passes type-604 log messages to LSOLog.logListener with arg1 and the obj
 * text; they are dropped when there is no listener.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final  class LogHandler  extends Handler {
	public LogHandler(Looper mainLooper) {
		super(mainLooper);
	}

	@Override
	public final void handleMessage(Message inputMessage) {
	 switch (inputMessage.what){
     
     case 604:
		 if(LSOLog.logListener !=null){
			 LSOLog.logListener.onLogOut(inputMessage.arg1, (String) inputMessage.obj);
		 }
         break;
     default:
         break;
	 }
	}
}
