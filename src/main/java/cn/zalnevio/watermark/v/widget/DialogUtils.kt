package cn.zalnevio.watermark.v.widget

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog

/**
 * The waiting dialog a screen shows while a request runs; one at a time.
 */
object DialogUtils {
    private var dialog: Dialog? = null

    @JvmOverloads
    fun show(activity: Activity, msg: String? = null, cancelable: Boolean = false) {
        dismiss()
        dialog = ProgressDialog(activity).apply {
            setMessage(msg ?: "请稍候...")
            setCancelable(cancelable)
            show()
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
