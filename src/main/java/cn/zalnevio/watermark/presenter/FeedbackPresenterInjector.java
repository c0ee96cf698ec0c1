/*
 * Completes a FeedbackPresenter built elsewhere. injectMembers reads one value from each provider,
 * runs the base injection with the first and stores the ApiServiceImpl in mCoreBusinessService.
 * FeedbackPresenterFactory reuses injectModel, so both paths set that field.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackPresenterInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public FeedbackPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<ApiServiceImpl> modelProvider) {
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
