/*
 * Builds BgPresenter objects. Each get call constructs a fresh presenter with the no-argument
 * constructor, then injects the base value and the VideoEditorProcessor through the same static
 * helpers the member injectors use.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BgPresenterFactory implements Factory<BgPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public BgPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public BgPresenter get() {
    // The providers are read only here, once per call, and not when the factory is created; if
    // either throws, the half-filled presenter is never returned.
    BgPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    BgPresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static BgPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new BgPresenterFactory(sourceProvider, modelProvider);
  }

  public static BgPresenter newInstance() {
    return new BgPresenter();
  }
}
