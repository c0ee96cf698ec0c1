/*
 * Produces ReversePresenter objects. get() calls the no-argument constructor and then writes one
 * baseProvider value through BasePresenterMembersInjector.injectBase, so every call yields a new
 * presenter.
 */
package cn.zalnevio.watermark.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReversePresenterFactory implements Factory<ReversePresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  public ReversePresenterFactory(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static ReversePresenterFactory create(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    return new ReversePresenterFactory(baseProvider);
  }

  public static ReversePresenter newPresenter() {
    return new ReversePresenter();
  }

  @Override
  public ReversePresenter get() {
    // The base field is set after construction, so the ReversePresenter constructor cannot use it.
    ReversePresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    return instance;
  }
}
