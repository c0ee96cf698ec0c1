package com.lansosdk.box;

/**
 * 对摄像头取到的图像, 不同的图像做效果处理. 那么返回对应处理后的纹理ID即可.
 * 
 *
 */

public interface onCameraLayerTextureIdListener {
	
	/**
	 * 可以在返回框架给的纹理ID的情况下,对纹理进行进一步的绘制, 将绘制后的纹理ID返回给框架,用于合成输出.
	 * @param inputTextureID 输入的纹理ID(摄像头过来的包括美颜后的纹理ID)
	 * @param width 输入纹理宽度
	 * @param height 输入纹理高度
	 * @return 处理后的纹理ID
	 */
	public int onCamereaLayerTexture(int inputTextureID, int width, int height);

}
