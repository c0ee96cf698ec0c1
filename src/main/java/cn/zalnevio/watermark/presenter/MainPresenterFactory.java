/*
 * Creates MainPresenter objects. get() calls the no-argument constructor, injects the base value
 * through BasePresenterMembersInjector, and then passes the ApiServiceImpl to
 * MainPresenterMembersInjector.injectModel. Each call returns a new presenter and asks each
 * provider for exactly one value.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public MainPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MainPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider) {
    return new MainPresenterFactory(baseProvider, secondProvider);
  }

  /**
   * This is public and static so a presenter can be built without providers, but the result then
   * has none of its injected fields set.
   */
  public static MainPresenter newPresenter() {
    return new MainPresenter();
  }

  @Override
  public MainPresenter get() {
    MainPresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    MainPresenterMembersInjector.injectModel(instance, secondProvider.get());
    return instance;
  }
}
