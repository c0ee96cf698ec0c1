/*
 * Drives the result screen after a video edit. It asks the server for the user's remaining save
 * count and VIP end time, writes the updated user info to the cache, and posts
 * RefreshUserInfoEvent so other screens reload it. saveResultFile picks the save path: VIP users
 * copy straight into DCIM/Camera, others go through saveVideoWithCount, and users with no count
 * are shown the buy-VIP screen. Each saved copy is registered with MediaStore. A separate 8-second
 * countdown sets the value read by consumeCommentStatus, and several callbacks set the shared
 * App.appState process flag back to true.
 */
package cn.zalnevio.watermark.presenter;

import android.app.Application;
import android.content.ContentValues;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;

import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.net.bean.SurplusNum;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.presenter.view.ResultView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

import javax.inject.Inject;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import lib.utils.sp.SharedUtils;

public final class ResultPresenter extends BaseUserPresenter<ResultView> {
    /**
     * Injected API used for the surplus-count and user-info requests; setCoreBusinessService can
     * replace it.
     */
    @Inject
    @NotNull
    public ApiServiceImpl mCoreBusinessService;
    /**
     * Reads the duration and frame size of a saved video for its MediaStore entry.
     */
    @Inject
    @NotNull
    public VideoEditorProcessor mVideoEditServiceImpl;

    /**
     * Set by startCountDown and cleared by consumeCommentStatus or releaseResources; a timer that
     * has already finished stays non-null until then.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set to true only by the timer's onFinish, and read by consumeCommentStatus.
     */
    private boolean mCommentStatus;

    @Inject
    public ResultPresenter() {}

    /**
     * Fills the MediaStore columns that come from the file itself. TITLE and DISPLAY_NAME both get
     * the bare file name, DATA gets the absolute path, and SIZE is File.length(), which is 0 for a
     * missing file. DATE_ADDED and DATE_MODIFIED both get the same caller-supplied value.
     */
    private ContentValues buildVideoContentValues(String filePath, long dateAdded) {
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateAdded);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Restores the shared process flag on teardown, as the request callbacks also do when they
        // finish.
        App.appState.setProcess(true);
        // Cancelling here stops a pending onFinish from setting mCommentStatus after release.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    /**
     * Shows a loading state, then applies the server's count and VIP end time to the cached user,
     * if there is one. A missing cached user skips the update but still restores the process flag.
     */
    public final void loadSurplusNum() {
        getView().showLoadingDialog();
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getSurplusNum(2),
                new BaseObserver<BaseResponse<SurplusNum>>(getView()) {
            @Override
            public void onSuccess(@NotNull BaseResponse<SurplusNum> t) {
                ResultPresenter.this.getView().showMessage(t.getMsg());
                ResultPresenter.this.getView().hideLoading();
                UserInfo userInfo = ResultPresenter.this.getUserInfo();
                if (userInfo != null) {
                    userInfo.setVideoCount(t.getData().getSurplusNum());
                    userInfo.setVip(t.getData().getVipEndTime() > t.getServerTime());
                    // The difference is divided by 86400, the number of seconds in a day. For
                    // example, 90000 seconds left gives 1.04, which rounds up to 2 days; zero or a
                    // negative value gives 0 days.
                    long endTime = t.getData().getVipEndTime() - t.getServerTime();
                    if (endTime > 0) {
                        // remaining VIP time rounded up to whole days
                        userInfo.setVipDay((int) Math.ceil((double) endTime / (24 * 60 * 60)));
                    } else {
                        userInfo.setVipDay(0);
                    }
                    ResultPresenter.this.saveUserInfo(userInfo);
                    // The B_IS_PRAISE flag is stored as true both here and in onError, so it is
                    // set whatever the outcome.
                    SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                }
                App.appState.setProcess(true);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                App.appState.setProcess(true);
            }
        }, getLifecycleProvider());
    }

    /**
     * Returns false when no countdown is running. Otherwise it stops the countdown and returns
     * mCommentStatus, which is true only if some earlier countdown reached onFinish.
     */
    public final boolean consumeCommentStatus() {
        if (mCountDownTimer == null) {
            return false;
        }
        mCountDownTimer.cancel();
        mCountDownTimer = null;
        return mCommentStatus;
    }

    /**
     * A user who is not logged in is sent to login and no request is made. Otherwise fresh user
     * info is fetched and decides the path: VIP users copy directly, non-VIP users with a count
     * above 0 go through saveVideoWithCount, and everyone else is shown the buy-VIP screen.
     */
    public final void saveResultFile(@NotNull File result) {
        if (getLoginInfo() == null) {
            getView().goLogin();
            return;
        }
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getUserInfo(),
                new BaseObserver<BaseResponse<UserInfo>>(getView()) {
            @Override
            public void onSuccess(@NotNull BaseResponse<UserInfo> t) {
                // VIP state is worked out from the server's time, not the device clock, and
                // written onto the response object before that object is cached.
                t.getData().setVip(t.getData().getVipEndTime() > t.getServerTime());
                long endTime = t.getData().getVipEndTime() - t.getServerTime();
                if (endTime > 0) {
                    t.getData().setVipDay((int) Math.ceil((double) endTime / (24 * 60 * 60)));
                } else {
                    t.getData().setVipDay(0);
                }
                ResultPresenter.this.saveUserInfo(t.getData());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                if (t.getData().isVip()) {
                    // The copy keeps the source file's name inside the public DCIM/Camera folder,
                    // so a file of the same name there is the target.
                    File dstFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera", result.getName());
                    // MediaStore is updated only after FileUtils.copy reports success; a failed
                    // copy shows a message about checking permissions.
                    if (FileUtils.copy(result, dstFile)) {
                        ResultPresenter.this.insertVideoToMediaStore(dstFile.getAbsolutePath());
                        ResultPresenter.this.getView().navigateAfterEdit();
                    } else {
                        ResultPresenter.this.getView().showErrorMessage("文件保存失败，请检查权限设置");
                    }
                } else if (t.getData().getVideoCount() > 0) {
                    ResultPresenter.this.saveVideoWithCount(t.getData(), result);
                } else {
                    ResultPresenter.this.getView().showBuyVipGuide();
                }
            }
        }, getLifecycleProvider());
    }

    @NotNull
    public final ApiServiceImpl getCoreBusinessService() {
        return mCoreBusinessService;
    }

    @NotNull
    public final VideoEditorProcessor getVideoEditServiceImpl() {
        return mVideoEditServiceImpl;
    }

    /**
     * Updates the cached user only when one exists and the returned count is 0 or more. A negative
     * count leaves the cache untouched and only shows the server message.
     */
    public final void refreshSurplusNum() {
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getSurplusNum(100),
                new BaseObserver<BaseResponse<SurplusNum>>(getView()) {
            @Override
            public void onSuccess(@NotNull BaseResponse<SurplusNum> t) {
                UserInfo userInfo = ResultPresenter.this.getUserInfo();
                if (userInfo != null) {
                    if (t.getData().getSurplusNum() >= 0) {
                        userInfo.setVideoCount(t.getData().getSurplusNum());
                        userInfo.setVip(t.getData().getVipEndTime() > t.getServerTime());
                        long endTime = t.getData().getVipEndTime() - t.getServerTime();
                        if (endTime > 0) {
                            userInfo.setVipDay((int) Math.ceil((double) endTime / (24 * 60 * 60)));
                        } else {
                            userInfo.setVipDay(0);
                        }
                        ResultPresenter.this.saveUserInfo(userInfo);
                        ResultPresenter.this.getView().showMessage(t.getMsg());
                        EventBus.getDefault().post(new RefreshUserInfoEvent());
                    } else {
                        ResultPresenter.this.getView().showMessage(t.getMsg());
                    }
                }
            }
        }, getLifecycleProvider());
    }

    /**
     * Makes its own count request and replaces the passed userInfo's VIP state and count with the
     * server's values. It saves the file whatever count comes back, and the process flag is
     * restored on success or error.
     */
    public final void saveVideoWithCount(@NotNull UserInfo userInfo, @NotNull File file) {
        RxExtensionsKt.subscribeWithLifecycle(mCoreBusinessService.getSurplusNum(4),
                new BaseObserver<BaseResponse<SurplusNum>>(getView()) {
            @Override
            public void onSuccess(@NotNull BaseResponse<SurplusNum> t) {
                userInfo.setVip(t.getData().getVipEndTime() > t.getServerTime());
                long endTime = t.getData().getVipEndTime() - t.getServerTime();
                if (endTime > 0) {
                    userInfo.setVipDay((int) Math.ceil((double) endTime / (24 * 60 * 60)));
                } else {
                    userInfo.setVipDay(0);
                }
                // The cached count is taken from the server's value, not decremented locally.
                userInfo.setVideoCount(t.getData().getSurplusNum());
                ResultPresenter.this.saveUserInfo(userInfo);
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                File dstFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera", file.getName());
                if (FileUtils.copy(file, dstFile)) {
                    ResultPresenter.this.insertVideoToMediaStore(dstFile.getAbsolutePath());
                    ResultPresenter.this.getView().navigateAfterEdit();
                } else {
                    ResultPresenter.this.getView().showErrorMessage("文件保存失败，请检查权限设置");
                }
                App.appState.setProcess(true);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                App.appState.setProcess(true);
            }
        }, getLifecycleProvider());
    }

    /**
     * Registers an already-copied file with MediaStore under the external video collection.
     * DATE_TAKEN and both date columns share one System.currentTimeMillis() value (the date
     * columns in seconds), and the MIME type is always video/mp4.
     */
    public final void insertVideoToMediaStore(@NotNull String absolutePath) {
        long nowTime = System.currentTimeMillis();
        ContentValues values = buildVideoContentValues(absolutePath, nowTime / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, nowTime);
        // Duration and width/height are read from the file at absolutePath, so the file must
        // already be in place.
        int duration = mVideoEditServiceImpl.getVideoDuration(absolutePath);
        Pair<Integer, Integer> size = mVideoEditServiceImpl.getVideoSize(absolutePath);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.WIDTH, size.getFirst());
        values.put(MediaStore.Video.Media.HEIGHT, size.getSecond());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Application application = Utils.getApp();
        application.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public final void setCoreBusinessService(@NotNull ApiServiceImpl coreBusinessService) {
        mCoreBusinessService = coreBusinessService;
    }

    public final void setVideoEditServiceImpl(@NotNull VideoEditorProcessor videoEditServiceImpl) {
        mVideoEditServiceImpl = videoEditServiceImpl;
    }

    /**
     * Replaces any running countdown with a new 8-second one; calling it again restarts the full 8
     * seconds.
     */
    public final void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        mCountDownTimer = new CountDownTimer(8000L, 1000L) {
            // Ticks are ignored; only completion matters.
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                mCommentStatus = true;
            }
        };
        mCountDownTimer.start();
    }
}
