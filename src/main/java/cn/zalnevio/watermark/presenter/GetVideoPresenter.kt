/*
 * Takes a shared video link, gets a playable address for it, downloads the video into app-private
 * storage and then copies it into the public camera folder with a media-store row, keeping the
 * cached user's VIP state and remaining count in step with the server. Links go from
 * onLinkReceived to fetchVideoInfo, and the result reaches the view through showVideoInfo;
 * resolveDouyinUrl scrapes the share page instead and, on failure, falls back to onLinkReceived.
 * After a download finishes, copyToCameraAlbum re-reads the user from the server and either copies
 * the file at once for VIPs or first goes through copyVideoForUser. One CountDownTimer is shared
 * by startCommentCountDown, checkCommentDone and releaseResources, and together they decide the
 * commented flag.
 */
package cn.zalnevio.watermark.presenter

import android.content.ContentValues
import android.content.Context
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import cn.zalnevio.watermark.common.App
import cn.zalnevio.watermark.cover.ApiServiceImpl
import cn.zalnevio.watermark.cover.VideoEditorProcessor
import cn.zalnevio.watermark.encrypt.DownloadManager
import cn.zalnevio.watermark.encrypt.FileSaver
import cn.zalnevio.watermark.event.RefreshUserInfoEvent
import cn.zalnevio.watermark.exception.ApiException
import cn.zalnevio.watermark.net.bean.NetVideoInfo
import cn.zalnevio.watermark.net.bean.Platform
import cn.zalnevio.watermark.net.bean.SurplusNum
import cn.zalnevio.watermark.net.bean.UserInfo
import cn.zalnevio.watermark.net.response.BaseResponse
import cn.zalnevio.watermark.presenter.view.VideoView
import cn.zalnevio.watermark.rx.subscribeWithLifecycle
import cn.zalnevio.watermark.rx2.BaseObserver
import java.io.File
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.math.ceil
import com.blankj.utilcode.util.FileUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.utils.log.Logger
import lib.utils.sp.SharedUtils
import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.body.ProgressInfo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Both services are injected after construction, so no method below may run before injection has
 * completed; every request is bound to lifecycleProvider through subscribeWithLifecycle.
 */
class GetVideoPresenter @Inject constructor() : BaseUserPresenter<VideoView>() {
    /**
     * Used here only to read the duration and frame size of the saved file for its media-store
     * row.
     */
    @Inject
    lateinit var mLanSongVideoEditServiceImpl: VideoEditorProcessor

    @Inject
    lateinit var mCoreBusinessService: ApiServiceImpl

    /**
     * Non-null only from startCommentCountDown until checkCommentDone or releaseResources clears
     * it; checkCommentDone treats a null timer as no countdown having been started.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Only onFinish of a countdown assigns it, and only ever to true, so once any countdown has
     * run to the end, every later checkCommentDone that finds a timer returns true.
     */
    private var commented = false

    /**
     * 处理视频分享链接
     */
    fun onLinkReceived(link: String) {
        // The parameter is non-null, so only the empty string is rejected; a link made only of
        // spaces still goes on to the server.
        if (TextUtils.isEmpty(link)) {
            view.showMessage("视频地址不能为空")
            return
        }
        Logger.d("原始链接地址："+System.currentTimeMillis())
        // Always takes the server route; the page-scraping path is not entered from here.
        fetchVideoInfo(link)
    }

    /**
     * 解析抖音分享页面，获取视频播放地址
     */
    private fun resolveDouyinUrl(link: String) {
        // Everything in this block runs inside the emitter, which reports success with one address
        // through onNext and failure with an Exception through onError.
        Observable.create(ObservableOnSubscribe<String> {
            val responseBody = Jsoup.connect(link)
                .userAgent("Mozilla/5.0 (Linux; U; Android 9; zh-cn; Mi Note 3 Build/PKQ1.181007.001) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/71.0.3578.141 Mobile Safari/537.36 XiaoMi/MiuiBrowser/11.0.12")
                .get()
            // Both patterns need the page to hold text shaped like itemId: "123" and dytk: "aB9",
            // and both must match or the whole parse fails.
            val patternItemId = Pattern.compile("itemId: \"\\d+\"")
            val patternDytk = Pattern.compile("dytk: \"[0-9a-zA-Z]+\"")
            val matcherItemId = patternItemId.matcher(responseBody.toString())
            val matcherDytk = patternDytk.matcher(responseBody.toString())
            if (matcherItemId.find() && matcherDytk.find()) {
                val itemId = matcherItemId.group(0)
                val dytk = matcherDytk.group(0)
                if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(dytk)) {
                    // Trace for the match itemId: "123": the first quote is at 8, so idBegin is 9;
                    // the last quote is at 12, so the substring is 123. The dytk value is cut out
                    // in the same way.
                    val idBegin = itemId.indexOf("\"", 0, false) + 1
                    val idEnd = itemId.lastIndexOf("\"")
                    val idStr = itemId.substring(idBegin, idEnd)
                    val dytkBegin = dytk.indexOf("\"", 0, false) + 1
                    val dytkEnd = dytk.lastIndexOf("\"")
                    val dytkStr = dytk.substring(dytkBegin, dytkEnd)
                    val target = "https://www.iesdouyin.com/web/api/v2/aweme/iteminfo/?item_ids=$idStr&dytk=$dytkStr"
                    val temp = Jsoup.connect(target)
                        .header("Content-Type", "application/json; charset=utf-8")
                        .header("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9")
                        .header("sec-fetch-site", "none")
                        .header("sec-fetch-mode", "navigate")
                        .header("accept-encoding", "gzip, deflate, br")
                        .header("accept-language", "zh-CN,zh;q=0.9,en;q=0.8")
                        .header("user-agent", "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36")
                        .ignoreContentType(true)
                        .userAgent("Mozilla/5.0 (Linux; Android 4.4.2; Nexus 4 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36")
                        .get().toString()
                    // Keeps only the span from the first opening brace to the last closing brace,
                    // which drops any wrapper around the JSON; if the reply has no brace, indexOf
                    // gives -1 and substring throws.
                    val jsonBegin = temp.indexOf("{", 0, false)
                    val jsonEnd = temp.lastIndexOf("}")
                    val json = temp.substring(jsonBegin, jsonEnd + 1)
                    // Only the first item and its first play address are used; a missing key or an
                    // empty array makes the JSON calls throw.
                    val itemList = JSONObject(json).getJSONArray("item_list").get(0) as JSONObject
                    val urlList = itemList.getJSONObject("video").getJSONObject("play_addr").getJSONArray("url_list")
                    it.onNext(urlList.getString(0))
                } else {
                    fetchVideoInfo(link)
                    it.onError(Exception("解析失败"))
                }
            } else {
                it.onError(Exception("解析失败"))
            }
        })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                // The scraped address is wrapped in a NetVideoInfo whose second field is empty, so
                // the view gets the same type as from the server path.
                override fun onNext(t: String) {
                    Logger.d("处理完成：$t")
                    view.showVideoInfo(NetVideoInfo(t, ""))
                }

                // Any scraping failure restarts through onLinkReceived, which means it ends up in
                // the server lookup.
                override fun onError(e: Throwable) {
                    Logger.d("出现错误：" + e.message)
                    onLinkReceived(link)
                }
            })
    }

    /**
     * 从服务器获取视频链接
     */
    private fun fetchVideoInfo(url: String) {
        mCoreBusinessService.getNetVideo(url)
            .subscribeWithLifecycle(object : BaseObserver<NetVideoInfo>(view) {
                override fun onSuccess(obj: NetVideoInfo) {
                    Logger.d("成功获取视频："+System.currentTimeMillis())
                    view.showVideoInfo(obj)
                }

                // An ApiException with code 403 asks the user to log in, any other ApiException
                // falls back to BaseObserver's default handling, and non-API errors such as
                // network failures show a generic retry message.
                override fun onError(t: Throwable) {
                    Logger.d("获取视频失败："+System.currentTimeMillis())
                    Logger.e("失败信息："+t.message)
                    if (t is ApiException) {
                        if (t.code == 403) {
                            view.showNeedLogin()
                        } else {
                            super.onError(t)
                        }
                    } else {
                        view.showMessage("获取视频信息失败，请重试！")
                    }
                }
            }, lifecycleProvider)
    }

    /**
     * 获取用户信息
     */
    private fun refreshUserInfo() {
        if (null == loginInfo) {
            return
        }
        mCoreBusinessService.userInfo
            .subscribeWithLifecycle(object : BaseObserver<BaseResponse<UserInfo?>?>(view) {
                override fun onSuccess(obj: BaseResponse<UserInfo?>?) {
                    obj!!.data!!.isVip = obj.data!!.vipEndTime > obj.serverTime
                    // The difference is divided by 86400, so both times are taken as seconds, and
                    // ceil rounds any part of a day up: 90000 seconds left gives 1.04, which
                    // becomes 2 days, and exactly 86400 gives 1.
                    val temp = obj.data!!.vipEndTime - obj.serverTime
                    if (temp > 0) {
                        obj.data!!.vipDay =
                            Math.ceil(temp.toDouble() / (60 * 60 * 24)).toInt()
                    } else {
                        obj.data!!.vipDay = 0
                    }
                    //更新用户信息
                    saveUserInfo(obj.data)
                    SharedUtils.put("B_REFRESH_USER_INFO", false)
                    EventBus.getDefault().post(RefreshUserInfoEvent())
                    view.showUserInfoRefreshed()
                }
            }, lifecycleProvider)
    }

    /**
     * 下载并保存视频
     */
    fun downloadVideo(link: String, context: Context) {
        // This check uses the locally cached user; copyToCameraAlbum checks VIP and count again
        // against the server once the download has finished.
        val user = userInfo
        if (null == user) {
            view.showNeedLogin()
            return
        }
        // VIPs skip the count check, while non-VIPs with zero or fewer videos left are stopped
        // before any network or file work.
        if (!user.isVip && user.videoCount <= 0) {
            view.showNoQuota()
            return
        }
        if (!FileSaver.hasPermission(context)) {
            view.showMessage("文件建立失败，请查看是否授权")
            return
        }

        //安全路径
        val root = context.filesDir.absolutePath + "/SafeDir"
        File(root).mkdirs()
        // The name is the current time in milliseconds, so two downloads started in different
        // milliseconds never overwrite each other.
        val name = "${System.currentTimeMillis()}.mp4"
        val file = File(root, name)
        view.showDownloadStart()

        DownloadManager.INSTANCE.download(link, file, object : ProgressListener {
            override fun onError(id: Long, err: Exception) {
                view.showError("视频下载失败，请检查网络")
            }

            override fun onProgress(progress: ProgressInfo) {
                // For example, 512 of 2048 units gives 25.0; if contentLength is 0, the float division
                // gives NaN or Infinity instead of throwing.
                val percent = progress.currentbytes.toFloat() / progress.contentLength * 100
                view.showProgress(percent)
                // The copy starts only when this condition holds and the file exists on disk, so a
                // callback without it only updates progress.
                if (progress.isFinish && file.exists()) {
                    view.showDownloadComplete()
                    copyToCameraAlbum(file, context)
                }
            }
        })
    }

    fun cancelDownloads() {
        DownloadManager.INSTANCE.cancelAll()
    }

    /**
     * The Images.Media constants used in buildVideoValues name the same shared MediaColumns
     * columns as Video.Media, so the row fits the video collection; the returned Uri is not kept.
     */
    fun insertVideoIntoGallery(finalFile: String, context: Context) {
        // 插入媒体库
        val time = System.currentTimeMillis()
        // DATE_ADDED and DATE_MODIFIED are in seconds, DATE_TAKEN in milliseconds
        val values = buildVideoValues(finalFile, time / 1000)
        values.put(MediaStore.Images.Media.DATE_TAKEN, time)
        // Duration and size come from reading the finished file, so this must run after the copy
        // has been written.
        val duration: Int = mLanSongVideoEditServiceImpl.getVideoDuration(finalFile)
        val size: Pair<Int, Int> = mLanSongVideoEditServiceImpl.getVideoSize(finalFile)
        values.put(MediaStore.Video.Media.DURATION, duration)
        values.put(MediaStore.Video.Media.WIDTH, size.first)
        values.put(MediaStore.Video.Media.HEIGHT, size.second)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * 构建媒体库记录
     */
    private fun buildVideoValues(finalFile: String, time: Long): ContentValues {
        val values = ContentValues()
        val file = File(finalFile)
        values.put(MediaStore.Images.Media.TITLE, file.name)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, time)
        values.put(MediaStore.Images.Media.DATE_ADDED, time)
        // file.length() is 0 when the path does not exist, so a missing file still gets a row with
        // a size of zero.
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.SIZE, file.length())
        return values
    }

    /**
     * 获取平台信息
     */
    fun loadPlatformInfo() {
        mCoreBusinessService.platform
            .subscribeWithLifecycle(object : BaseObserver<Platform>(view) {
                override fun onSuccess(obj: Platform) {
                    view.showPlatformInfo(obj.platformInfo)
                }
            }, lifecycleProvider)
    }

    /**
     * Server data, not the cache, decides the branch. VIPs copy at once, non-VIPs with videos left
     * go through copyVideoForUser, and everyone else gets the no-quota message; no branch shown
     * deletes the private file.
     */
    private fun copyToCameraAlbum(file: File, context: Context) {
        if (null == loginInfo) {
            view.showNeedLogin()
            return
        }
        mCoreBusinessService.userInfo.subscribeWithLifecycle(object : BaseObserver<BaseResponse<UserInfo>>(view) {
            override fun onSuccess(obj: BaseResponse<UserInfo>) {
                // The !! operators throw when data or its fields are null, which sends the call
                // into BaseObserver's error handling.
                obj.data?.isVip = obj.data?.vipEndTime!! > obj.serverTime
                val temp = obj.data?.vipEndTime!! - obj.serverTime
                if (temp > 0) {
                    obj.data?.vipDay = ceil(temp.toDouble() / (60 * 60 * 24)).toInt()
                } else {
                    obj.data?.vipDay = 0
                }
                //更新用户信息
                saveUserInfo(obj.data)
                EventBus.getDefault().post(RefreshUserInfoEvent())
                if (obj.data?.isVip!!) {
                    // The destination keeps the private file's timestamp name inside DCIM/Camera
                    // under public external storage.
                    val newFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Camera", file.name)
                    val isOk = FileUtils.copy(file, newFile)
                    if (isOk) {
                        insertVideoIntoGallery(newFile.absolutePath, context)
                        view.showSaveSuccess()
                    } else {
                        view.showError("文件保存失败，请检查权限设置")
                    }
                } else {
                    if (obj.data?.videoCount!! > 0) {
                        copyVideoForUser(obj.data!!, file, context)
                    } else {
                        view.showNoQuota()
                    }
                }
            }
        }, lifecycleProvider)
    }

    fun copyVideoForUser(info: UserInfo, file: File, context: Context) {
        // The copy happens only after this response arrives, so if the request fails the video
        // stays in private storage. On success, videoCount is replaced by the server's surplusNum
        // before the cache is saved.
        mCoreBusinessService.getSurplusNum(4)
            .subscribeWithLifecycle(object : BaseObserver<BaseResponse<SurplusNum?>?>(view) {
                override fun onSuccess(obj: BaseResponse<SurplusNum?>?) {
                    info.isVip = obj!!.data!!.vipEndTime > obj.serverTime
                    val temp = obj.data!!.vipEndTime - obj.serverTime
                    if (temp > 0) {
                        info.vipDay = ceil(temp.toDouble() / (60 * 60 * 24)).toInt()
                    } else {
                        info.vipDay = 0
                    }
                    info.videoCount = obj.data!!.surplusNum
                    saveUserInfo(info)
                    EventBus.getDefault().post(RefreshUserInfoEvent())
                    val newFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/Camera", file.name)
                    val isOk = FileUtils.copy(file, newFile)
                    if (isOk) {
                        insertVideoIntoGallery(newFile.absolutePath, context)
                        view.showSaveSuccess()
                    } else {
                        view.showError("文件保存失败，请检查权限设置")
                    }
                }
            }, lifecycleProvider)
    }

    /**
     * Cancelling here stops a pending onFinish, so leaving before the eight seconds are up does
     * not set commented; App.commentDone is set to true no matter what.
     */
    public override fun releaseResources() {
        super.releaseResources()
        App.commentDone = true
        if (null != countDownTimer) {
            countDownTimer?.cancel()
        }
        countDownTimer = null
    }

    /**
     * The cache is updated only when a user is cached and surplusNum is zero or more; a negative
     * value leaves the cache untouched but still shows the server message.
     */
    fun refreshVideoCount() {
        mCoreBusinessService.getSurplusNum(100)
            .subscribeWithLifecycle(object : BaseObserver<BaseResponse<SurplusNum?>?>(view) {
                override fun onSuccess(obj: BaseResponse<SurplusNum?>?) {
                    val info = userInfo
                    if (null != info) {
                        if (obj!!.data!!.surplusNum >= 0) {
                            info.videoCount = obj.data!!.surplusNum
                            info.isVip = obj.data!!.vipEndTime > obj.serverTime
                            val temp = obj.data!!.vipEndTime - obj.serverTime
                            if (temp > 0) {
                                info.vipDay = ceil(temp.toDouble() / (60 * 60 * 24)).toInt()
                            } else {
                                info.vipDay = 0
                            }
                            saveUserInfo(info)
                            view.showMessage(obj.msg)
                            EventBus.getDefault().post(RefreshUserInfoEvent())
                        } else {
                            view.showMessage(obj.msg)
                        }
                    }
                }
            }, lifecycleProvider)
    }

    /**
     * Any earlier timer is cancelled first, so at most one countdown is ever active.
     */
    fun startCommentCountDown() {
        if (null != countDownTimer) {
            countDownTimer?.cancel()
        }
        countDownTimer = null
        // An eight-second total with one-second ticks: if checkCommentDone runs after five
        // seconds, the timer is cancelled before onFinish and commented keeps its earlier value.
        countDownTimer = object : CountDownTimer(8000, 1000) {
            override fun onTick(millis: Long) {
            }

            override fun onFinish() {
                commented = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * The flags are set on both success and failure, so B_IS_PRAISE and App.commentDone end up the
     * same whether or not the request worked; only success updates the cached counts.
     */
    fun praise() {
        mCoreBusinessService.getSurplusNum(2)
            .subscribeWithLifecycle(object : BaseObserver<BaseResponse<SurplusNum?>?>(view) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    SharedUtils.put("B_IS_PRAISE", true)
                    App.commentDone = true
                }

                override fun onSuccess(obj: BaseResponse<SurplusNum?>?) {
                    App.commentDone = true
                    val info = userInfo
                    if (null != info) {
                        info.videoCount = obj!!.data!!.surplusNum
                        info.isVip = obj.data!!.vipEndTime > obj.serverTime
                        val temp = obj.data!!.vipEndTime - obj.serverTime
                        if (temp > 0) {
                            info.vipDay = ceil(temp.toDouble() / (60 * 60 * 24)).toInt()
                        } else {
                            info.vipDay = 0
                        }
                        saveUserInfo(info)
                        view.showMessage(obj.msg)
                        SharedUtils.put("B_IS_PRAISE", true)
                        EventBus.getDefault().post(RefreshUserInfoEvent())
                    }
                }
            }, lifecycleProvider)
    }

    /**
     * Consumes the countdown: a second call right after this one finds no timer and returns false.
     */
    fun checkCommentDone(): Boolean {
        Logger.d("检测是否好评完成")
        if (null == countDownTimer) {
            return false
        }
        countDownTimer!!.cancel()
        countDownTimer = null
        return commented
    }

    companion object {
        const val HASHTAG = "#在抖音，记录美好生活#"
        const val SHARE_TIP = "复制此链接，打开【抖音短视频】，直接观看视频！"
    }
}
