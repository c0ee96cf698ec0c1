/*
 * Builds VideoListPresenter objects whose only injection is the base step. get creates a fresh
 * presenter and passes it, with a value taken from sourceProvider at that moment, to
 * BasePresenterMembersInjector.injectBase.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoListPresenterFactory implements Factory<VideoListPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  public VideoListPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public VideoListPresenter get() {
    VideoListPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    return instance;
  }

  public static VideoListPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider) {
    return new VideoListPresenterFactory(sourceProvider);
  }

  /**
   * Returns a presenter on which the base injection has not run.
   */
  public static VideoListPresenter newInstance() {
    return new VideoListPresenter();
  }
}
