package cn.zalnevio.watermark.encrypt

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/** The folders of the video tools: finished videos, cover frames and timeline covers. */
object FileSaver {

    private val root: File
        get() = Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir

    private fun dir(name: String): String = File(root, name).apply { mkdirs() }.absolutePath

    /** Moves a finished video into the output folder; returns its new path, or null when that fails. */
    fun save(tmpOutput: String?): String? {
        val src = File(tmpOutput ?: return null)
        val dst = File(dir("video"), src.name)
        return if (src.isFile && FileUtils.move(src, dst)) dst.absolutePath else null
    }

    fun getCoverDir(): String = dir("cover")

    fun getTimeCoverDir(): String = dir("time_cover")

    @JvmStatic
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
