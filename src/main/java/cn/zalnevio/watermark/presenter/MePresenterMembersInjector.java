package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MePresenterMembersInjector implements MembersInjector<MePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public MePresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<MePresenter> create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider) {
    return new MePresenterMembersInjector(baseProvider, modelProvider);
  }

  /**
   * A plain field assignment with no null check; a later call replaces the earlier model.
   */
  public static void injectModel(MePresenter instance, ApiServiceImpl model) {
	    instance.coreBusinessService = model;
	  }

  @Override
  public void injectMembers(MePresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectModel(instance, modelProvider.get());
  }
}
