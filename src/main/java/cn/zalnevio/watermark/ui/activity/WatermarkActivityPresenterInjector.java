/*
 * Dagger members injector for WatermarkActivity: create or the constructor stores a
 * WatermarkPresenter provider, and every injectMembers call fetches one presenter and hands it,
 * with the activity, to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.WatermarkPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WatermarkActivityPresenterInjector implements MembersInjector<WatermarkActivity> {
  private final Provider<WatermarkPresenter> presenterProvider;

  public WatermarkActivityPresenterInjector(Provider<WatermarkPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WatermarkActivity> create(
      Provider<WatermarkPresenter> presenterProvider) {
    return new WatermarkActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WatermarkActivity instance) {
    // One get() per call; whether presenters are shared across activities depends on the
    // provider's binding, not this class.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
