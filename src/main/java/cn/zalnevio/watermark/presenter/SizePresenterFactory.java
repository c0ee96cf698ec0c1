/*
 * Builds SizePresenter objects for Dagger. get() creates a bare presenter, then fills in its base
 * dependency and its VideoEditorProcessor through static inject helpers, so every call returns a
 * new, fully wired instance. The two providers are fixed at construction, and each is asked for
 * one value per get() call.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SizePresenterFactory implements Factory<SizePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<VideoEditorProcessor> repositoryProvider;

  public SizePresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static SizePresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider) {
    return new SizePresenterFactory(baseProvider, repositoryProvider);
  }

  /**
   * Nothing is injected here; get() does the wiring right after this returns.
   */
  public static SizePresenter createPresenter() {
    return new SizePresenter();
  }

  @Override
  public SizePresenter get() {
    SizePresenter instance = createPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    SizePresenterMembersInjector.injectVideoEditService(instance, repositoryProvider.get());
    return instance;
  }
}
