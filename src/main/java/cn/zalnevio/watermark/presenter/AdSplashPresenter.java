package cn.zalnevio.watermark.presenter;


import cn.zalnevio.watermark.net.bean.Update2;
import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.presenter.view.BaseView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.rx2.BaseObserver;

import io.reactivex.Observable;

import javax.inject.Inject;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import lib.utils.log.Logger;
import lib.utils.sp.SharedUtils;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\t\b\u0007\u00a2\u0006\u0004\b\u000e\u0010\u0005J\r\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0004\b\u0004\u0010\u0005R\"\u0010\r\u001a\u00020\u00068\u0006@\u0006X\u0087.\u00a2\u0006\u0012\n\u0004\b\u0007\u0010\b\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\f\u00a8\u0006\u000f"}, d2 = {"Lcn/zalnevio/watermark/p/AdSplashPresenter;", "Lcn/zalnevio/watermark/p/BasePresenter;", "Lcn/qsy/watermark/p/\u02bb\u02be/\u02bb;", "L\u02cb/\u02bc\u1427;", "\u05d9", "()V", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02d1;", "\u02bd", "Lcn/qsy/watermark/\u02ca/\u02bd/\u02d1;", "\u02cf", "()Lcn/qsy/watermark/\u02ca/\u02bd/\u02d1;", "\u02d1", "(Lcn/qsy/watermark/\u02ca/\u02bd/\u02d1;)V", "mCoreBusinessService", "<init>", "App_samsungRelease"}, k = 1, mv = {1, 5, 1})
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
        Observable<Update2> updateObservable = getCoreBusinessService().getUpdate();
        BaseObserver<Update2> responseSubscr = new BaseObserver<Update2>(getView()) {
            @Override
            public void onNext(@NotNull Update2 t) {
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
