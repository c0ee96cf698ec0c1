/*
 * Drives the main screen's background work and reports results to the attached MainView. Three
 * requests go through the injected service, and each is subscribed with the presenter's lifecycle
 * provider. Ad rate settings are handed to the shared AdConfigManager, common info is saved to
 * shared preferences, and new-version data is forwarded to the view. A separate download path
 * streams an APK into the cache directory, pushes percentage progress to the view and, once
 * finished, passes the file to the utility library's installer. Each request needs
 * mCoreBusinessService to be injected or set beforehand.
 */
package cn.zalnevio.watermark.presenter;

import android.content.Context;

import javax.inject.Inject;

import app.ads.config.AdRateConfig;
import ad.sdk.core.manager.AdConfigManager;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.encrypt.DownloadManager;
import cn.zalnevio.watermark.net.bean.CommonInfo;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.presenter.view.MainView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;
import lib.utils.log.Logger;
import lib.utils.sp.SharedUtils;
import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import java.io.File;

public final class MainPresenter extends BasePresenter<MainView> {

    /**
     * Filled by the injector; the public setter at the bottom can replace it.
     */
    @Inject
    public ApiServiceImpl mCoreBusinessService;

    @Inject
    public MainPresenter() {}

    public final void downloadApk(final Context context, final String downloadLink) {
        // The file name is fixed, so each download writes to the same cache file.
        final File apkFile = new File(context.getCacheDir(), "newApk.apk");

        DownloadManager.INSTANCE.download(downloadLink, apkFile, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                //计算进度 (only when the length is known)
                if (progressInfo.getContentLength() > 0) {
                    // Float division keeps the fraction before scaling; for example, 512 of 2048
                    // bytes gives 0.25 * 100 = 25, and the int cast truncates any remainder.
                    int progress = (int) ((float) progressInfo.getCurrentbytes() / progressInfo.getContentLength() * 100);
                    MainPresenter.this.getView().updateProgress(progress);
                }
                // Once the download has finished, hand the APK file to the utility library
                if (progressInfo.isFinish() && apkFile.exists()) {
                    com.blankj.utilcode.util.AppUtils.installApp(apkFile);
                }
            }

            @Override
            public void onError(long id, Exception e) {
                // The exception message is appended to the fixed prefix shown to the user.
                MainPresenter.this.getView().showDownloadError("下载失败："+e.getMessage());
            }
        });
    }

    public final void loadUserInfo() {
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getSettings(),
                new BaseObserver<AdRateConfig>(getView()) {
                    @Override
                    public void onNext(AdRateConfig t) {
                        AdConfigManager.Companion.getInstance().setRateConfig(t);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The base observer's error handling runs first, then the error is logged.
                        super.onError(e);
                        Logger.e(e);
                    }
                },
                getLifecycleProvider());


    }

    public final void loadCommonInfo() {
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getCommonInfo(),
                new BaseObserver<CommonInfo>(getView()) {
                    @Override
                    public void onNext(CommonInfo t) {
                        // The whole object is stored under this key, so readers must use the same
                        // key.
                        SharedUtils.put("B_COMMON_INFO", t);
                    }
                },
                getLifecycleProvider());


    }

    public final ApiServiceImpl getMCoreBusinessService() {
        return this.mCoreBusinessService;
    }

    public final void checkNewVersion() {
        RxExtensionsKt.subscribeWithLifecycle(this.mCoreBusinessService.getNewVersion(),
            new BaseObserver<NewVersionInfo>(getView()) {
                @Override
                public void onNext(NewVersionInfo t) {
                    // The view receives only these three fields of the version info.
                    MainPresenter.this.getView().showNewVersion(t.getDownloadUrl(), t.getRemark(), t.getStatus());
                }
            },
            this.getLifecycleProvider()
        );
    }

    public final void setMCoreBusinessService(ApiServiceImpl service) {
        this.mCoreBusinessService = service;
    }
}
