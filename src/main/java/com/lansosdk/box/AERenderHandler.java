/*
 * Forwards messages on the given looper to an AERenderRunnable: code 2 goes to
 * handleFrameProcessed, 3 to handleDone and 4 to handleProgress.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AERenderHandler extends Handler {

	private final WeakReference ownerRef;
	private AERenderRunnable owner;

	public AERenderHandler(AERenderRunnable renderRunnable, AERenderRunnable render,
			Looper looper) {
		super(looper);
		owner = renderRunnable;
		ownerRef = new WeakReference(render);
	}

	@Override
	public final void handleMessage(Message mesg) {
		AERenderRunnable render = (AERenderRunnable) ownerRef.get();
		// The target is held weakly; once it has been collected, messages are logged and dropped
		// rather than keeping it alive.
		if (render == null) {
			LSOLog.e("went away with unhandled events");
			return;
		}
		obtainMessage();

		switch (mesg.what) {
		case 2:
			render.handleFrameProcessed();
			break;
		case 3:
			render.handleDone();
			break;
		case 4:
			render.handleProgress();
			break;
		default:break;
		}
	}
}
