/*
 * Queues layer, filter, order, draw and encoder-segment requests as Android messages and runs
 * them, in arrival order, on the thread whose Looper the handler was built on. Every pad change
 * therefore happens on one rendering thread. Callers use the post methods or send the codes
 * directly, and handleMessage maps each code to a RecordDrawPad call. Layer callbacks arrive
 * through postFrame, which derives the main-video time before asking for a redraw.
 */
package com.lansosdk.box;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class RenderHandler extends Handler implements LayerCallback {

	/**
	 * Message codes compared in handleMessage and set in the constructor; the two remove codes
	 * lead to the same call, as do the two draw codes.
	 */
	private final int msgSyncFlush;
	private final int msgDrawFrame;
	private final int msgAddLayer;
	private final int msgRemoveLayer;
	private final int msgRenderFrame;
	private final int msgFilter;
	private final int msgBringFront;
	private final int msgSendBack;
	private final int msgChangeOrder;
	private final int msgSegmentStart;
	private final int msgSegmentStop;
	private final int msgIdle;
	private final int msgClearLayers;
	private final int msgRemoveDeferred;

	/**
	 * Pad that handleMessage acts on; once it has been collected, every message is logged and
	 * dropped.
	 */
	private WeakReference<RecordDrawPad> drawPadRef;
	/**
	 * Strongly held pad that postFrame writes the main-video time into; the constructor takes it
	 * separately, so it may not be the same object as drawPadRef's.
	 */
	private RecordDrawPad drawPad;

	public RenderHandler(RecordDrawPad dp, RecordDrawPad pad) {
		this.drawPad = dp;
		msgSyncFlush = 3;
		msgDrawFrame = 4;
		msgAddLayer = 10;
		msgRemoveLayer = 11;
		msgRenderFrame = 13;
		msgFilter = 14;
		msgBringFront = 15;
		msgSendBack = 16;
		msgChangeOrder = 17;

		msgSegmentStart = 18;
		msgSegmentStop = 19;

		msgIdle = 20;
		msgClearLayers = 21;

		msgRemoveDeferred = 22;

		this.lastTimestamp = -1;
		this.drawPadRef = new WeakReference<RecordDrawPad>(pad);
	}

	public final void postAddLayer(Layer layer) {
		this.sendMessage(obtainMessage(msgAddLayer, layer));
	}

	private long lastTimestamp;

	/**
	 * Timestamps are nanoseconds. The first positive one becomes the base subtracted from later
	 * ones, so a first value of 2,000,000,000 (2 s) gives pts 0 and a later 2,040,000,000 gives
	 * 40,000,000. A negative timestamp leaves the pts as it was but still queues a draw.
	 */
	@Override
	public final void postFrame(Layer layer, long timestamp) {
		if (timestamp >= 0) {
			if (lastTimestamp == -1 && timestamp > 0) {
				lastTimestamp = timestamp;
				final float sec = timestamp / (1000f * 1000 * 1000);
				// a first timestamp below 0.1s is counted from zero
				if (sec < 0.1)
					lastTimestamp = 0;
			}
			drawPad.mainVideoPtsNs = timestamp - lastTimestamp;
		}
		this.sendMessage(obtainMessage(msgDrawFrame, layer));
	}

	public final void postFilter(LayerFilterHolder filter) {
		Message message = obtainMessage(msgFilter, filter);
		this.sendMessage(message);
	}

	public final void postLayerOrder(LayerOrderChange layerOrderChange) {
		Message message = obtainMessage(msgChangeOrder, layerOrderChange);
		this.sendMessage(message);
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		final int what = paramMessage.what;

		RecordDrawPad pad = drawPadRef.get();
		if (pad == null) {
			LSOLog.w("RenderHandler.handleMessage: weak ref is null");
			return;
		}
		if (what == msgSyncFlush) {
			RecordDrawPad.quitLooper();
		} else if (what == msgDrawFrame) {
			pad.drawOnce();
		} else if (what == msgAddLayer) {
			pad.addLayerInternal((Layer) paramMessage.obj);
		} else if (what == msgRemoveLayer) {
			pad.removeLayerInternal((Layer) paramMessage.obj);
		} else if (what == msgRemoveDeferred) {
			pad.removeLayerInternal((Layer) paramMessage.obj);
		} else if (what == msgClearLayers) {
			pad.removeAllLayers();
		} else if (what == msgRenderFrame) {
			pad.drawOnce();
		} else if (what == msgFilter) {
			RecordDrawPad.applyFilter((LayerFilterHolder) paramMessage.obj);
		} else if (what == msgBringFront) {
			RecordDrawPad.bringFront(pad, ((Layer) paramMessage.obj));
			return;
		} else if (what == msgSendBack) {
			RecordDrawPad.sendBack(pad, ((Layer) paramMessage.obj));
			return;
		} else if (what == msgChangeOrder) {
			pad.changeLayerOrder((LayerOrderChange) paramMessage.obj);
			return;
		} else if (what == msgSegmentStart) {
			pad.startEncoder();
		} else if (what == msgSegmentStop) {
			pad.stopEncoder();
		} else {
			LSOLog.e("unknown message " + what);
		}
	}
}
