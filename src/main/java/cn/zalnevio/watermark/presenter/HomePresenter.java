/*
 * Drives the home screen: refreshes the stored user's VIP state from the server, loads banner ads,
 * downloads and installs an APK, and runs video jobs (cover-frame extraction, timed cover
 * previews, transcoding) through injected processors. Each task forwards its progress, results and
 * errors to the HomeView through callbacks. Network calls and most video jobs receive
 * getLifecycleProvider(), which binds them to the presenter's lifecycle. The three injected
 * services must be set before any of these methods run.
 */
package cn.zalnevio.watermark.presenter;

import android.content.Context;

import cn.zalnevio.watermark.callback.FileListener;
import cn.zalnevio.watermark.callback.PathCallback;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.FFmpegVideoEditService;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.encrypt.DownloadManager;
import cn.zalnevio.watermark.encrypt.FileSaver;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.net.bean.BannerAd;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.presenter.view.HomeView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.greenrobot.eventbus.EventBus;

import lib.utils.sp.SharedUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public final class HomePresenter extends BaseUserPresenter<HomeView> {
    @Inject
    public FFmpegVideoEditService mFFmpegVideoEditServiceImpl;
    @Inject
    public VideoEditorProcessor mVideoEditServiceImpl;
    @Inject
    public ApiServiceImpl mCoreBusinessService;

    @Inject
    public HomePresenter() {
    }

    /**
     * Does nothing unless a user is already stored locally; the server response then recomputes
     * the VIP fields before they are persisted.
     */
    public final void autoLogin() {
        if (getUserInfo() != null) {
            ApiServiceImpl service = this.mCoreBusinessService;
            RxExtensionsKt.subscribeWithLifecycle(service.getUserInfo(), new BaseObserver<BaseResponse<UserInfo>>(getView()) {
                @Override
                public void onSuccess(BaseResponse<UserInfo> t) {
                    // VIP is active only when the end time is strictly after the server time, so
                    // equal times mean not VIP.
                    t.getData().setVip(t.getData().getVipEndTime() > t.getServerTime());
                    long remaining = t.getData().getVipEndTime() - t.getServerTime();
                    // The difference is treated as seconds: 90000 remaining gives 90000 / 86400 ≈
                    // 1.04, rounded up to 2 days; zero or negative gives 0.
                    if (remaining > 0L) {
                        // remaining VIP time in whole days, rounded up
                        t.getData().setVipDay((int) Math.ceil((double) remaining / 86400));
                    } else {
                        t.getData().setVipDay(0);
                    }
                    // The info is saved before the refresh flag is cleared and
                    // RefreshUserInfoEvent is posted, so subscribers run after the stored info is
                    // updated.
                    HomePresenter.this.saveUserInfo(t.getData());
                    SharedUtils.put("B_REFRESH_USER_INFO", Boolean.FALSE);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                }
            }, getLifecycleProvider());
        }
    }

    public final void downloadApk(String url, Context context) {
        // The target is a fixed file name in app-private storage, so every call uses the same
        // path.
        final File file = new File(context.getFilesDir(), "AdApk.apk");
        DownloadManager.INSTANCE.download(url, file, new ProgressListener() {
            @Override
            public void onError(long id, Exception e) {
            }

            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // Installation starts only on a progress event marked finished, and only if the
                // file is on disk.
                if (progressInfo.isFinish() && file.exists()) {
                    AppUtils.installApp(file);
                }
            }
        });
    }

    public final void loadBanners() {
        ApiServiceImpl service = this.mCoreBusinessService;
        RxExtensionsKt.subscribeWithLifecycle(service.getBanners(), new BaseObserver<List<BannerAd>>(getView()) {
            @Override
            public void onSuccess(List<BannerAd> t) {
                HomeView view = HomePresenter.this.getView();
                ArrayList<String> list = new ArrayList<>();
                // Collections.addAll with one element adds a single joined string per banner; an
                // empty banner list still calls showBanners with an empty list.
                for (BannerAd ad : t) {
                    // each banner as "picUrl,jumpUrl"
                    Collections.addAll(list, ad.getPicUrl() + "," + ad.getJumpUrl());
                }
                // The raw BannerAd list is passed alongside the strings, with the same order and
                // size.
                view.showBanners(list, t);
            }
        }, getLifecycleProvider());
    }

    public final void generateCoverFrames(final String videoPath) {
        // A missing path is rejected before extraction starts; extractCovers is called without a
        // lifecycle provider, unlike extractTimeCovers below.
        if (!FileUtils.isFileExists(videoPath)) {
            getView().showMessage("视频路径错误！");
            return;
        }
        VideoEditorProcessor processor = this.mVideoEditServiceImpl;
        processor.extractCovers(videoPath, new FileListener() {
            @Override
            public void onSuccess(File coverDir) {
                // This check lists FileSaver's cover directory while the view receives coverDir;
                // if that directory is empty, nothing is reported to the view.
                Collection<File> files = FileUtils.listFilesInDir(FileSaver.INSTANCE.getCoverDir());
                if (!files.isEmpty()) {
                    HomePresenter.this.getView().onCoverFramesGenerated(coverDir, videoPath);
                }
            }

            @Override
            public void onProgress(int progress) {
                HomePresenter.this.getView().onCoverFramesProgress(progress);
            }

            @Override
            public void onFailure() {
                HomePresenter.this.getView().showMessage("获取预览图像失败");
            }
        });
    }

    public final void setMCoreBusinessService(ApiServiceImpl service) {
        this.mCoreBusinessService = service;
    }

    public final FFmpegVideoEditService getMFFmpegVideoEditServiceImpl() {
        return this.mFFmpegVideoEditServiceImpl;
    }

    public final ApiServiceImpl getMCoreBusinessService() {
        return this.mCoreBusinessService;
    }

    public final VideoEditorProcessor getMVideoEditServiceImpl() {
        return this.mVideoEditServiceImpl;
    }

    public final void setMFFmpegVideoEditServiceImpl(FFmpegVideoEditService service) {
        this.mFFmpegVideoEditServiceImpl = service;
    }

    public final void setMVideoEditServiceImpl(VideoEditorProcessor processor) {
        this.mVideoEditServiceImpl = processor;
    }

    /**
     * Uses the same path check as generateCoverFrames, but calls extractTimeCovers, forwards
     * coverDir without checking its contents, and is bound to the lifecycle provider.
     */
    public final void generateCoverPreview(final String videoPath) {
        if (!FileUtils.isFileExists(videoPath)) {
            getView().showMessage("视频路径错误！");
            return;
        }
        VideoEditorProcessor processor = this.mVideoEditServiceImpl;
        processor.extractTimeCovers(videoPath, new FileListener() {
            @Override
            public void onSuccess(File coverDir) {
                HomePresenter.this.getView().onCoverPreviewGenerated(coverDir, videoPath);
            }

            @Override
            public void onProgress(int progress) {
                HomePresenter.this.getView().onCoverPreviewProgress(progress);
            }

            @Override
            public void onFailure() {
                HomePresenter.this.getView().showMessage("获取预览图像失败");
            }
        }, getLifecycleProvider());
    }

    /**
     * There is no existence check on videoPath here; progress arrives as a float, and any error
     * text from the service is shown to the user unchanged.
     */
    public final void transcodeVideo(String videoPath) {
        FFmpegVideoEditService service = this.mFFmpegVideoEditServiceImpl;
        service.transcode(videoPath, new PathCallback() {
            @Override
            public void onProgress(float progress) {
                HomePresenter.this.getView().onTranscodeProgress(progress);
            }

            @Override
            public void onSuccess(String path) {
                HomePresenter.this.getView().onTranscodeSuccess(path);
            }

            @Override
            public void onError(String msg) {
                HomePresenter.this.getView().showMessage(msg);
            }
        }, getLifecycleProvider());
    }
}
