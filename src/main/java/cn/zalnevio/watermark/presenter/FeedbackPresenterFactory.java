/*
 * Produces FeedbackPresenter objects. get constructs a new presenter, injects the base value from
 * sourceProvider, then stores an ApiServiceImpl through FeedbackPresenterInjector.injectModel,
 * which writes mCoreBusinessService.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public FeedbackPresenterFactory(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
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

  public static FeedbackPresenterFactory create(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    return new FeedbackPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Leaves every injected member unset; callers must inject afterwards.
   */
  public static FeedbackPresenter newInstance() {
    return new FeedbackPresenter();
  }
}
