/*
 * Performs field injection on a LoginPresenter that something else constructed. The base value
 * goes in first through BasePresenterMembersInjector.injectBase, then the ApiServiceImpl goes into
 * coreBusinessService through injectSetting. LoginPresenterFactory calls the same static writers,
 * so both ways of creating a presenter set the same fields.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public LoginPresenterMembersInjector(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new LoginPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * LoginPresenterFactory.get() also calls this, so a change to the target field affects both
   * construction paths.
   */
  public static void injectSetting(LoginPresenter instance, ApiServiceImpl coreBusinessService) {
    instance.coreBusinessService = coreBusinessService;
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectSetting(instance, secondProvider.get());
  }
}
