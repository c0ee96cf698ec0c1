/*
 * Performs field injection on a LoginPresenter that something else constructed. The base value
 * goes in first through BasePresenterMembersInjector.injectBase, then the ApiServiceImpl goes into
 * mCoreBusinessService through injectCoreBusinessService. LoginPresenterFactory calls the same static writers,
 * so both ways of creating a presenter set the same fields.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public LoginPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new LoginPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * LoginPresenterFactory.get() also calls this, so a change to the target field affects both
   * construction paths.
   */
  public static void injectCoreBusinessService(LoginPresenter instance, ApiServiceImpl coreBusinessService) {
    instance.mCoreBusinessService = coreBusinessService;
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectCoreBusinessService(instance, secondProvider.get());
  }
}
