/*
 * Backs a settings screen: it measures and clears two on-disk caches, downloads and installs an
 * update package, checks for a new version, and sends two account requests through the injected
 * API service. Network calls go through subscribeWithLifecycle with the presenter's lifecycle
 * provider, and results are pushed to the view returned by getView(). Each network method reads
 * mCoreBusinessService first and throws if it is still null, so injection must happen before any
 * of them is called. When account state changes, user data is cleared and a UserStateEvent is
 * posted on the default EventBus so other subscribers can react.
 */
package cn.zalnevio.watermark.presenter;

import android.content.Context;

import cn.zalnevio.watermark.event.UserStateEvent;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.rx2.BaseObserver;
import cn.zalnevio.watermark.encrypt.DownloadManager;
import cn.zalnevio.watermark.encrypt.RequestEncryptor;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import lib.utils.log.Logger;
import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.jetbrains.annotations.NotNull;

public final class SettingPresenter extends BaseUserPresenter<cn.zalnevio.watermark.presenter.view.SettingView> {
    /**
     * Filled by injection or setMCoreBusinessService; until then every method that reads it throws
     * an uninitialized-property exception instead of failing later with a null dereference.
     */
    @Inject
    @NotNull
    public cn.zalnevio.watermark.cover.ApiServiceImpl mCoreBusinessService;

    /**
     * Empty constructor marked for injection; collaborators arrive afterwards through field
     * injection.
     */
    @Inject
    public SettingPresenter() {
    }

    /**
     * Turns a byte count into a three-decimal string, picking the unit by binary thresholds 1024,
     * 1024² and 1024³ and formatting with the default locale; a negative count yields an empty
     * string. For example, 1536 is at least 1024 but below 1048576, so it is divided by 1024 and
     * printed as 1.500KB, while 500 stays in bytes as 500.000B.
     */
    private final String formatSize(long byteNum) {
        String result;
        if (byteNum < 0) {
            result = "";
        } else if (byteNum < 1024) {
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            result = String.format(locale, "%.3fB", Arrays.copyOf(new Object[]{Double.valueOf((double) byteNum)}, 1));
        } else if (byteNum < 1048576) {
            StringCompanionObject companion2 = StringCompanionObject.INSTANCE;
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "Locale.getDefault()");
            result = String.format(locale2, "%.3fKB", Arrays.copyOf(new Object[]{Double.valueOf(((double) byteNum) / 1024)}, 1));
        } else if (byteNum < 1073741824) {
            StringCompanionObject companion3 = StringCompanionObject.INSTANCE;
            Locale locale3 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale3, "Locale.getDefault()");
            result = String.format(locale3, "%.3fMB", Arrays.copyOf(new Object[]{Double.valueOf(((double) byteNum) / 1048576)}, 1));
        } else {
            StringCompanionObject companion4 = StringCompanionObject.INSTANCE;
            Locale locale4 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale4, "Locale.getDefault()");
            result = String.format(locale4, "%.3fGB", Arrays.copyOf(new Object[]{Double.valueOf(((double) byteNum) / 1073741824)}, 1));
        }
        Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(locale, format, *args)");
        return result;
    }

    /**
     * Empties FFmpegTempDir under the files directory, then the whole cache directory, logging
     * each deletion result, and returns the recomputed size from getCacheSize so the view can show
     * what is left.
     */
    @NotNull
    public final String clearCache(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Logger.d("清理视频编辑缓存：" + FileUtils.deleteAllInDir(new File(context.getFilesDir(), "FFmpegTempDir")));
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
        Logger.d("清理缓存目录：" + FileUtils.deleteAllInDir(cacheDir.getAbsolutePath()));
        return getCacheSize(context);
    }

    public final void downloadApk(@NotNull Context context, @NotNull String downloadLink) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(downloadLink, "downloadLink");
        // The package goes to a fixed name in the cache directory, so clearCache also removes any
        // downloaded package.
        File apkFile = new File(context.getCacheDir(), "newApk.apk");
        DownloadManager.INSTANCE.download(downloadLink, apkFile, new ProgressListener() {
            @Override
            public void onError(long id, @NotNull Exception e) {
                Intrinsics.checkNotNullParameter(e, "e");
                SettingPresenter.this.getView().showToast("下载失败：" + e.getMessage());
            }

            @Override
            public void onProgress(@NotNull ProgressInfo progressInfo) {
                Intrinsics.checkNotNullParameter(progressInfo, "progressInfo");
                // The percentage is current bytes over content length times 100, truncated to int;
                // for example, 512 of 2048 bytes gives 0.25 × 100 = 25.
                SettingPresenter.this.getView().updateDownloadProgress((int) ((float) progressInfo.getCurrentbytes() / progressInfo.getContentLength() * 100));
                // Install the downloaded package once the transfer has finished
                if (progressInfo.isFinish() && apkFile.exists()) {
                    // The exists check keeps installApp from running when the finished transfer
                    // left no file at that path.
                    AppUtils.installApp(apkFile);
                }
            }
        });
    }

    /**
     * Adds the byte lengths of FFmpegTempDir (under the files directory) and the cache directory,
     * formats the sum with formatSize and appends one trailing space.
     */
    @NotNull
    public final String getCacheSize(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatSize(FileUtils.getLength(new File(context.getFilesDir(), "FFmpegTempDir")) + FileUtils.getLength(context.getCacheDir())) + " ";
    }

    /**
     * Getter that throws rather than return null when the service was never set.
     */
    @NotNull
    public final cn.zalnevio.watermark.cover.ApiServiceImpl getMCoreBusinessService() {
        cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl = this.mCoreBusinessService;
        if (apiServiceImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        }
        return apiServiceImpl;
    }

    /**
     * Requests the latest version info; onResult passes its download URL, remark and status to
     * showNewVersion, and onSuccess calls onVersionCheckComplete, both on the lifecycle-bound
     * subscription.
     */
    public final void checkVersion() {
        cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl = this.mCoreBusinessService;
        if (apiServiceImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        }
        RxExtensionsKt.subscribeWithLifecycle(apiServiceImpl.getNewVersion(), new BaseObserver<NewVersionInfo>(getView()) {
            @Override
            public void onSuccess() {
                SettingPresenter.this.getView().onVersionCheckComplete();
            }

            @Override
            public void onResult(@NotNull NewVersionInfo t) {
                Intrinsics.checkNotNullParameter(t, "t");
                SettingPresenter.this.getView().showNewVersion(t.getDownloadUrl(), t.getRemark(), t.getStatus());
            }
        }, getLifecycleProvider());
    }

    /**
     * Sends signOut with the default encrypted parameters, but clears user data and posts
     * UserStateEvent right after subscribing, without waiting for a response; only
     * onUserStateRefreshed waits for onSuccess.
     */
    public final void refreshUserState() {
        cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl = this.mCoreBusinessService;
        if (apiServiceImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        }
        RxExtensionsKt.subscribeWithLifecycle(apiServiceImpl.signOut(RequestEncryptor.INSTANCE.encryptDefaultParams()), new BaseObserver<BaseResponse<List<String>>>(getView()) {
            @Override
            public void onSuccess() {
                SettingPresenter.this.getView().onUserStateRefreshed();
            }
        }, getLifecycleProvider());
        clearUserData();
        EventBus.getDefault().post(new UserStateEvent());
    }

    /**
     * Sends cancelAccount with the default encrypted parameters; unlike refreshUserState, clearing
     * user data, posting UserStateEvent and calling onLogoutSuccess all happen inside onSuccess,
     * in that order.
     */
    public final void logout() {
        cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl = this.mCoreBusinessService;
        if (apiServiceImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        }
        RxExtensionsKt.subscribeWithLifecycle(apiServiceImpl.cancelAccount(RequestEncryptor.INSTANCE.encryptDefaultParams()), new BaseObserver<String>(getView()) {
            @Override
            public void onSuccess() {
                Logger.d("注销成功");
                SettingPresenter.this.clearUserData();
                EventBus.getDefault().post(new UserStateEvent());
                SettingPresenter.this.getView().onLogoutSuccess();
            }
        }, getLifecycleProvider());
    }

    /**
     * Lets the service be supplied without injection; the parameter check rejects null.
     */
    public final void setMCoreBusinessService(@NotNull cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl) {
        Intrinsics.checkNotNullParameter(apiServiceImpl, "<set-?>");
        this.mCoreBusinessService = apiServiceImpl;
    }
}
