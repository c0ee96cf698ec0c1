package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MePresenterFactory implements  Factory<MePresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public MePresenterFactory(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
  }

  public static MePresenterFactory create(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider,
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
