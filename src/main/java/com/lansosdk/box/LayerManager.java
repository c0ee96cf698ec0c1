/*
 * Keeps the OffscreenLayers drawn each frame and lets other threads add or remove layers through
 * two locked queues. createLayer queues a layer and blocks until syncLayers sets it up and resizes
 * it to the view size. syncLayers applies removals first, then additions. updateTexture gives
 * every layer the same texture and runs its beforeDraw, and drawLayers draws them in insertion
 * order.
 */
package com.lansosdk.box;

import java.util.ArrayList;

/**
 * 内部GPU处理layer的管理类
 * 
 *
 */
public final class LayerManager {

	private boolean dirty = false;
	private int phase =1;
	private ArrayList<OffscreenLayer> addQueue;
	private ArrayList<OffscreenLayer> releaseQueue;
	private ArrayList<OffscreenLayer> layers;
	private int width, height;

	/**
	 * Zero until setViewSize is called, so layers synced before then are resized to 0x0.
	 */
	private int viewWidth, viewHeight;

    public LayerManager(int width,int height) {
		this.width = width;
		this.height = height;
		releaseQueue = new ArrayList<OffscreenLayer>();
		addQueue = new ArrayList<OffscreenLayer>();
		layers = new ArrayList<OffscreenLayer>();
		dirty = false;
		phase = 2;
	}

	public final OffscreenLayer createLayer(GlProgram program) {
        OffscreenLayer layer = new OffscreenLayer(width, height, program);
		synchronized (addQueue) {
			addQueue.add(layer);
		}
		// Blocks the caller for up to 1000 ms, waiting for syncLayers on another thread; the layer
		// is returned whether or not it became ready.
		layer.awaitFrame();
		return layer;
	}

	protected final void syncLayers() {
	    int i;
		synchronized (releaseQueue) {
		    if (releaseQueue.size() > 0) {
		        OffscreenLayer layer;
                // Walking backwards keeps indices valid while remove(i) shrinks the list; release
                // runs even for a layer that was never added to layers.
                for (i = releaseQueue.size() - 1; i >= 0; --i) {
                    layer = releaseQueue.get(i);
                    if (layers.contains(layer)) {
                        layers.remove(layer);
                    }
                    layer.release();
                    releaseQueue.remove(i);
                }
                // just to be sure.
                releaseQueue.clear();
            }
        }
		synchronized (addQueue) {
            if (addQueue.size() > 0) {
                OffscreenLayer layer;
                int phase = this.phase;
                for (i = 0; i < addQueue.size(); i++) {
                    layer = addQueue.get(i);
                    // The resize after setup is what wakes the thread waiting in createLayer.
                    layer.setup();
                    layer.resize(viewWidth, viewHeight);
                    if (!layers.contains(layer)) {
                        layers.add(layer);
                    }
                }
                addQueue.clear();
            }
        }
        for (OffscreenLayer layer : layers) {
            layer.onPause();
        }

	}

    protected final void updateTexture(int textureId) {
        for (OffscreenLayer layer : layers) {
            layer.textureId = textureId;
            layer.beforeDraw();
        }
    }

	protected final void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public final void removeLayer(OffscreenLayer layer) {
		synchronized (releaseQueue) {
			if (layer != null) {
				releaseQueue.add(layer);
			}
		}
	}

	public final void drawLayers() {
		for (OffscreenLayer layer : layers) {
			layer.drawFrame();
		}
	}

	public final void releaseLayers() {
		for (OffscreenLayer layer : layers) {
			layer.getPipeline().resume();
		}
	}

	public final void initLayers() {
		for (OffscreenLayer layer : layers) {
			layer.getPipeline().setFlip(false, false);
		}
	}
}
