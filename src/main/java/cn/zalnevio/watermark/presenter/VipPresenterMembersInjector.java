/*
 * Sets the two injectable fields of an existing VipPresenter. injectMembers writes the base field
 * through BasePresenterMembersInjector.injectBase and then mCoreBusinessImpl through injectCoreBusinessService,
 * taking one value from each provider per call. Calling it again on the same presenter overwrites
 * both fields with new provider results.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VipPresenterMembersInjector implements MembersInjector<VipPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public VipPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<VipPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new VipPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * The field is assigned directly, so VipPresenter's mCoreBusinessImpl must stay visible to this
   * package. No null check is made.
   */
  public static void injectCoreBusinessService(VipPresenter instance, ApiServiceImpl coreBusinessImpl) {
    instance.mCoreBusinessImpl = coreBusinessImpl;
  }

  @Override
  public void injectMembers(VipPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectCoreBusinessService(instance, secondProvider.get());
  }
}
