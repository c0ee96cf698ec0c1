/*
 * Produces ReversePresenter objects. get() calls the no-argument constructor and then writes one
 * baseProvider value through BasePresenterMembersInjector.injectBase, so every call yields a new
 * presenter.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReversePresenterFactory implements Factory<ReversePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  public ReversePresenterFactory(Provider<LifecycleProvider<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static ReversePresenterFactory create(Provider<LifecycleProvider<?>> baseProvider) {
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
