/*
 * Builds WatermarkPresenter objects. get makes a fresh presenter, passes it and a value from
 * sourceProvider to BasePresenterMembersInjector.injectBase, then gives the VideoEditorProcessor
 * to WatermarkPresenterMembersInjector.injectVideoEditService.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WatermarkPresenterFactory implements Factory<WatermarkPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public WatermarkPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public WatermarkPresenter get() {
    WatermarkPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    // The model goes through injectVideoEditService rather than an injectModel helper, and it runs only
    // after the base step succeeds.
    WatermarkPresenterMembersInjector.injectVideoEditService(instance, modelProvider.get());
    return instance;
  }

  public static WatermarkPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new WatermarkPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * A public bare constructor call; no members are injected here.
   */
  public static WatermarkPresenter newInstance() {
    return new WatermarkPresenter();
  }
}
