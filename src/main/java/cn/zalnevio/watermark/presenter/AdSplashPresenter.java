package cn.zalnevio.watermark.presenter;


import cn.zalnevio.watermark.net.bean.SplashConfig;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.presenter.view.BaseView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import io.reactivex.Observable;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import lib.utils.log.Logger;
import lib.utils.sp.SharedUtils;

public final class AdSplashPresenter extends BasePresenter<BaseView> {

    @Inject
    public ApiServiceImpl mCoreBusinessService;

    @Inject
    public AdSplashPresenter() {
    }

    @NotNull
    public final ApiServiceImpl getCoreBusinessService() {
        ApiServiceImpl coreBusinessServiceImpl = this.mCoreBusinessService;
        if (coreBusinessServiceImpl != null) {
            return coreBusinessServiceImpl;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mCoreBusinessService");
        return null;
    }

    public final void setCoreBusinessService(@NotNull ApiServiceImpl coreBusinessServiceImpl) {
        Intrinsics.checkNotNullParameter(coreBusinessServiceImpl, "<set-?>");
        this.mCoreBusinessService = coreBusinessServiceImpl;
    }

    public final void loadSplashAd() {
        final long currentTimeMillis = System.currentTimeMillis();
        SharedUtils.put("B_IS_COVER", Boolean.TRUE);
        Observable<SplashConfig> updateObservable = getCoreBusinessService().getUpdate();
        BaseObserver<SplashConfig> responseSubscr = new BaseObserver<SplashConfig>(getView()) {
            @Override
            public void onNext(@NotNull SplashConfig t) {
                Intrinsics.checkNotNullParameter(t, "t");
                boolean areEqual = Intrinsics.areEqual(t.getBgUrl(), "1.jpg");
                boolean z = t.getSplashAdClickType() != null && Intrinsics.areEqual(t.getSplashAdClickType(), "full");
                SharedUtils.put("B_IS_COVER", Boolean.valueOf(areEqual));
                SharedUtils.put("B_IS_SPLASH_CLICK_FULL", Boolean.valueOf(z));
            }

            @Override
            public void onError(@NotNull Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                SharedUtils.put("B_IS_COVER", Boolean.TRUE);
                SharedUtils.put("B_IS_SPLASH_CLICK_FULL", Boolean.FALSE);
                Logger.d(Intrinsics.stringPlus("超时时间：", Long.valueOf(System.currentTimeMillis() - currentTimeMillis)));
            }
        };
        RxExtensionsKt.subscribeWithLifecycle(updateObservable, responseSubscr, getLifecycleProvider());
    }
}
