/*
 * Scans the device's videos through MediaStore, groups them by the name of their parent folder and
 * passes the grouping to the view. loadVideoDirs runs the scan on an IO thread and rebuilds the
 * shared maps mVideoDir and mAllDir. It then delivers the map on the main thread. The folder
 * lookups read mVideoDir afterwards, so they reflect the most recent load.
 */
package cn.zalnevio.watermark.presenter

import android.content.Context
import android.provider.MediaStore
import cn.zalnevio.watermark.net.bean.LocalVideoItem
import cn.zalnevio.watermark.net.bean.VideoDirInfo
import cn.zalnevio.watermark.presenter.view.VideoListView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VideoListPresenter @Inject constructor() : BasePresenter<VideoListView>() {

    /**
     * mutableMapOf keeps insertion order, and the scan is sorted newest first, so the first key is
     * the folder of the most recently added video.
     */
    var mVideoDir: MutableMap<String, MutableList<LocalVideoItem>> = mutableMapOf()
    /**
     * Holds one entry per folder, built from the folder name, its video count and the path of its
     * first video.
     */
    var mAllDir: MutableList<VideoDirInfo> = mutableListOf()

    private fun scanLocalVideos(context: Context): List<LocalVideoItem> {
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE
        )

        // Keeps only videos whose duration is between 3000 and 300000 ms inclusive, that is 3
        // seconds to 5 minutes; the bounds are bound to the placeholders as strings.
        val selection =
            "${MediaStore.Video.Media.DURATION} >= ? AND ${MediaStore.Video.Media.DURATION} <= ?"
        val selectionArgs = arrayOf("3000", "300000")
        val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC"

        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )

        val videos = mutableListOf<LocalVideoItem>()

        // A null cursor yields an empty list.
        cursor?.let {
            // moveToFirst returns false on an empty result, which skips the loop.
            if (it.moveToFirst()) {
                do {
                    val durationColumn = it.getColumnIndex(MediaStore.Video.Media.DURATION)
                    val duration = it.getInt(durationColumn)
                    val pathColumn = it.getColumnIndex(MediaStore.Video.Media.DATA)
                    val path = it.getString(pathColumn)

                    videos.add(LocalVideoItem(duration, path))
                } while (it.moveToNext())
            }
            it.close()
        }

        return videos
    }

    fun getShortVideosByDir(dirName: String): List<LocalVideoItem>? {
        val shortVideos = mutableListOf<LocalVideoItem>()
        mVideoDir.entries.forEach { entry ->
            if (entry.key == dirName) {
                val videos = entry.value.filter {
                    // 60 * 1000 = 60000 ms, so videos up to one minute inclusive count as short.
                    it.duration <= 60 * 1000
                }
                shortVideos.addAll(videos)
            }
        }

        return shortVideos
    }

    fun getMediumVideosByDir(dirName: String): List<LocalVideoItem>? {
        val mediumVideos = mutableListOf<LocalVideoItem>()
        mVideoDir.entries.forEach { entry ->
            if (entry.key == dirName) {
                val videos = entry.value.filter {
                    // The range is inclusive at both ends, so a video of exactly 60000 ms appears
                    // in both the short and the medium list.
                    it.duration in 60 * 1000..300 * 1000
                }
                mediumVideos.addAll(videos)
            }
        }

        return mediumVideos
    }

    fun getFirstDirName(): String {
        if (mVideoDir.isNotEmpty()) {
            return mVideoDir.entries.iterator().next().key
        }
        // Returned when no videos have been loaded.
        return ""
    }

    fun loadVideoDirs(context: Context) {
        Observable.create<Map<String, List<LocalVideoItem>>> { emitter ->
            val localVideos = scanLocalVideos(context)

            // Cleared first so that a repeated load does not append duplicates.
            mVideoDir.clear()
            mAllDir.clear()

            localVideos.forEach { item ->

                // Parent directory of the video file
                val firstDirInfo = item.path.let {
                    // For "/storage/emulated/0/DCIM/Camera/a.mp4" this gives
                    // "/storage/emulated/0/DCIM/Camera".
                    val index = it.lastIndexOf("/")
                    it.substring(0, index)
                }

                // Last segment of the parent directory, with the camera folder shown as the album
                val realDirName = firstDirInfo.let {
                    // Continuing the example, the segment after the last slash is "Camera", which
                    // is then replaced by the album label.
                    val index = it.lastIndexOf("/") + 1
                    it.substring(index)
                }.let {
                    if (it == "Camera") "相册" else it
                }

                // Appends to an existing folder list or starts a new one with this item.
                mVideoDir[realDirName]?.add(item) ?: kotlin.run {
                    mVideoDir[realDirName] = mutableListOf(item)
                }
            }

            // Every list holds at least one item, so index 0 always exists.
            mVideoDir.forEach { entry ->
                mAllDir.add(
                    VideoDirInfo(
                        entry.key, entry.value.size, entry.value[0].path
                    )
                )
            }

            emitter.onNext(mVideoDir)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, List<LocalVideoItem>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Map<String, List<LocalVideoItem>>) {
                    view.showVideos(t)
                }

                override fun onError(e: Throwable) {
                    // The fixed text is used when the exception carries no message.
                    view.showErrorMessage(e.message ?: "查询本地视频失败")
                }

                override fun onComplete() {
                }
            })
    }


}
