/*
 * Builds LoginPresenter instances for Dagger. get() calls the no-argument constructor and then
 * makes the same two field writes as LoginPresenterMembersInjector: the base value first, then
 * mCoreBusinessService. The factory keeps only providers, so every get() returns a new presenter.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public LoginPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static LoginPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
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
    LoginPresenterMembersInjector.injectCoreBusinessService(instance, secondProvider.get());
    return instance;
  }
}
