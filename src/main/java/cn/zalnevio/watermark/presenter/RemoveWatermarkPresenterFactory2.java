package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoveWatermarkPresenterFactory2 implements  Factory<RemoveWatermarkPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<VideoEditorProcessor> repositoryProvider;

  public RemoveWatermarkPresenterFactory2(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static RemoveWatermarkPresenterFactory2 create(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<VideoEditorProcessor> repositoryProvider) {
    return new RemoveWatermarkPresenterFactory2(baseProvider, repositoryProvider);
  }

  public static RemoveWatermarkPresenter createPresenter() {
    return new RemoveWatermarkPresenter();
  }

  @Override
  public RemoveWatermarkPresenter get() {
    // The base injection comes first, then the editing service; every call yields a separate
    // instance.
    RemoveWatermarkPresenter instance = createPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    RemoveWatermarkPresenterFactory.injectVideoEditService(instance, repositoryProvider.get());
    return instance;
  }
}
