/*
 * Injects an AutoGetPopularVideoPresenter into an AutoGetPopularVideoActivity: the provider passed
 * to create or the constructor is queried on each ʻ call, and the result goes to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.AutoGetPopularVideoPresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class AutoGetPopularVideoActivityMembersInjector implements u2c8_2<AutoGetPopularVideoActivity> {
    private final u2bd_2<AutoGetPopularVideoPresenter> presenterProvider;

    public AutoGetPopularVideoActivityMembersInjector(u2bd_2<AutoGetPopularVideoPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<AutoGetPopularVideoActivity> create(u2bd_2<AutoGetPopularVideoPresenter> provider) {
        return new AutoGetPopularVideoActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(AutoGetPopularVideoActivity autoGetPopularVideoActivity) {
        // injectPresenter writes the public presenter field directly, with no null check on the
        // value.
        BaseMvpActivityMembersInjector.injectPresenter(autoGetPopularVideoActivity, this.presenterProvider.get());
    }
}
