/*
 * Dagger members injector for ResultActivity that stores a ResultPresenter provider and, per
 * injectMembers call, fetches one presenter and passes it with the activity to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.ResultPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultActivityPresenterInjector implements MembersInjector<ResultActivity> {
  private final Provider<ResultPresenter> presenterProvider;

  public ResultActivityPresenterInjector(Provider<ResultPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResultActivity> create(Provider<ResultPresenter> presenterProvider) {
    return new ResultActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ResultActivity instance) {
    // Nothing is cached here; the provider is consulted anew on every injection.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
