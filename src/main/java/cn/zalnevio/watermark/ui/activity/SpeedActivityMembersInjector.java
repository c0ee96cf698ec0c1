/*
 * Hands a SpeedPresenter, fetched from the stored provider, to a SpeedActivity through
 * BaseMvpActivityMembersInjector.injectPresenter, which only assigns the activity's presenter
 * field.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SpeedPresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class SpeedActivityMembersInjector implements u2c8_2<SpeedActivity> {
    private final u2bd_2<SpeedPresenter> presenterProvider;

    public SpeedActivityMembersInjector(u2bd_2<SpeedPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<SpeedActivity> create(u2bd_2<SpeedPresenter> provider) {
        return new SpeedActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(SpeedActivity speedActivity) {
        // The presenter set here is what BaseMvpActivity.onCreate adds as a lifecycle observer
        // after initInjection.
        BaseMvpActivityMembersInjector.injectPresenter(speedActivity, this.presenterProvider.get());
    }
}
