/*
 * Fills the members of an already-constructed GetVideoPresenter from three providers: a lifecycle
 * source for the base presenter, an ApiServiceImpl and a VideoEditorProcessor. The caller builds
 * the presenter and passes it in. injectMembers takes one value from each provider and assigns it
 * through the static inject helpers. A caller that already holds the values can call those helpers
 * directly.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;
import lifecycle.rx.core.LifecycleSource;

public final class GetVideoPresenterFactory implements MembersInjector<GetVideoPresenter> {
  private final Provider<LifecycleSource<?>> contextProvider;

  private final Provider<ApiServiceImpl> configProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  public GetVideoPresenterFactory(Provider<LifecycleSource<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
  }

  public static MembersInjector<GetVideoPresenter> create(
      Provider<LifecycleSource<?>> contextProvider, Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    return new GetVideoPresenterFactory(contextProvider, configProvider, videoEditServiceProvider);
  }

  public static void injectConfig(GetVideoPresenter instance, ApiServiceImpl e) {
    // The ApiServiceImpl goes into the presenter's coreService field exactly as given, with no
    // null check.
    instance.coreService = e;
  }

  public static void injectVideoEditService(GetVideoPresenter instance,
      VideoEditorProcessor videoEditor) {
    instance.editService = videoEditor;
  }

  @Override
  public void injectMembers(GetVideoPresenter instance) {
    // The base presenter's lifecycle source is set before the subclass fields. Each provider's get
    // is called once per injectMembers call.
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    injectConfig(instance, configProvider.get());
    injectVideoEditService(instance, videoEditServiceProvider.get());
  }
}
