/*
 * Injects a SizePresenter from the held provider into a SizeActivity's presenter field, using the
 * shared BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SizePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SizeActivityMembersInjector implements MembersInjector<SizeActivity> {
    private final Provider<SizePresenter> presenterProvider;

    public SizeActivityMembersInjector(Provider<SizePresenter> provider) {
        this.presenterProvider = provider;
    }

    /**
     * Returns a new injector on each call, so no instance is shared between callers.
     */
    public static MembersInjector<SizeActivity> create(Provider<SizePresenter> provider) {
        return new SizeActivityMembersInjector(provider);
    }

    @Override
    public void injectMembers(SizeActivity sizeActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(sizeActivity, this.presenterProvider.get());
    }
}
