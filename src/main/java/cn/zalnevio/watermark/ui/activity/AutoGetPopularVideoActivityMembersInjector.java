/*
 * Injects an AutoGetPopularVideoPresenter into an AutoGetPopularVideoActivity: the provider passed
 * to create or the constructor is queried on each injectMembers call, and the result goes to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import cn.zalnevio.watermark.presenter.AutoGetPopularVideoPresenter;

public final class AutoGetPopularVideoActivityMembersInjector implements MembersInjector<AutoGetPopularVideoActivity> {
    private final Provider<AutoGetPopularVideoPresenter> presenterProvider;

    public AutoGetPopularVideoActivityMembersInjector(Provider<AutoGetPopularVideoPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<AutoGetPopularVideoActivity> create(Provider<AutoGetPopularVideoPresenter> provider) {
        return new AutoGetPopularVideoActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(AutoGetPopularVideoActivity autoGetPopularVideoActivity) {
        // injectPresenter writes the public presenter field directly, with no null check on the
        // value.
        BaseMvpActivityMembersInjector.injectPresenter(autoGetPopularVideoActivity, this.presenterProvider.get());
    }
}
