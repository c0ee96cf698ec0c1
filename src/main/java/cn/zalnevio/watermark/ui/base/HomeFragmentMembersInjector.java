/*
 * Injects a HomeFragment by taking a HomePresenter from the provider and passing it to
 * PresenterFragmentMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.base;

import cn.zalnevio.watermark.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
    private final Provider<HomePresenter> provider;

    public HomeFragmentMembersInjector(Provider<HomePresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<HomeFragment> create(Provider<HomePresenter> provider) {
        return new HomeFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(HomeFragment homeFragment) {
        // provider.get() runs once per injectMembers call, and the shared static setter performs
        // the write.
        PresenterFragmentMembersInjector.injectPresenter(homeFragment, this.provider.get());
    }
}
