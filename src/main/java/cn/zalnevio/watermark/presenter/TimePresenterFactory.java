/*
 * Produces TimePresenter objects. get builds each one with the no-argument constructor, then
 * applies the base injection and TimePresenterInjector.injectModel, which assigns the
 * VideoEditorProcessor to videoEditService.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimePresenterFactory implements Factory<TimePresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public TimePresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public TimePresenter get() {
    TimePresenter instance = newInstance();
    // Both providers are read at this point for every presenter; the factory itself keeps only the
    // providers, never their results.
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    TimePresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static TimePresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new TimePresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Skips injection entirely; callers using it must fill the members themselves.
   */
  public static TimePresenter newInstance() {
    return new TimePresenter();
  }
}
