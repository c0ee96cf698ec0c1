/*
 * The SDK's log: writes each message to the Android log under the tag LanSongSDK and, when a
 * listener is set, hands it with its level to the listener on the main thread through LogHandler
 * (message 604).
 */
package com.lansosdk.box;

import android.os.Looper;
import android.util.Log;

public final class LSOLog {
	public static OnLogOutListener logListener;
	private static LogHandler handler;

	public interface OnLogOutListener {
		void onLogOut(int level, String msg);
	}

	public static void i(String msg) { out(Log.INFO, msg); }

	public static void w(String msg) { out(Log.WARN, msg); }

	public static void e(String msg) { out(Log.ERROR, msg); }

	private static synchronized void out(int level, String msg) {
		Log.println(level, "LanSongSDK", msg);
		if (logListener != null) {
			if (handler == null) {
				handler = new LogHandler(Looper.getMainLooper());
			}
			handler.obtainMessage(604, level, 0, msg).sendToTarget();
		}
	}
}
