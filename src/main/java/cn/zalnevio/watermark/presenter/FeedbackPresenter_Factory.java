/*
 * Builds FeedbackPresenter instances for Dagger. get creates a presenter with the no-argument
 * constructor, sets its lifecycle provider through BasePresenterInjector and then its
 * CoreBusinessServiceImpl through FeedbackPresenter_MembersInjector. This mirrors what that
 * injector's injectMembers does for an existing instance.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider;

	public FeedbackPresenter_Factory(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static FeedbackPresenter_Factory create(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		return new FeedbackPresenter_Factory(injectorProvider, coreBusinessServiceProvider);
	}

	/**
	 * Returns a presenter with no injected fields.
	 */
	public static FeedbackPresenter newInstance() {
		return new FeedbackPresenter();
	}

	@Override
	public FeedbackPresenter get() {
		// Both providers are called on every get, so each presenter gets the values they supply at
		// that moment.
		FeedbackPresenter instance = newInstance();
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		FeedbackPresenter_MembersInjector.injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
		return instance;
	}
}
