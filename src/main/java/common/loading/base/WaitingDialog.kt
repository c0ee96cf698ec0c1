@file:JvmName("WaitingDialog")

package common.loading.base

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * The app's waiting dialog: one at a time, a spinner with a message that the user cannot dismiss;
 * the screen that showed it hides it when the work it waits for ends.
 */
private var shown: WeakReference<Dialog>? = null

fun Activity.showWaitingDialog(msg: String) {
    hideWaitingDialog()
    val padding = (resources.displayMetrics.density * 20).toInt()
    val content = LinearLayout(this).apply {
        setPadding(padding, padding, padding, padding)
        addView(ProgressBar(this@showWaitingDialog))
        addView(TextView(this@showWaitingDialog).apply {
            text = msg
            setPadding(padding, 0, 0, 0)
        })
    }
    val dialog = Dialog(this)
    dialog.setContentView(content)
    dialog.setCancelable(false)
    dialog.show()
    shown = WeakReference(dialog)
}

fun hideWaitingDialog() {
    val dialog = shown?.get()
    shown = null
    if (dialog != null && dialog.isShowing) {
        dialog.dismiss()
    }
}
