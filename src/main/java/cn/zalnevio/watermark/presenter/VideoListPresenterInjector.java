/*
 * Injects a constructed VideoListPresenter with only the base value from sourceProvider, read
 * fresh on every injectMembers call; no model dependency is set here.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoListPresenterInjector implements MembersInjector<VideoListPresenter> {
  /**
   * The only dependency; it is not read until injectMembers runs.
   */
  private final Provider<LifecycleProvider<?>> sourceProvider;

  public VideoListPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static MembersInjector<VideoListPresenter> create(Provider<LifecycleProvider<?>> sourceProvider) {
    return new VideoListPresenterInjector(sourceProvider);
  }

  @Override
  public void injectMembers(VideoListPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
  }
}
