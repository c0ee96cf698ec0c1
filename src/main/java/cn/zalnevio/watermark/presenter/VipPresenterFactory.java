/*
 * Creates VipPresenter objects. get builds a fresh presenter, runs the base injection with a value
 * from sourceProvider, then hands an ApiServiceImpl, not a VideoEditorProcessor as in the editing
 * presenters, to VipPresenterMembersInjector.injectCoreBusinessService.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VipPresenterFactory implements Factory<VipPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public VipPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public VipPresenter get() {
    VipPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    // The base step comes first; if modelProvider throws, the presenter is never returned.
    VipPresenterMembersInjector.injectCoreBusinessService(instance, modelProvider.get());
    return instance;
  }

  public static VipPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    return new VipPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Bare construction with no injection.
   */
  public static VipPresenter newInstance() {
    return new VipPresenter();
  }
}
