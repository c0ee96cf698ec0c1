/*
 * Dagger members injector for VipActivity: each injectMembers call fetches one VipPresenter from
 * the stored provider and passes it, with the activity, to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.VipPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VipActivityPresenterInjector implements MembersInjector<VipActivity> {
  private final Provider<VipPresenter> presenterProvider;

  public VipActivityPresenterInjector(Provider<VipPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VipActivity> create(Provider<VipPresenter> presenterProvider) {
    return new VipActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VipActivity instance) {
    // The presenter is fetched at injection time, so the provider is only queried once injection
    // begins.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
