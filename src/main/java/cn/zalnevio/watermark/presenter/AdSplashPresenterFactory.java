/*
 * Supplies new AdSplashPresenter instances. get() builds one with the no-argument constructor and
 * reuses the static writers of the injectors: the base value through
 * BasePresenterMembersInjector.injectBase, then the ApiServiceImpl into coreBusinessService
 * through injectCoreBusinessService. This is the same order as AdSplashPresenterMembersInjector.injectMembers.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdSplashPresenterFactory implements Factory<AdSplashPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public AdSplashPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static AdSplashPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider) {
    return new AdSplashPresenterFactory(baseProvider, secondProvider);
  }

  public static AdSplashPresenter newPresenter() {
    return new AdSplashPresenter();
  }

  @Override
  public AdSplashPresenter get() {
    // Construction comes first and injection after, so the injected fields are still unset while
    // the constructor runs.
    AdSplashPresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    AdSplashPresenterMembersInjector.injectCoreBusinessService(instance, secondProvider.get());
    return instance;
  }
}
