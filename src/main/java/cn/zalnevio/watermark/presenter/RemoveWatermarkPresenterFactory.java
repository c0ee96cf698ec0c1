package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoveWatermarkPresenterFactory implements Factory<RemoveWatermarkPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<VideoEditorProcessor> repositoryProvider;

  public RemoveWatermarkPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RemoveWatermarkPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider) {
    return new RemoveWatermarkPresenterFactory(baseProvider, repositoryProvider);
  }

  public static RemoveWatermarkPresenter newInstance() {
    return new RemoveWatermarkPresenter();
  }

  @Override
  public RemoveWatermarkPresenter get() {
    // The base injection comes first, then the editing service; every call yields a separate
    // instance.
    RemoveWatermarkPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    RemoveWatermarkPresenterMembersInjector.injectVideoEditService(instance, repositoryProvider.get());
    return instance;
  }
}
