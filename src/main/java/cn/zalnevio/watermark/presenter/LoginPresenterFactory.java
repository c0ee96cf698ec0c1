/*
 * Builds LoginPresenter instances for Dagger. get() calls the no-argument constructor and then
 * makes the same two field writes as LoginPresenterMembersInjector: the base value first, then
 * coreBusinessService. The factory keeps only providers, so every get() returns a new presenter.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public LoginPresenterFactory(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static LoginPresenterFactory create(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider) {
    return new LoginPresenterFactory(baseProvider, secondProvider);
  }

  public static LoginPresenter newPresenter() {
    return new LoginPresenter();
  }

  @Override
  public LoginPresenter get() {
    // The fields are written only after construction, so the LoginPresenter constructor cannot
    // rely on either injected value.
    LoginPresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    LoginPresenterMembersInjector.injectSetting(instance, secondProvider.get());
    return instance;
  }
}
