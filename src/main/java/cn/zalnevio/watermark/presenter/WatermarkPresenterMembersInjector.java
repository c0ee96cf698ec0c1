/*
 * Sets the injectable fields of a WatermarkPresenter that was already constructed elsewhere.
 * injectMembers first passes the lifecycle provider to
 * BasePresenterMembersInjector.injectBase and then writes videoEditService through injectVideoEditService.
 * Each call takes one get() from each provider, so whether presenters share instances depends on
 * how those providers are scoped.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WatermarkPresenterMembersInjector implements MembersInjector<WatermarkPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<VideoEditorProcessor> secondProvider;

  public WatermarkPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider, Provider<VideoEditorProcessor> secondProvider) {
    this.baseProvider = baseProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<WatermarkPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<VideoEditorProcessor> secondProvider) {
    return new WatermarkPresenterMembersInjector(baseProvider, secondProvider);
  }

  /**
   * This is static so a caller can set the field without building an injector. It assigns the
   * argument exactly as given, including null, and overwrites any earlier value.
   */
  public static void injectVideoEditService(WatermarkPresenter instance,
      VideoEditorProcessor videoEditService) {
    instance.videoEditService = videoEditService;
  }

  @Override
  public void injectMembers(WatermarkPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectVideoEditService(instance, secondProvider.get());
  }
}
