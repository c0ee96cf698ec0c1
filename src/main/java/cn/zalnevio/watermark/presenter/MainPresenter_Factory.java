/*
 * Builds MainPresenter instances for Dagger. get creates a presenter through the no-argument
 * constructor, then sets its lifecycle provider through BasePresenterInjector and its
 * CoreBusinessServiceImpl through MainPresenter_MembersInjector. These are the same steps that
 * injector's injectMembers performs.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
public final class MainPresenter_Factory implements Factory<MainPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider;

	public MainPresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static MainPresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		return new MainPresenter_Factory(injectorProvider, coreBusinessServiceProvider);
	}

	/**
	 * Returns a presenter with no fields injected yet.
	 */
	public static MainPresenter newInstance() {
		return new MainPresenter();
	}

	@Override
	public MainPresenter get() {
		// Both providers are queried on every get, so each new presenter receives what they supply
		// at that call.
		MainPresenter instance = newInstance();
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		MainPresenter_MembersInjector.injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
		return instance;
	}
}
