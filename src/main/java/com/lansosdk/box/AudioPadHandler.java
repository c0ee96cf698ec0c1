/*
 * Handler on the given looper that hands progress (601) and completion (603) messages to the pad,
 * which is held by a weak reference; once that pad is gone, messages are logged and dropped.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class AudioPadHandler  extends Handler{

	private WeakReference padRef; 
	private AudioPad owner;
	
	
	public AudioPadHandler(AudioPad owner, AudioPad pad, Looper looper) {
		super(looper);
		this.owner = owner;
		padRef = new WeakReference(pad);
	}

	@Override
	public final void handleMessage(Message msg) {
		AudioPad pad = (AudioPad) padRef.get();
		if (pad == null) {
			Log.e("AudioPad", "unhandled events");
			return;
		}else{
			switch (msg.what) {
			case 601: {
				// The timestamp is split across arg1 for the high 32 bits and arg2 for the low
				// ones; masking arg2 stops sign extension, so arg1=1 with arg2=-1 gives
				// 0x1FFFFFFFF.
				pad.dispatchProgress((((long)msg.arg1 << 32) | ((long)msg.arg2&0xffffffffL))); 
				break;
		    }
			case 603:{
				pad.dispatchCompleted();
				break;
			}
			default:
				break;
			}
		}// end of else  pad==null

	}



}
