/*
 * Fills the members of an already-constructed GetVideoPresenter from three providers: a lifecycle
 * source for the base presenter, an ApiServiceImpl and a VideoEditorProcessor. The caller builds
 * the presenter and passes it in. injectMembers takes one value from each provider and assigns it
 * through the static inject helpers. A caller that already holds the values can call those helpers
 * directly.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class GetVideoPresenterMembersInjector implements MembersInjector<GetVideoPresenter> {
  private final Provider<LifecycleProvider<?>> contextProvider;

  private final Provider<ApiServiceImpl> configProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  public GetVideoPresenterMembersInjector(Provider<LifecycleProvider<?>> contextProvider,
      Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
  }

  public static MembersInjector<GetVideoPresenter> create(
      Provider<LifecycleProvider<?>> contextProvider, Provider<ApiServiceImpl> configProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    return new GetVideoPresenterMembersInjector(contextProvider, configProvider, videoEditServiceProvider);
  }

  public static void injectCoreBusinessService(GetVideoPresenter instance, ApiServiceImpl e) {
    // The ApiServiceImpl goes into the presenter's mCoreBusinessService field exactly as given, with no
    // null check.
    instance.mCoreBusinessService = e;
  }

  public static void injectVideoEditService(GetVideoPresenter instance,
      VideoEditorProcessor videoEditor) {
    instance.mLanSongVideoEditServiceImpl = videoEditor;
  }

  @Override
  public void injectMembers(GetVideoPresenter instance) {
    // The base presenter's lifecycle source is set before the subclass fields. Each provider's get
    // is called once per injectMembers call.
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    injectCoreBusinessService(instance, configProvider.get());
    injectVideoEditService(instance, videoEditServiceProvider.get());
  }
}
