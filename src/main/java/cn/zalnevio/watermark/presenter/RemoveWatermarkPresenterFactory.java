/*
 * Sets the two injected members of an existing RemoveWatermarkPresenter: the base presenter's
 * lifecycle source and its VideoEditorProcessor. injectMembers takes one value from each provider
 * and assigns it. The static injectVideoEditService lets a caller assign the processor without
 * going through the providers.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;
import lifecycle.rx.core.LifecycleSource;

public final class RemoveWatermarkPresenterFactory implements MembersInjector<RemoveWatermarkPresenter> {
  private final Provider<LifecycleSource<?>> contextProvider;

  private final Provider<VideoEditorProcessor> videoEditServiceProvider;

  public RemoveWatermarkPresenterFactory(Provider<LifecycleSource<?>> contextProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    this.contextProvider = contextProvider;
    this.videoEditServiceProvider = videoEditServiceProvider;
  }

  public static MembersInjector<RemoveWatermarkPresenter> create(
      Provider<LifecycleSource<?>> contextProvider,
      Provider<VideoEditorProcessor> videoEditServiceProvider) {
    return new RemoveWatermarkPresenterFactory(contextProvider, videoEditServiceProvider);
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
