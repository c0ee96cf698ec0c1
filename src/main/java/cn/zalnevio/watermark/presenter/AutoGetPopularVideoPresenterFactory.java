/*
 * Builds AutoGetPopularVideoPresenter instances whose only injected field is the base one. get()
 * calls the no-argument constructor and passes one baseProvider value to
 * BasePresenterMembersInjector.injectBase.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoGetPopularVideoPresenterFactory implements Factory<AutoGetPopularVideoPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  public AutoGetPopularVideoPresenterFactory(Provider<LifecycleProvider<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static AutoGetPopularVideoPresenterFactory create(
      Provider<LifecycleProvider<?>> baseProvider) {
    return new AutoGetPopularVideoPresenterFactory(baseProvider);
  }

  /**
   * The presenter returned here has no injected field set; only get() fills it in.
   */
  public static AutoGetPopularVideoPresenter newPresenter() {
    return new AutoGetPopularVideoPresenter();
  }

  @Override
  public AutoGetPopularVideoPresenter get() {
    AutoGetPopularVideoPresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    return instance;
  }
}
