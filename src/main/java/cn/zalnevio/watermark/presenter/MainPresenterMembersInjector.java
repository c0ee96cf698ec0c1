package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainPresenterMembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<ApiServiceImpl> modelProvider;

  public MainPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider
		  ) {  
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<LifecycleProvider<?>> baseProvider,
      Provider<ApiServiceImpl> modelProvider) {
    return new MainPresenterMembersInjector(baseProvider, modelProvider);
  }

  /**
   * Static, so it can be called without an injector instance; the value is stored exactly as
   * given, null included.
   */
  public static void injectModel(MainPresenter instance, ApiServiceImpl model) {
	    instance.mCoreBusinessService = model;
	  }

  @Override
  public void injectMembers(MainPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectModel(instance, modelProvider.get());
  }
}
