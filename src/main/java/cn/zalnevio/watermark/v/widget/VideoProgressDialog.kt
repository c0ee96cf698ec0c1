/*
 * The waiting dialog of the edit screens (also called WaitingDialog): a progress bar and the
 * percent done while a video job runs. One at a time; show replaces the one still open.
 */
package cn.zalnevio.watermark.v.widget

import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import cn.zalnevio.watermark.R

import common.dialog.base.BaseDialog
import common.dialog.base.CommonDialog
import common.dialog.base.ViewConvertListener
import common.dialog.base.ViewHolder

object VideoProgressDialog {
    private var dialog: BaseDialog? = null
    private var holder: ViewHolder? = null
    private var progress = 0f

    /** Shows the dialog at progress (0..100); cancelable lets a tap outside close it. */
    @JvmOverloads
    fun show(manager: FragmentManager, cancelable: Boolean = false, progress: Float = 0f) {
        dismiss()
        this.progress = progress
        dialog = CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_video_progress)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
                    this@VideoProgressDialog.holder = holder
                    setProgress(this@VideoProgressDialog.progress)
                }
            }).setMargin(60).setOutCancel(cancelable).show(manager)
    }

    /** Percent done, 0..100. */
    fun setProgress(progress: Float) {
        this.progress = progress
        holder?.let {
            it.getView<ProgressBar>(R.id.mProgressPb).progress = progress.toInt()
            it.setText(R.id.mProgressTv, "${progress.toInt()}%")
        }
    }

    fun dismiss() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
        holder = null
    }
}
