/*
 * Dagger members injector for CoverActivity that keeps a CoverPresenter provider and, on each
 * injectMembers call, fetches one presenter and passes it with the activity to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.CoverPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CoverActivityPresenterInjector implements MembersInjector<CoverActivity> {
  private final Provider<CoverPresenter> presenterProvider;

  public CoverActivityPresenterInjector(Provider<CoverPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CoverActivity> create(Provider<CoverPresenter> presenterProvider) {
    return new CoverActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CoverActivity instance) {
    // The presenter is requested only at injection time, not when the injector is built, so the
    // provider is only queried once injection begins.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
