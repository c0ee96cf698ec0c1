/*
 * Sets a TimeActivity's presenter to a TimePresenter taken from the provider given at
 * construction, via BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.TimePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TimeActivityMembersInjector implements MembersInjector<TimeActivity> {
    /**
     * Held unchanged for the injector's lifetime, and the constructor does not check it for null.
     */
    private final Provider<TimePresenter> presenterProvider;

    public TimeActivityMembersInjector(Provider<TimePresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<TimeActivity> create(Provider<TimePresenter> provider) {
        return new TimeActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(TimeActivity timeActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(timeActivity, this.presenterProvider.get());
    }
}
