package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MePresenterFactory implements  Factory<MePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public MePresenterFactory(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
  }

  public static MePresenterFactory create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider) {
    return new MePresenterFactory(baseProvider, modelProvider);
  }

  public static MePresenter createPresenter() {
    return new MePresenter();
  }

  @Override
  public MePresenter get() {
    // A new instance on every call; this factory keeps no cache of earlier presenters.
    MePresenter instance = createPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    MePresenterMembersInjector.injectModel(instance, modelProvider.get());
    return instance;
  }
}
