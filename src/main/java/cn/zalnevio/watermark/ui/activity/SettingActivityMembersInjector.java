/*
 * Wires a SettingPresenter into a SettingActivity, drawing it from the given provider and writing
 * it through BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SettingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
    /**
     * Final and set once in the constructor, so every injectMembers call uses the same provider.
     */
    private final Provider<SettingPresenter> presenterProvider;

    public SettingActivityMembersInjector(Provider<SettingPresenter> provider) {
        this.presenterProvider = provider;
    }

    public static MembersInjector<SettingActivity> create(Provider<SettingPresenter> provider) {
        return new SettingActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SettingActivity settingActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(settingActivity, this.presenterProvider.get());
    }
}
