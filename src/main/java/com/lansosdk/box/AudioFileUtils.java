/*
 * File helpers of the SDK: the cache directories DeviceCapsUtil picks, and deleting a file by path.
 */
package com.lansosdk.box;

import java.io.File;

public final class AudioFileUtils {
	public static String renderCachePath;
	public static String video1CachePath;
	public static String video2CachePath;

	/**
	 * Deletes the file when it exists; a null path does nothing.
	 */
	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
