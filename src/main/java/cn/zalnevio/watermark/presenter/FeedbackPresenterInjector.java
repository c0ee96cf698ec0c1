/*
 * Completes a FeedbackPresenter built elsewhere. injectMembers reads one value from each provider,
 * runs the base injection with the first and stores the ApiServiceImpl in mCoreBusinessService.
 * FeedbackPresenterFactory reuses injectModel, so both paths set that field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackPresenterInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public FeedbackPresenterInjector(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    return new FeedbackPresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * Direct assignment, so mCoreBusinessService must stay visible to this package; a null model is
   * written as is.
   */
  public static void injectModel(FeedbackPresenter instance, ApiServiceImpl model) {
    instance.mCoreBusinessService = model;
  }
}
