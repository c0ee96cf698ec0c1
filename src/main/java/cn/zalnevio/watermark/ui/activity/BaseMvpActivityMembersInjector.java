/*
 * Generic form of the per-activity injectors: injectPresenter assigns a BaseMvpActivity's public
 * presenter field, and ʻ feeds it the value of the held provider.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.BasePresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class BaseMvpActivityMembersInjector<T extends BasePresenter<?>> implements u2c8_2<BaseMvpActivity<T>> {
    private final u2bd_2<T> presenterProvider;

    public BaseMvpActivityMembersInjector(u2bd_2<T> provider) {
        this.presenterProvider = provider;
    }

    public static <T extends BasePresenter<?>> u2c8_2<BaseMvpActivity<T>> create(u2bd_2<T> provider) {
        return new BaseMvpActivityMembersInjector<>(provider);
    }

    /**
     * Static so the typed injectors can reuse it; it only assigns, so a null t is stored as is.
     */
    public static <T extends BasePresenter<?>> void injectPresenter(BaseMvpActivity<T> baseMvpActivity, T t) {
        baseMvpActivity.presenter = t;
    }

    @Override
    public void ʻ(BaseMvpActivity<T> baseMvpActivity) {
        injectPresenter(baseMvpActivity, this.presenterProvider.get());
    }
}
