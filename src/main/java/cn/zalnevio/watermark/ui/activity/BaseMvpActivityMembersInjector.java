/*
 * Generic form of the per-activity injectors: injectPresenter assigns a BaseMvpActivity's public
 * presenter field, and ʻ feeds it the value of the held provider.
 */
package cn.zalnevio.watermark.ui.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import cn.zalnevio.watermark.presenter.BasePresenter;

public final class BaseMvpActivityMembersInjector<T extends BasePresenter<?>> implements MembersInjector<BaseMvpActivity<T>> {
    private final Provider<T> presenterProvider;

    public BaseMvpActivityMembersInjector(Provider<T> provider) {
        this.presenterProvider = provider;
    }

    public static <T extends BasePresenter<?>> MembersInjector<BaseMvpActivity<T>> create(Provider<T> provider) {
        return new BaseMvpActivityMembersInjector<>(provider);
    }

    /**
     * Static so the typed injectors can reuse it; it only assigns, so a null t is stored as is.
     */
    public static <T extends BasePresenter<?>> void injectPresenter(BaseMvpActivity<T> baseMvpActivity, T t) {
        baseMvpActivity.mPresenter = t;
    }

    @Override
    public void injectMembers(BaseMvpActivity<T> baseMvpActivity) {
        injectPresenter(baseMvpActivity, this.presenterProvider.get());
    }
}
