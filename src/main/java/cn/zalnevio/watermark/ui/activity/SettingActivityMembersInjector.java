/*
 * Wires a SettingPresenter into a SettingActivity, drawing it from the given provider and writing
 * it through BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SettingPresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class SettingActivityMembersInjector implements u2c8_2<SettingActivity> {
    /**
     * Final and set once in the constructor, so every ʻ call uses the same provider.
     */
    private final u2bd_2<SettingPresenter> presenterProvider;

    public SettingActivityMembersInjector(u2bd_2<SettingPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static u2c8_2<SettingActivity> create(u2bd_2<SettingPresenter> provider) {
        return new SettingActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(SettingActivity settingActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(settingActivity, this.presenterProvider.get());
    }
}
