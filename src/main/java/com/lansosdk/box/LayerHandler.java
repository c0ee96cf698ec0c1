/*
 * Delivers layer events on the given looper. Code 805 calls notifyVideoProgress, 804 calls
 * notifyVideoComplete, and 7804 calls onSeekComplete with a 64-bit time split across arg1 and
 * arg2. Only the weakly held owner is used, and the message is dropped once it is collected.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class LayerHandler extends Handler {
	private Layer layer;
	private final WeakReference weakLayer;
	public LayerHandler(Layer layer, Layer owner,Looper mainLooper) {
		super(mainLooper);
		this.layer=layer;
		weakLayer=new WeakReference(owner);
	}
	// @uiThread
	@Override
	public final void handleMessage(Message msg) {
		Layer layer = (Layer) weakLayer.get();
		if (layer == null) {
			Log.e("LAY", "mWeakLayer=null");
			return;
		}

		switch (msg.what) {

		case 805:
			Layer.notifyVideoProgress();
			break;
		case 804:
			Layer.notifyVideoComplete(layer);
			break;
			
		case 7804:
			// arg1 supplies the high 32 bits; the mask keeps a negative arg2 from sign-extending
			// over them. Example: arg1 1 and arg2 -1 give 8589934591.
			final long  us=((long)msg.arg1 << 32)|msg.arg2 & 0xffffffffL ;
			layer.onSeekComplete(layer,us);
			break;
		default:
			break;
		}
	}

}
