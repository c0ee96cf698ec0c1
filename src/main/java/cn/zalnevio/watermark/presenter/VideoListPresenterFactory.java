/*
 * Builds VideoListPresenter objects whose only injection is the base step. get creates a fresh
 * presenter and passes it, with a value taken from sourceProvider at that moment, to
 * BasePresenterMembersInjector.injectBase.
 */
package cn.zalnevio.watermark.presenter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoListPresenterFactory implements Factory<VideoListPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider;

  public VideoListPresenterFactory(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public VideoListPresenter get() {
    VideoListPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    return instance;
  }

  public static VideoListPresenterFactory create(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider) {
    return new VideoListPresenterFactory(sourceProvider);
  }

  /**
   * Returns a presenter on which the base injection has not run.
   */
  public static VideoListPresenter newInstance() {
    return new VideoListPresenter();
  }
}
