/*
 * Produces FeedbackPresenter objects. get constructs a new presenter, injects the base value from
 * sourceProvider, then stores an ApiServiceImpl through FeedbackPresenterInjector.injectModel,
 * which writes mCoreBusinessService.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public FeedbackPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public FeedbackPresenter get() {
    FeedbackPresenter instance = newInstance();
    // Both providers are read per call, so each presenter receives whatever they return at that
    // moment.
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    FeedbackPresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static FeedbackPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    return new FeedbackPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Leaves every injected member unset; callers must inject afterwards.
   */
  public static FeedbackPresenter newInstance() {
    return new FeedbackPresenter();
  }
}
