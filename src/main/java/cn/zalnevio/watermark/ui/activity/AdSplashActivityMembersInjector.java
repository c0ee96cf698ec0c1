/*
 * Gives an AdSplashActivity its AdSplashPresenter: ʻ reads one from the provider held since
 * construction and stores it with BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.AdSplashPresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class AdSplashActivityMembersInjector implements u2c8_2<AdSplashActivity> {
    private final u2bd_2<AdSplashPresenter> presenterProvider;

    public AdSplashActivityMembersInjector(u2bd_2<AdSplashPresenter> provider) {
        this.presenterProvider = provider;
    }

    /**
     * Does the same as the constructor but returns the injector typed as u2c8_2<AdSplashActivity>.
     */
    public static u2c8_2<AdSplashActivity> create(u2bd_2<AdSplashPresenter> provider) {
        return new AdSplashActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(AdSplashActivity adSplashActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(adSplashActivity, this.presenterProvider.get());
    }
}
