package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetVideoPresenterFactory2 implements  Factory<GetVideoPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  private final Provider<VideoEditorProcessor> repositoryProvider;

  public GetVideoPresenterFactory2(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider,
      Provider<VideoEditorProcessor> repositoryProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static GetVideoPresenterFactory2 create(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider, Provider<VideoEditorProcessor> repositoryProvider) {
    return new GetVideoPresenterFactory2(baseProvider, modelProvider, repositoryProvider);
  }

  public static GetVideoPresenter createPresenter() {
    return new GetVideoPresenter();
  }

  @Override
  public GetVideoPresenter get() {
    // Dependencies arrive after construction, not through the constructor, so the object is
    // complete only once all three helper calls below have run.
    GetVideoPresenter instance = createPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    GetVideoPresenterFactory.injectConfig(instance, modelProvider.get());
    GetVideoPresenterFactory.injectVideoEditService(instance, repositoryProvider.get());
    return instance;
  }
}
