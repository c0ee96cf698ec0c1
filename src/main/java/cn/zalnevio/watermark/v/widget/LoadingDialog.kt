package cn.zalnevio.watermark.v.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import cn.zalnevio.watermark.R

/**
 * The one loading dialog of the app (also called DialogUtils.showLoading in the first commit): a
 * spinner with a message; a new show replaces the one on screen, dismiss closes it.
 */
object LoadingDialog {
    private var dialog: Dialog? = null

    @JvmOverloads
    fun show(context: Context, message: String = "加载中...") {
        dismiss()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        view.findViewById<TextView>(R.id.mLoadingTv)?.text = message
        dialog = Dialog(context).apply {
            setContentView(view)
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
