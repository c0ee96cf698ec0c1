/*
 * Backs the user's "me" screen: it reads local flags from the SharedUtils store, calls ApiServiceImpl for
 * user info and remaining counts, and pushes results to MeView. Praise, cover sharing and count
 * loading all go through requestSurplusNum, using type 2, 3 and 1. That method updates the cached
 * UserInfo, posts RefreshUserInfoEvent, then calls the caller's success or error function. A
 * separate 8-second CountDownTimer sets commentStatus; startCountDown must run before
 * cancelCountDownTimer can return true, and releaseResources stops the timer.
 */
package cn.zalnevio.watermark.presenter;

import android.os.CountDownTimer;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.event.RefreshUserInfoEvent;
import cn.zalnevio.watermark.exception.ApiException;
import cn.zalnevio.watermark.net.bean.SurplusNum;
import cn.zalnevio.watermark.net.bean.UserInfo;
import cn.zalnevio.watermark.net.response.BaseResponse;
import cn.zalnevio.watermark.presenter.view.MeView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import lib.utils.sp.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Describe:用户-主页功能Presenter
 */
public final class MePresenter extends BaseUserPresenter<MeView> {

    /**
     * refreshUserInfo and requestSurplusNum use this without a null check, so injection or
     * setCoreBusinessService must happen before either is called.
     */
    @Inject
    @NotNull
    public ApiServiceImpl coreBusinessService;

    /**
     * At most one live timer is held; null means none was started, or the last one was cancelled
     * by cancelCountDownTimer or releaseResources.
     */
    private CountDownTimer countDownTimer;

    /**
     * 倒计时结束后置为true
     */
    private boolean commentStatus;

    /**
     * 启动8秒倒计时，结束后标记评论状态
     */
    public final void startCountDown() {
        // Cancelling first keeps a restart from leaving two timers running; commentStatus is not
        // reset here, so once true it stays true for later countdowns.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = null;

        // 8000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Nothing in this class sets the flag back to false.
                commentStatus = true;
            }
        };

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 取消倒计时，没有倒计时返回false，否则返回评论状态
     */
    public final boolean cancelCountDownTimer() {

        // With no timer the result is false even if an earlier countdown had already set
        // commentStatus.
        if (countDownTimer == null) {
            return false;
        }


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // True only if some countdown has run its full 8 seconds; cancelling 5 seconds into the
        // first countdown returns false.
        return commentStatus;
    }


    public final void setCoreBusinessService(@NotNull ApiServiceImpl service) {
        coreBusinessService = service;
    }

    @NotNull
    public final ApiServiceImpl getCoreBusinessService() {
        ApiServiceImpl service = coreBusinessService;
        return service;
    }

    /**
     * 距上次分享是否已超过24小时
     */
    public final boolean canShareAgain() {
        // With no cached user info the answer is false whatever share time is stored.
        UserInfo info = getUserInfo();
        if (info == null) {
            return false;
        } else {
            long nowTime = System.currentTimeMillis();
            // The share reward's success stores the time; before the first one it defaults to 0.
            long share2RefreshTime = SharedUtils.get("L_LAST_SHARE_TIME", 0L);
            // The limit is 86,400,000 ms and the test is strict, so exactly 24 hours still gives
            // false.
            return nowTime - share2RefreshTime > 24 * 60 * 60 * 1000;
        }
    }

    /**
     * 刷新最新的用户信息
     */
    public final void refreshUserInfo() {
        // When not logged in, no request is made and the view is not told.
        if (getLoginInfo() == null) {
            return;
        } else {
            ApiServiceImpl service = coreBusinessService;

            // The subscription is bound to the lifecycle provider so it ends with the view.
            RxExtensionsKt.subscribeWithLifecycle(service.getUserInfo(), new BaseObserver<BaseResponse<UserInfo>>(getView()) {
                @Override
                public void onSuccess(@NotNull BaseResponse<UserInfo> t) {
                    //计算vip标识位
                    t.getData().setVip(t.getData().getVipEndTime() > t.getServerTime());
                    //计算vip 的天数
                    long tempTime = t.getData().getVipEndTime() - t.getServerTime();
                    // The difference is divided by 86400, so it is counted as seconds, and any
                    // part day counts as a whole day: 90000 gives 1.04, rounded up to 2.
                    if (tempTime > 0) {
                        t.getData().setVipDay((int) Math.ceil((double) tempTime / (double) 86400));
                    } else {
                        t.getData().setVipDay(0);
                    }
                    // 保存一份用户的信息
                    MePresenter.this.saveUserInfo(t.getData());
                    // 重置刷新用户信息的标记
                    SharedUtils.put("B_REFRESH_USER_INFO", Boolean.FALSE);
                    // The view is updated only after the info is saved and the refresh flag is
                    // cleared.
                    MePresenter.this.getView().showUserInfo(t.getData());
                }
            }, getLifecycleProvider());
        }
    }

    /**
     * 当日是否已签到
     **/
    public final boolean isSignedToday() {
        // -1 is the default and means no sign-in date was ever stored.
        Integer lastSignDay = SharedUtils.get("I_LAST_SIGN_DATE", -1);
        boolean signed;
        if (lastSignDay != null && lastSignDay == -1) {
            signed = false;
        } else {
            Calendar calendar = Calendar.getInstance();
            // Only the day of the month is compared, so a value stored on the 5th matches on the
            // 5th of any month.
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            signed = lastSignDay != null && lastSignDay == currentDay;
        }

        return signed;
    }

    public final void submitPraise() {
        // Wraps the success handler as a one-argument Function1 so it can be passed to
        // requestSurplusNum; super(1) gives the arity.
        class PraiseSuccess extends Lambda<Unit> implements Function1<String, Unit> {
            public final void handleSuccess(@NotNull String it) {
                App.instance.setPraised(true);
                SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                getView().showPraiseSuccess(it);
            }

            PraiseSuccess() {
                super(1);
            }

            @Override
            public Unit invoke(String it) {
                this.handleSuccess(it);
                return Unit.INSTANCE;
            }
        }

        class PraiseError extends Lambda<Unit> implements Function1<Throwable, Unit> {
            public final void handleError(@NotNull Throwable it) {
                // The in-memory praised flag is set for any error, but the stored flag and the
                // view are updated only for ApiException.
                App.instance.setPraised(true);
                if (it instanceof ApiException) {
                    SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                    getView().showPraiseError(((ApiException) it).getErrorCode());
                }

            }

            PraiseError() {
                super(1);
            }

            @Override
            public Unit invoke(Throwable it) {
                this.handleError(it);
                return Unit.INSTANCE;
            }
        }

        // Type 2 also makes requestSurplusNum store B_IS_PRAISE as true on both success and error.
        this.requestSurplusNum(2, new PraiseSuccess(), new PraiseError());
    }

    public final void shareCover() {
        // The flag defaults to true when it is missing, so unless false was stored, this only
        // shows a toast and sends no request.
        boolean isCover = SharedUtils.get("B_IS_COVER", Boolean.TRUE);
        if (!isCover) {
            class CoverSuccess extends Lambda<Unit> implements Function1<String, Unit> {
                public final void handleSuccess(@NotNull String it) {
                    SharedUtils.put("L_LAST_SHARE_TIME", System.currentTimeMillis());
                    getView().showCoverSuccess(it);
                }

                CoverSuccess() {
                    super(1);
                }

                @Override
                public Unit invoke(String it) {
                    this.handleSuccess(it);
                    return Unit.INSTANCE;
                }
            }

            class CoverError extends Lambda<Unit> implements Function1<Throwable, Unit> {
                public final void handleError(@NotNull Throwable it) {
                    // Errors that are not an ApiException give the view no cover-specific
                    // callback.
                    if (it instanceof ApiException) {
                        getView().showCoverError(((ApiException) it).getErrorCode());
                    }

                }

                CoverError() {
                    super(1);
                }

                @Override
                public Unit invoke(Throwable it) {
                    this.handleError(it);
                    return Unit.INSTANCE;
                }
            }

            // Type 3 is the cover-share request.
            this.requestSurplusNum(3, new CoverSuccess(), new CoverError());
        } else {
            this.getView().showToast("分享成功");
        }
    }

    public final void loadSurplusNum() {
        class SurplusSuccess extends Lambda<Unit> implements Function1<String, Unit> {
            public final void handleSuccess(@NotNull String it) {
                getView().showSurplusNum(it);
            }

            SurplusSuccess() {
                super(1);
            }

            @Override
            public Unit invoke(String it) {
                this.handleSuccess(it);
                return Unit.INSTANCE;
            }
        }

        class SurplusError extends Lambda<Unit> implements Function1<Throwable, Unit> {
            public final void handleError(@NotNull Throwable it) {
                if (it instanceof ApiException) {
                    getView().showSurplusError(((ApiException) it).getErrorCode());
                }

            }

            SurplusError() {
                super(1);
            }

            @Override
            public Unit invoke(Throwable it) {
                this.handleError(it);
                return Unit.INSTANCE;
            }
        }

        // Type 1 loads the remaining count for display.
        this.requestSurplusNum(1, new SurplusSuccess(), new SurplusError());
    }

    /**
     * 请求剩余次数，成功后更新本地用户信息
     */
    private void requestSurplusNum(int type, final Function1<? super String, Unit> successMethod, final Function1<? super Throwable, Unit> failedMethod) {

        // hideLoading is called in onError below; the success path here does not call it.
        getView().showLoading();

        ApiServiceImpl service = coreBusinessService;

        RxExtensionsKt.subscribeWithLifecycle(service.getSurplusNum(type), new BaseObserver<BaseResponse<SurplusNum>>(getView()) {
            @Override
            public void onSuccess(@NotNull BaseResponse<SurplusNum> t) {
                // With no cached user info, nothing is saved and no event is posted, but the
                // success function still receives the message.
                UserInfo userInfo = MePresenter.this.getUserInfo();
                if (userInfo != null) {
                    // The VIP flag and day count use the same seconds-based ceiling as
                    // refreshUserInfo.
                    // A negative count means the server refused the reward (see the message) and
                    // the count did not change.
                    if (t.getData().getSurplusNum() >= 0) {
                        userInfo.setVideoCount(t.getData().getSurplusNum());
                    }
                    userInfo.setVip(t.getData().getVipEndTime() > t.getServerTime());
                    long tempTime = t.getData().getVipEndTime() - t.getServerTime();
                    if (tempTime > 0) {
                        userInfo.setVipDay((int) Math.ceil((double) tempTime / (double) 86400));
                    } else {
                        userInfo.setVipDay(0);
                    }
                    MePresenter.this.saveUserInfo(userInfo);
                    if (type == 2) {
                        SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                    }
                    // The event is posted after saving, so listeners reading the stored info see
                    // the new values.
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                }
                // The caller's handler receives the server message text, not the count.
                successMethod.invoke(t.getMsg());
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // The base observer's handling runs first, then the praise flag, then hideLoading,
                // then the caller's error function.
                super.onError(e);
                if (type == 2) {
                    SharedUtils.put("B_IS_PRAISE", Boolean.TRUE);
                }

                MePresenter.this.getView().hideLoading();
                failedMethod.invoke(e);
            }
        }, getLifecycleProvider());
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Cancelling here keeps onFinish from firing after the presenter is released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    /**
     * The injector calls this empty constructor and then fills coreBusinessService.
     */
    @Inject
    public MePresenter() {
    }
}
