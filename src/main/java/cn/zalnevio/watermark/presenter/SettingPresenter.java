package cn.zalnevio.watermark.presenter;

import android.content.Context;

import cn.zalnevio.watermark.event.UserStateEvent;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.net.bean.NewVersionInfo;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.rx2.BaseObserver;
import cn.zalnevio.watermark.encrypt.DownloadManager2;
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

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u001d\u0010\nJ\u0017\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J\r\u0010\t\u001a\u00020\b\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\r\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0015\u0010\u000f\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\u000f\u0010\u000eJ\u001d\u0010\u0011\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u0005\u00a2\u0006\u0004\b\u0011\u0010\u0012J\r\u0010\u0013\u001a\u00020\b\u00a2\u0006\u0004\b\u0013\u0010\nJ\r\u0010\u0014\u001a\u00020\b\u00a2\u0006\u0004\b\u0014\u0010\nR\"\u0010\u001c\u001a\u00020\u00158\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0016\u0010\u0017\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001b\u00a8\u0006\u001e", d2 = {"Lcn/zalnevio/watermark/p/SettingPresenter;", "Lcn/zalnevio/watermark/p/BaseUserPresenter;", "Lcn/qsy/watermark/p/\u1d62\u1d62/\u0674;", "", "byteNum", "", "\u02cf", "(J)Ljava/lang/String;", "L\u02cb/\u02bc\u02bb;", "\u1427", "()V", "Landroid/content/Context;", "context", "\u0640", "(Landroid/content/Context;)Ljava/lang/String;", "\u02d1", "downloadLink", "\u05d9", "(Landroid/content/Context;Ljava/lang/String;)V", "\u1d35", "\u1d4e", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02bb;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02bb;", "\u0674", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02bb;", "\u1d54", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02bb;)V", "mCoreBusinessService", "<init>", "App_flavors_tencentRelease"}, k = 1, mv = {1, 4, 0})
public final class SettingPresenter extends BaseUserPresenter<cn.zalnevio.watermark.presenter.view.SettingView> {
    @Inject
    @NotNull
    public cn.zalnevio.watermark.cover.ApiServiceImpl mCoreBusinessService;

    @Inject
    public SettingPresenter() {
    }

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
        File apkFile = new File(context.getCacheDir(), "newApk.apk");
        DownloadManager2.INSTANCE.download(downloadLink, apkFile, new ProgressListener() {
            @Override
            public void onError(long id, @NotNull Exception e) {
                Intrinsics.checkNotNullParameter(e, "e");
                SettingPresenter.this.getView().showToast("下载失败：" + e.getMessage());
            }

            @Override
            public void onProgress(@NotNull ProgressInfo progressInfo) {
                Intrinsics.checkNotNullParameter(progressInfo, "progressInfo");
                SettingPresenter.this.getView().updateDownloadProgress((int) ((float) progressInfo.getCurrentbytes() / progressInfo.getContentLength() * 100));
                // Install the downloaded package once the transfer has finished
                if (progressInfo.isFinish() && apkFile.exists()) {
                    AppUtils.installApp(apkFile);
                }
            }
        });
    }

    @NotNull
    public final String getCacheSize(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatSize(FileUtils.getLength(new File(context.getFilesDir(), "FFmpegTempDir")) + FileUtils.getLength(context.getCacheDir())) + " ";
    }

    @NotNull
    public final cn.zalnevio.watermark.cover.ApiServiceImpl getMCoreBusinessService() {
        cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl = this.mCoreBusinessService;
        if (apiServiceImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        }
        return apiServiceImpl;
    }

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

    public final void setMCoreBusinessService(@NotNull cn.zalnevio.watermark.cover.ApiServiceImpl apiServiceImpl) {
        Intrinsics.checkNotNullParameter(apiServiceImpl, "<set-?>");
        this.mCoreBusinessService = apiServiceImpl;
    }
}
