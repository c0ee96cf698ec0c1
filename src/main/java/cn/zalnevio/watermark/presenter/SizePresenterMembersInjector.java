/*
 * Sets the injectable fields of an existing SizePresenter. injectMembers writes the base value
 * through BasePresenterMembersInjector.injectBase and then the VideoEditorProcessor into
 * mVideoEditServiceImpl through injectVideoEditService. Each call draws one value from each provider and
 * overwrites any earlier assignment.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SizePresenterMembersInjector implements MembersInjector<SizePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<VideoEditorProcessor> secondProvider;

  public SizePresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<VideoEditorProcessor> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<SizePresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<VideoEditorProcessor> secondProvider) {
    return new SizePresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * This is static so it can be called without an injector instance. It assigns the argument
   * directly, including null.
   */
  public static void injectVideoEditService(SizePresenter instance,
      VideoEditorProcessor mVideoEditServiceImpl) {
    instance.mVideoEditServiceImpl = mVideoEditServiceImpl;
  }

  @Override
  public void injectMembers(SizePresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectVideoEditService(instance, secondProvider.get());
  }
}
