/*
 * Static helpers used across the package: absolute values, bitrates chosen by frame area, rounding
 * sizes to multiples of 2, 4, 16 or 32, and byte buffer allocation. They also include fitting a
 * bitmap with a centre crop and prefixing a file with a 44-byte header. The methods keep no state
 * and do not call one another.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 系统的一些工具箱类.
 */
public final class MediaUtils {
	public static boolean enabled;

	static {
		Float.floatToRawIntBits(-0.0f);
		Double.doubleToRawLongBits(-0.0);
	}

	public static float absFloat(float v) {
		// Clears the sign bit directly, so -2.5f gives 2.5f and -0.0f gives 0.0f.
		return Float.intBitsToFloat(0x7FFFFFFF & Float.floatToRawIntBits(v));
	}

	public static int absInt(int n) {
		// Integer.MIN_VALUE comes back unchanged because its negation overflows; absLong behaves
		// the same for Long.MIN_VALUE.
		if (n >= 0) {
			return n;
		}
		return -n;
	}

	public static long absLong(long cv) {
		if (cv >= 0l) {
			return cv;
		}
		return -cv;
	}

	protected static long timeMillis() {
		return System.currentTimeMillis();
	}

	protected static long maxValue() {
		return Long.MAX_VALUE;
	}

	protected static int bitrateFor(int width, int height, int fps) {
		// Only an area of exactly 1280*720, or at least 1920*1080, above 30 fps gets the fixed
		// high values. Otherwise the area alone picks a tier, e.g. 640x480 (307200) gives
		// 10*1024*1024 = 10485760 at any fps.
		if (width * height == 1280 * 720 && fps > 30) {
			LSOLog.i("return editEmode max 35M ...");
			return 43151360;
		}
		if (width * height >= 1920 * 1080 && fps > 30) {
			LSOLog.i("return editEmode max 50M ...");
			return 61644800;
		}
		if (width * height <= 480 * 480) {
			return 8 * 1024 * 1024;
		} else if (width * height <= 640 * 480) {
			return 10 * 1024 * 1024;
		} else if (width * height < 640 * 600) {
			return 15 * 1024 * 1024;
		} else if (width * height <= 522240) {
			return 20 * 1024 * 1024;
		} else if (width * height <= 1280 * 720) {
			return 23 * 1024 * 1024;
		} else {
			return 28 * 1024 * 1024;
		}
	}

	public static int bitrateFloor(int widthHeight, int bps) {
		// Returns the larger of bps and a floor chosen by pixel area. For example, 921600
		// (1280x720) with bps 2000000 gives the floor 3145728, while bps 5000000 is returned as
		// is.
		int result = bps;

		if (widthHeight <= 480 * 480) {
			result = 1 * 1024 * 1024;
		} else if (widthHeight <= 640 * 480) {
			result = (int) (1.5 * 1024 * 1024);
		} else if (widthHeight <= 640 * 600) {
			result = (int) (1.8 * 1024 * 1024);
		} else if (widthHeight <= 522240) {
			result = (int) (2.5 * 1024 * 1024);
		} else if (widthHeight <= 1280 * 720) {
			result = 3 * 1024 * 1024;
		} else if (widthHeight <= 1920 * 1080) {
			result = (int) (3.5 * 1024 * 1024);
		} else {
			result = (int) (3.8 * 1024 * 1024);
		}

		if (bps >= result) {
			result = bps;
		}
		return result;
	}

	/**
	 * 对一个整数对齐到2的倍数, 一般用于底层OpenGl操作中width,height的修正.
	 * 
	 * @param src
	 * @return
	 */
	public static int alignTo2(int src) {
		// Odd values round toward zero: 7 gives 6 and -7 gives -6.
		return src % 2 == 0 ? src : (src / 2) << 1;
	}

	/**
	 * 对一个整数对齐到4的倍数, 一般用于底层OpenGl操作中width,height的修正.
	 * 
	 * @param src
	 * @return
	 */
	public static int alignTo4(int src) {
		// Same rounding toward zero, so 10 gives 8.
		return src % 4 == 0 ? src : (src / 4) << 2;
	}

	/**
	 * 将一个整数对齐到16的位数.<br/>
	 * 
	 * 对16取余: <br/>
	 * 0--7, 修正为: 0 <br/>
	 * 8--15 修正为: 16 <br/>
	 * 小于16的数不修正.
	 * 
	 * @param src 待对齐的数
	 * @return
	 */
	public static int alignTo16(int src) {
		// Rounds to the nearest multiple of 16: 23 gives 16 and 24 gives 32.
		return src < 16 ? src : ((src + 8) / 16) << 4;
	}

	/**
	 * 对一个整数对齐到32的位数.
	 * <p>
	 * 如果原值小于32,直接变为32;<br>
	 * 其他按四舍五入对齐到32的倍数.
	 * 
	 * @param src 待对齐的整数
	 * @return
	 */
	public static int alignTo32(int src) {
		// Also rounds to nearest: 47 gives 32 and 48 gives 64.
		return src < 32 ? 32 : ((src + 16) / 32) << 5;
	}

	public static void sleepMillis(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝一个数组到另外一个数组.<br>
	 * 
	 * @param src 原数组
	 * @param dst 目标数组
	 * @param dstPos 目标数组的起始位置
	 * @param length 长度
	 */
	protected static void copyArray(Object src, Object dst, int dstPos, int length) {
		System.arraycopy(src, 0, dst, dstPos, length);
	}

	/**
	 * 分配一个字节数组.
	 * 
	 * @param len 数组长度
	 * @return ,如果失败,那么返回null
	 */
	public static byte[] allocBytes(int len) {
		try {
			// A negative len still throws NegativeArraySizeException; only OutOfMemoryError
			// becomes null.
			return new byte[len];
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将图片缩放后, 截取中心区域为指定的宽高.
	 * 
	 * @param bitmap 原图片
	 * @return 截取后的图片, 原图片为null时返回null
	 */
	public static Bitmap scaleAndCrop(Bitmap bitmap, int destW, int destH) {
		if (bitmap == null) {
			return null;
		}
		if (bitmap.getWidth() == destW && bitmap.getHeight() == destH) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Starts from the smaller source-to-target ratio, then the loop steps it by 0.01 until the
		// scaled size covers destW x destH. A source larger in both sides steps down until one
		// side falls short, then takes one step back up. Any other source steps up until both
		// sides exceed the target.
		float scale = Math.min(((float) h / (float) destH), ((float) w / (float) destW));
		int scaleW, scaleH;

		boolean isZoomIn = false;

		if (w > destW && h > destH) {
			isZoomIn = false;
		} else {
			isZoomIn = true;
		}
		do {
			scaleW = (int) (w * scale);
			scaleH = (int) (h * scale);
			if (!isZoomIn) {
				if (scaleH >= destH && scaleW >= destW) {
					scale -= 0.01f;
				} else {
					scale += 0.01f;
					scaleW = (int) (w * scale);
					scaleH = (int) (h * scale);
					break;
				}
			} else {
				if (scaleH <= destH || scaleW <= destW) {
					scale += 0.01f;
				} else {
					break;
				}
			}
		} while (true);

		// A scale strictly between 0.9 and 1 skips the resize. Otherwise the bitmap is scaled to
		// scaleW x scaleH before the centre is cut out, e.g. 202x101 cropped to 100x100 starts at
		// x 51, y 0.
		if (!(scale > 0.9 && scale < 1)) {
			System.currentTimeMillis();
			bitmap = Bitmap.createScaledBitmap(bitmap, scaleW, scaleH, true);
		}

		return Bitmap.createBitmap(bitmap, (scaleW - destW) / 2, (scaleH - destH) / 2, destW, destH);
	}

	/**
	 * 将文件加上一个头部
	 * @param path 输入文件地址,一般是wav文件
	 * @param newfile 输出文件地址
	 * @param header wav头
	 */
	public static void copyWithWavHeader(String path, String newfile, byte[] header) {
		File file = new File(path);
		try (FileInputStream is = new FileInputStream(file);
				FileOutputStream os = new FileOutputStream(newfile)) {

			int DEFAULT_BUFFER_SIZE = 7 * 1024;
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

			int count = 0;

			// 写入头部
			os.write(header, 0, 44);

			// The header must hold at least 44 bytes. The input is then appended in 7 KiB chunks
			// until read returns -1, and any exception is printed and ends the copy; both files
			// are closed either way.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
