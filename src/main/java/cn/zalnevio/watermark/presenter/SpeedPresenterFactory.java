/*
 * Creates SpeedPresenter objects on demand. get makes a new instance, passes a value from
 * sourceProvider to BasePresenterMembersInjector.injectBase, then stores a VideoEditorProcessor
 * through SpeedPresenterInjector.injectModel.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SpeedPresenterFactory implements Factory<SpeedPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public SpeedPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public SpeedPresenter get() {
    SpeedPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    // Reusing the injector's helper keeps factory-built and member-injected presenters filled the
    // same way: base first, model second.
    SpeedPresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static SpeedPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new SpeedPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Public and static, so the presenter can be built without the providers.
   */
  public static SpeedPresenter newInstance() {
    return new SpeedPresenter();
  }
}
