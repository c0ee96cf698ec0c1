/*
 * Produces ResultPresenter instances. get constructs one with the no-argument constructor, then
 * fills the base lifecycle source, then the ApiServiceImpl, then the VideoEditorProcessor. Each
 * value is taken from its provider once per call. The helpers that receive them live on
 * ResultPresenterMembersInjector, so field assignment is shared with that injector.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResultPresenterFactory implements Factory<ResultPresenter> {
  private final Provider<LifecycleProvider<?>> contextProvider;

  private final Provider<ApiServiceImpl> configProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  public ResultPresenterFactory(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
  }

  @Override
  public ResultPresenter get() {
    ResultPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    // The ApiServiceImpl goes through injectCoreBusinessService and the VideoEditorProcessor through
    // injectVideoEditService.
    ResultPresenterMembersInjector.injectCoreBusinessService(instance, configProvider.get());
    ResultPresenterMembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
    return instance;
  }

  public static ResultPresenterFactory create(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    return new ResultPresenterFactory(contextProvider, configProvider, videoEditServiceProvider);
  }

  public static ResultPresenter newInstance() {
    return new ResultPresenter();
  }
}
