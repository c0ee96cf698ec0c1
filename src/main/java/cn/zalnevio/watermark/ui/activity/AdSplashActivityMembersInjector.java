/*
 * Gives an AdSplashActivity its AdSplashPresenter: ʻ reads one from the provider held since
 * construction and stores it with BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import cn.zalnevio.watermark.presenter.AdSplashPresenter;

public final class AdSplashActivityMembersInjector implements MembersInjector<AdSplashActivity> {
    private final Provider<AdSplashPresenter> presenterProvider;

    public AdSplashActivityMembersInjector(Provider<AdSplashPresenter> provider) {
        this.presenterProvider = provider;
    }

    /**
     * Does the same as the constructor but returns the injector typed as MembersInjector<AdSplashActivity>.
     */
    public static MembersInjector<AdSplashActivity> create(Provider<AdSplashPresenter> provider) {
        return new AdSplashActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(AdSplashActivity adSplashActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(adSplashActivity, this.presenterProvider.get());
    }
}
