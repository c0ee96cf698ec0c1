/*
 * Creates SettingPresenter instances. get() calls the no-argument constructor, injects the base
 * value through BasePresenterMembersInjector.injectBase, and then writes mCoreBusinessService
 * through SettingPresenterMembersInjector.injectCoreBusinessService. Every call returns a new presenter and
 * asks each provider for one value.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  public SettingPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider, Provider<ApiServiceImpl> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static SettingPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider) {
    return new SettingPresenterFactory(baseProvider, secondProvider);
  }

  public static SettingPresenter newPresenter() {
    return new SettingPresenter();
  }

  @Override
  public SettingPresenter get() {
    // The injected fields are written after construction, so the SettingPresenter constructor
    // cannot depend on them.
    SettingPresenter instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    SettingPresenterMembersInjector.injectCoreBusinessService(instance, secondProvider.get());
    return instance;
  }
}
