/*
 * Injects three fields into an existing ResultPresenter: the base value, an ApiServiceImpl into
 * mCoreBusinessService and a VideoEditorProcessor into mVideoEditServiceImpl. injectMembers always
 * writes them in the order base, setting, record, drawing one get() from each provider. It only
 * assigns fields and calls no presenter method.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultPresenterMembersInjector implements MembersInjector<ResultPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> secondProvider;

  /**
   * Supplies the VideoEditorProcessor that injectVideoEditService writes. It is the last argument of both
   * the constructor and create, so callers must keep that argument order.
   */
  private final Provider<VideoEditorProcessor> thirdProvider;

  public ResultPresenterMembersInjector(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider, Provider<VideoEditorProcessor> thirdProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static MembersInjector<ResultPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> secondProvider, Provider<VideoEditorProcessor> thirdProvider) {
    return new ResultPresenterMembersInjector(baseProvider, secondProvider, thirdProvider);
  }

  public static void injectCoreBusinessService(ResultPresenter instance, ApiServiceImpl coreBusinessService) {
    instance.mCoreBusinessService = coreBusinessService;
  }

  /**
   * Each field has its own static writer. Like injectCoreBusinessService, this assigns whatever it receives
   * without any check.
   */
  public static void injectVideoEditService(ResultPresenter instance,
      VideoEditorProcessor videoEditServiceImpl) {
    instance.mVideoEditServiceImpl = videoEditServiceImpl;
  }

  @Override
  public void injectMembers(ResultPresenter instance) {
    // If a provider's get() throws, the fields already written stay set and the later ones stay
    // unassigned.
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectCoreBusinessService(instance, secondProvider.get());
    injectVideoEditService(instance, thirdProvider.get());
  }
}
