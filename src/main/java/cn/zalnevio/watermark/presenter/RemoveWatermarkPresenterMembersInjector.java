/*
 * Sets the two injected members of an existing RemoveWatermarkPresenter: the base presenter's
 * lifecycle source and its VideoEditorProcessor. injectMembers takes one value from each provider
 * and assigns it. The static injectVideoEditService lets a caller assign the processor without
 * going through the providers.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RemoveWatermarkPresenterMembersInjector implements MembersInjector<RemoveWatermarkPresenter> {
  private final Provider<LifecycleProvider<?>> contextProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  public RemoveWatermarkPresenterMembersInjector(Provider<LifecycleProvider<?>> contextProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    this.contextProvider = contextProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
  }

  public static MembersInjector<RemoveWatermarkPresenter> create(
      Provider<LifecycleProvider<?>> contextProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    return new RemoveWatermarkPresenterMembersInjector(contextProvider, videoEditServiceProvider);
  }

  public static void injectVideoEditService(RemoveWatermarkPresenter instance,
      VideoEditorProcessor videoEditServiceImpl) {
    // Writes the processor straight into the presenter's videoEditService field, replacing any
    // value already there.
    instance.videoEditService = videoEditServiceImpl;
  }

  @Override
  public void injectMembers(RemoveWatermarkPresenter instance) {
    // The base is filled first, then the processor; each provider's get runs exactly once per
    // call.
    BasePresenterMembersInjector.injectBase(instance, contextProvider.get());
    injectVideoEditService(instance, videoEditServiceProvider.get());
  }
}
