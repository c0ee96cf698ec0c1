/*
 * Fills an existing AdSplashPresenter's fields from two providers: the base value through
 * BasePresenterMembersInjector.injectBase, then coreBusinessService through injectCoreBusinessService. create
 * only wraps the constructor and returns the result typed as MembersInjector<AdSplashPresenter>.
 * Each injectMembers call requests new values from both providers.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdSplashPresenterMembersInjector implements MembersInjector<AdSplashPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public AdSplashPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<AdSplashPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new AdSplashPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * AdSplashPresenterFactory.get() also calls this, so changing it alters both injection paths.
   */
  public static void injectCoreBusinessService(AdSplashPresenter instance, ApiServiceImpl coreBusinessService) {
    instance.mCoreBusinessService = coreBusinessService;
  }

  @Override
  public void injectMembers(AdSplashPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectCoreBusinessService(instance, secondProvider.get());
  }
}
