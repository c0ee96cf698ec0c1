/*
 * Dagger members injector for RemoveWatermarkActivity: the constructor or create stores a
 * RemoveWatermarkPresenter provider, and each injectMembers call fetches one presenter from it and
 * passes it, with the activity, to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.RemoveWatermarkPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RemoveWatermarkActivityPresenterInjector implements MembersInjector<RemoveWatermarkActivity> {
  private final Provider<RemoveWatermarkPresenter> presenterProvider;

  public RemoveWatermarkActivityPresenterInjector(
      Provider<RemoveWatermarkPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RemoveWatermarkActivity> create(
      Provider<RemoveWatermarkPresenter> presenterProvider) {
    return new RemoveWatermarkActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RemoveWatermarkActivity instance) {
    // Because get() runs on every call, repeated injection may yield distinct presenters unless
    // the provider's binding shares one instance.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
