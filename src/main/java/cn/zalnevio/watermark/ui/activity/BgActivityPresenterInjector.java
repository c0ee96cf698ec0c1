/*
 * Dagger members injector for BgActivity: each call to injectMembers takes one BgPresenter from
 * the stored provider and passes it, with the activity, to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.BgPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BgActivityPresenterInjector implements MembersInjector<BgActivity> {
  private final Provider<BgPresenter> presenterProvider;

  public BgActivityPresenterInjector(Provider<BgPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BgActivity> create(Provider<BgPresenter> presenterProvider) {
    return new BgActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BgActivity instance) {
    // The provider is queried on every injection, so whether two activities share a presenter
    // depends on how the provider is bound.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
