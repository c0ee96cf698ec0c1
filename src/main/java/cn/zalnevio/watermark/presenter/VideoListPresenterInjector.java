/*
 * Injects a constructed VideoListPresenter with only the base value from sourceProvider, read
 * fresh on every injectMembers call; no model dependency is set here.
 */
package cn.zalnevio.watermark.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoListPresenterInjector implements MembersInjector<VideoListPresenter> {
  /**
   * The only dependency; it is not read until injectMembers runs.
   */
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider;

  public VideoListPresenterInjector(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static MembersInjector<VideoListPresenter> create(Provider<u2c6.u1d35.u2bb.u2bc<?>> sourceProvider) {
    return new VideoListPresenterInjector(sourceProvider);
  }

  @Override
  public void injectMembers(VideoListPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
  }
}
