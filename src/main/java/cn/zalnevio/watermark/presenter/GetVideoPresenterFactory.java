package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetVideoPresenterFactory implements  Factory<GetVideoPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  private final Provider<VideoEditorProcessor> repositoryProvider;

  public GetVideoPresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider,
      Provider<VideoEditorProcessor> repositoryProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static GetVideoPresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider, Provider<VideoEditorProcessor> repositoryProvider) {
    return new GetVideoPresenterFactory(baseProvider, modelProvider, repositoryProvider);
  }

  public static GetVideoPresenter newInstance() {
    return new GetVideoPresenter();
  }

  @Override
  public GetVideoPresenter get() {
    // Dependencies arrive after construction, not through the constructor, so the object is
    // complete only once all three helper calls below have run.
    GetVideoPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    GetVideoPresenterMembersInjector.injectCoreBusinessService(instance, modelProvider.get());
    GetVideoPresenterMembersInjector.injectVideoEditService(instance, repositoryProvider.get());
    return instance;
  }
}
