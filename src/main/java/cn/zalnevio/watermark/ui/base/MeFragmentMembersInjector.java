/*
 * Injects a MeFragment by taking a MePresenter from the provider and storing it in the inherited
 * mPresenter field.
 */
package cn.zalnevio.watermark.ui.base;

import cn.zalnevio.watermark.presenter.MePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeFragmentMembersInjector implements MembersInjector<MeFragment> {
    private final Provider<MePresenter> provider;

    public MeFragmentMembersInjector(Provider<MePresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<MeFragment> create(Provider<MePresenter> provider) {
        return new MeFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(MeFragment meFragment) {
        // The shared static setter in PresenterFragmentMembersInjector does the assignment.
        PresenterFragmentMembersInjector.injectPresenter(meFragment, this.provider.get());
    }
}
