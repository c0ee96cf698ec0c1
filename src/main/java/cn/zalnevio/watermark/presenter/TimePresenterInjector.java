/*
 * Fills a constructed TimePresenter in two steps: base injection first, then the
 * VideoEditorProcessor written to videoEditService. Each provider is asked once per injectMembers
 * call.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TimePresenterInjector implements MembersInjector<TimePresenter> {
  /**
   * Held and not read until injection, so constructing this injector never triggers the providers.
   */
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public TimePresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<TimePresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new TimePresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(TimePresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * TimePresenterFactory.get shares this method; the assignment compiles only while
   * videoEditService is visible to this package, and nothing rejects a null model.
   */
  public static void injectModel(TimePresenter instance, VideoEditorProcessor model) {
    instance.videoEditService = model;
  }
}
