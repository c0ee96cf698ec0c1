/*
 * Dagger members injector for MainActivity: each injectMembers call fetches one MainPresenter from
 * the stored provider and forwards it, with the activity, to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.MainPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityPresenterInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> presenterProvider;

  public MainActivityPresenterInjector(Provider<MainPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter> presenterProvider) {
    return new MainActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The injector keeps no presenter of its own; every call asks the provider again.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
