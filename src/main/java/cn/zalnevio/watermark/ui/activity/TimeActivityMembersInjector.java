/*
 * Sets a TimeActivity's presenter to a TimePresenter taken from the provider given at
 * construction, via BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.TimePresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class TimeActivityMembersInjector implements u2c8_2<TimeActivity> {
    /**
     * Held unchanged for the injector's lifetime, and the constructor does not check it for null.
     */
    private final u2bd_2<TimePresenter> presenterProvider;

    public TimeActivityMembersInjector(u2bd_2<TimePresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<TimeActivity> create(u2bd_2<TimePresenter> provider) {
        return new TimeActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(TimeActivity timeActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(timeActivity, this.presenterProvider.get());
    }
}
