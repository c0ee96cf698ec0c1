/*
 * Sets the injectable fields of an existing SettingPresenter. injectMembers writes the base value
 * through BasePresenterMembersInjector.injectBase and then mCoreBusinessService through
 * injectCoreBusinessService, taking one get() from each provider. SettingPresenterFactory calls the same
 * static writer, so both construction paths set the same fields.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingPresenterMembersInjector implements MembersInjector<SettingPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public SettingPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<SettingPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    return new SettingPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * The field is assigned directly and without any null check, so mCoreBusinessService must stay
   * visible to this package.
   */
  public static void injectCoreBusinessService(SettingPresenter instance, ApiServiceImpl mCoreBusinessService) {
    instance.mCoreBusinessService = mCoreBusinessService;
  }

  @Override
  public void injectMembers(SettingPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectCoreBusinessService(instance, secondProvider.get());
  }
}
