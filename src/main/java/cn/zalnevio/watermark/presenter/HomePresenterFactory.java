/*
 * Builds a fully populated HomePresenter each time get is called. get creates a fresh presenter
 * through newInstance and then fills it in a fixed order: the lifecycle source into the base
 * presenter, then config, video editor and FFmpeg video edit service. The last three go through
 * HomePresenterMembersInjector's static helpers, so both classes set the same fields the same way.
 * Each of the four providers is read once per get call.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.FFmpegVideoEditService;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<LifecycleProvider<?>> contextProvider;

  private final Provider<ApiServiceImpl> configProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  private final Provider<FFmpegVideoEditService> repositoryProvider;

  public HomePresenterFactory(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider,
      Provider<FFmpegVideoEditService> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomePresenter get() {
    // newInstance uses the no-argument constructor, so the presenter's injected fields hold
    // nothing until the lines below assign them.
    HomePresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    HomePresenterMembersInjector.injectCoreBusinessService(instance, configProvider.get());
    HomePresenterMembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
    HomePresenterMembersInjector.injectFFmpegVideoEditService(instance, repositoryProvider.get());
    return instance;
  }

  public static HomePresenterFactory create(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider,
      Provider<FFmpegVideoEditService> repositoryProvider) {
    return new HomePresenterFactory(contextProvider, configProvider, videoEditServiceProvider, repositoryProvider);
  }

  /**
   * Returns a bare presenter with no members set; anyone calling this directly must inject the
   * members themselves.
   */
  public static HomePresenter newInstance() {
    return new HomePresenter();
  }
}
