/*
 * Opens a buffered output stream on the given path for YUV video data when constructed; a failed
 * open is only logged and leaves bufferedStream null.
 */
package com.lansosdk.box;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打开用于写入视频YUV数据的文件.
 */
public final class YuvFileWriter {
	FileOutputStream outputStream = null;
	BufferedOutputStream bufferedStream = null;
	private String path = null;

	public YuvFileWriter(String filePath) {
		openFile(filePath);
	}

	private boolean openFile(String filePath) {
		boolean ret = false;
		// Only the first call opens anything; path is recorded even when null, so every later call
		// returns false.
		if (this.path == null) {
			this.path = filePath;
			if (filePath != null) {
				try {
					outputStream = new FileOutputStream(new File(filePath));
					bufferedStream = new BufferedOutputStream(outputStream);
					ret = true;
				} catch (IOException e) {
					LSOLog.e("video yuvEncoder cannot open write file: " + e.toString());
					ret = false;
				}
			}
		}
		return ret;
	}

}
