package lib.utils.log

import android.util.Log

/**
 * The app's logger: debug and error lines under one tag.
 */
object Logger {
    private const val TAG = "watermark"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun e(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
