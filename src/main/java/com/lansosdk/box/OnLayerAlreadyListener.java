/*
 * Callback handed a layer plus the draw pad's width and height.
 */
package com.lansosdk.box;

public interface OnLayerAlreadyListener {
	public void onLayerAlready(Layer l,int drawPadWidth,int drawPadHeight);

}
