/*
 * Dagger members injector for LoginActivity that holds a LoginPresenter provider and, per
 * injectMembers call, fetches one presenter and passes it with the activity to
 * BaseMvpActivityMembersInjector.injectPresenter.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.presenter.LoginPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivityPresenterInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivityPresenterInjector(Provider<LoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginActivityPresenterInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The provider is read lazily here rather than in the constructor, so the presenter's own
    // dependencies are resolved only when an activity is injected.
    BaseMvpActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
