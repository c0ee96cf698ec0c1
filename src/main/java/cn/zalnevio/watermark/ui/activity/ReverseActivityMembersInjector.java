/*
 * Sets a ReverseActivity's presenter: create wraps a provider, and ʻ pulls one ReversePresenter
 * from it per call and assigns it through BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.ReversePresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class ReverseActivityMembersInjector implements u2c8_2<ReverseActivity> {
    private final u2bd_2<ReversePresenter> presenterProvider;

    public ReverseActivityMembersInjector(u2bd_2<ReversePresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<ReverseActivity> create(u2bd_2<ReversePresenter> provider) {
        return new ReverseActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(ReverseActivity reverseActivity) {
        // get runs on every ʻ call, and this class keeps no presenter of its own.
        BaseMvpActivityMembersInjector.injectPresenter(reverseActivity, this.presenterProvider.get());
    }
}
