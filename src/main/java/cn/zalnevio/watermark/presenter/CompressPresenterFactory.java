/*
 * Supplies new CompressPresenter objects. get constructs one, injects a value from sourceProvider
 * via BasePresenterMembersInjector, then sets its VideoEditorProcessor through
 * CompressPresenterInjector.injectModel.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CompressPresenterFactory implements Factory<CompressPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public CompressPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public CompressPresenter get() {
    // Every call returns a distinct presenter; only what the providers return may be shared
    // between them.
    CompressPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    // Runs after the base step; if modelProvider throws, the presenter is never returned.
    CompressPresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static CompressPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new CompressPresenterFactory(sourceProvider, modelProvider);
  }

  public static CompressPresenter newInstance() {
    return new CompressPresenter();
  }
}
