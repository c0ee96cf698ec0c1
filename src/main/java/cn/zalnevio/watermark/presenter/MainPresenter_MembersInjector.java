/*
 * Fills the injected fields of a MainPresenter that already exists. injectMembers first sets the
 * lifecycle provider through BasePresenterInjector, then the CoreBusinessServiceImpl. The static
 * injectCoreBusinessService is also called by MainPresenter_Factory, so a presenter built either
 * way ends up with the same field set.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider;

	public MainPresenter_MembersInjector(Provider<LifecycleProvider<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static MembersInjector<MainPresenter> create(Provider<LifecycleProvider<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		return new MainPresenter_MembersInjector(injectorProvider, coreBusinessServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.p.MainPresenter.mCoreBusinessService")
	public static void injectCoreBusinessService(MainPresenter instance, CoreBusinessServiceImpl coreBusinessService) {
		// Direct assignment to mCoreBusinessService, which must stay reachable from this package;
		// a null service is stored as is.
		instance.mCoreBusinessService = coreBusinessService;
	}

	@Override
	public void injectMembers(MainPresenter instance) {
		// Both providers are queried on each call, so repeated injection sets the fields again
		// from their current values.
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
	}
}
