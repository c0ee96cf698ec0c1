/*
 * Injects a SizePresenter from the held provider into a SizeActivity's presenter field, using the
 * shared BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.SizePresenter;

import u2c8.u2c8_2;
import u2ca.u2bc.u2bd_2;

public final class SizeActivityMembersInjector implements u2c8_2<SizeActivity> {
    private final u2bd_2<SizePresenter> presenterProvider;

    public SizeActivityMembersInjector(u2bd_2<SizePresenter> provider) {
        this.presenterProvider = provider;
    }

    /**
     * Returns a new injector on each call, so no instance is shared between callers.
     */
    public static u2c8_2<SizeActivity> create(u2bd_2<SizePresenter> provider) {
        return new SizeActivityMembersInjector(provider);
    }

    @Override
    public void ʻ(SizeActivity sizeActivity) {
        BaseMvpActivityMembersInjector.injectPresenter(sizeActivity, this.presenterProvider.get());
    }
}
