/*
 * Hands a SpeedPresenter, fetched from the stored provider, to a SpeedActivity through
 * BaseMvpActivityMembersInjector.injectPresenter, which only assigns the activity's presenter
 * field.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SpeedPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpeedActivityMembersInjector implements MembersInjector<SpeedActivity> {
    private final Provider<SpeedPresenter> presenterProvider;

    public SpeedActivityMembersInjector(Provider<SpeedPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<SpeedActivity> create(Provider<SpeedPresenter> provider) {
        return new SpeedActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SpeedActivity speedActivity) {
        // The presenter set here is what BaseMvpActivity.onCreate adds as a lifecycle observer
        // after initInjection.
        BaseMvpActivityMembersInjector.injectPresenter(speedActivity, this.presenterProvider.get());
    }
}
