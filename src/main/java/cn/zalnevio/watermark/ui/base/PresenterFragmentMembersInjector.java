/*
 * Dagger members injector that fills a PresenterFragment's public mPresenter field with a
 * presenter taken from the Provider each time injectMembers runs; getPresenter later reads that
 * same field.
 */
package cn.zalnevio.watermark.ui.base;

import cn.zalnevio.watermark.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterFragmentMembersInjector<T extends BasePresenter<?>> implements MembersInjector<PresenterFragment<T>> {
    private final Provider<T> provider;

    public PresenterFragmentMembersInjector(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T extends BasePresenter<?>> MembersInjector<PresenterFragment<T>> create(Provider<T> provider) {
        return new PresenterFragmentMembersInjector<>(provider);
    }

    /**
     * Static, so the injectors for concrete fragments reuse it; it assigns the field directly,
     * replacing any presenter already set.
     */
    public static <T extends BasePresenter<?>> void injectPresenter(PresenterFragment<T> presenterFragment, T presenter) {
        presenterFragment.mPresenter = presenter;
    }

    @Override
    public void injectMembers(PresenterFragment<T> presenterFragment) {
        injectPresenter(presenterFragment, this.provider.get());
    }
}
