/*
 * Supplies a FrameSource to the rendering pipeline whenever one is requested.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongAe.base.source.FrameSource;

public interface SourceProvider{
	
	/**
	  *  用于获取FrameSource数据源, 
	 * @return  返回Source到渲染管道 用于处理.
	 */
	 public     FrameSource    getSource();
	 
}
