/*
 * Injects the members of an existing HomePresenter from four providers: a lifecycle source for the
 * base presenter, an ApiServiceImpl, a VideoEditorProcessor and an FFmpegVideoEditService.
 * injectMembers reads each provider once per call and assigns the values in a fixed order, base
 * first. HomePresenterFactory also calls the static helpers after constructing a presenter, so
 * changing any helper affects both paths.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.FFmpegVideoEditService;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<LifecycleProvider<?>> contextProvider;

  private final Provider<ApiServiceImpl> configProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  private final Provider<FFmpegVideoEditService> repositoryProvider;

  public HomePresenterMembersInjector(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider,
      Provider<FFmpegVideoEditService> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<LifecycleProvider<?>> contextProvider, Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider,
      Provider<FFmpegVideoEditService> repositoryProvider) {
    return new HomePresenterMembersInjector(contextProvider, configProvider, videoEditServiceProvider, repositoryProvider);
  }

  public static void injectCoreBusinessService(HomePresenter instance, ApiServiceImpl e) {
    // The ApiServiceImpl is kept in the presenter's mCoreBusinessService field.
    instance.mCoreBusinessService = e;
  }

  public static void injectFFmpegVideoEditService(HomePresenter instance, FFmpegVideoEditService editor) {
    // The FFmpegVideoEditService lands in the mFFmpegVideoEditServiceImpl field, not in
    // mVideoEditServiceImpl. That field holds the VideoEditorProcessor set by
    // injectVideoEditService, so keep the two apart when changing either.
    instance.mFFmpegVideoEditServiceImpl = editor;
  }

  public static void injectVideoEditService(HomePresenter instance,
      VideoEditorProcessor videoEditor) {
    instance.mVideoEditServiceImpl = videoEditor;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    injectCoreBusinessService(instance, configProvider.get());
    injectVideoEditService(instance, videoEditServiceProvider.get());
    injectFFmpegVideoEditService(instance, repositoryProvider.get());
  }
}
