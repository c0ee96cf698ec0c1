/*
 * Sets a ReverseActivity's presenter: create wraps a provider, and injectMembers pulls one ReversePresenter
 * from it per call and assigns it through BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.ReversePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReverseActivityMembersInjector implements MembersInjector<ReverseActivity> {
    private final Provider<ReversePresenter> presenterProvider;

    public ReverseActivityMembersInjector(Provider<ReversePresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<ReverseActivity> create(Provider<ReversePresenter> provider) {
        return new ReverseActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(ReverseActivity reverseActivity) {
        // get runs on every injectMembers call, and this class keeps no presenter of its own.
        BaseMvpActivityMembersInjector.injectPresenter(reverseActivity, this.presenterProvider.get());
    }
}
