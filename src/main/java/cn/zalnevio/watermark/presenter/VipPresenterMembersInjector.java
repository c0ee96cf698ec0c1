/*
 * Sets the two injectable fields of an existing VipPresenter. injectMembers writes the base field
 * through BasePresenterMembersInjector.injectBase and then coreBusinessImpl through injectSetting,
 * taking one value from each provider per call. Calling it again on the same presenter overwrites
 * both fields with new provider results.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VipPresenterMembersInjector implements MembersInjector<VipPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public VipPresenterMembersInjector(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<VipPresenter> create(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new VipPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * The field is assigned directly, so VipPresenter's coreBusinessImpl must stay visible to this
   * package. No null check is made.
   */
  public static void injectSetting(VipPresenter instance, ApiServiceImpl coreBusinessImpl) {
    instance.coreBusinessImpl = coreBusinessImpl;
  }

  @Override
  public void injectMembers(VipPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectSetting(instance, secondProvider.get());
  }
}
