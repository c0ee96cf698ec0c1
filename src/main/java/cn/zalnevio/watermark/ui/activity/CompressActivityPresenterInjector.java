/*
 * Dagger members injector for CompressActivity: create or the constructor keeps the
 * CompressPresenter provider, and every injectMembers call fetches one presenter from it and hands
 * it, with the activity, to BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.CompressPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CompressActivityPresenterInjector implements MembersInjector<CompressActivity> {
  private final Provider<CompressPresenter> presenterProvider;

  public CompressActivityPresenterInjector(Provider<CompressPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CompressActivity> create(
      Provider<CompressPresenter> presenterProvider) {
    return new CompressActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CompressActivity instance) {
    // get() runs once per call, so injecting the same activity twice requests a second presenter.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
