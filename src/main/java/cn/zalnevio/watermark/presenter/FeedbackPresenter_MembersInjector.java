/*
 * Fills the injected fields of a FeedbackPresenter that was constructed elsewhere. injectMembers
 * sets the lifecycle provider through BasePresenterInjector, then the CoreBusinessServiceImpl. The
 * static injectCoreBusinessService is also used by FeedbackPresenter_Factory, so both paths write
 * the same field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider;

	public FeedbackPresenter_MembersInjector(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static MembersInjector<FeedbackPresenter> create(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider) {
		return new FeedbackPresenter_MembersInjector(injectorProvider, coreBusinessServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.p.FeedbackPresenter.mCoreBusinessService")
	public static void injectCoreBusinessService(FeedbackPresenter instance, CoreBusinessServiceImpl coreBusinessService) {
		// Writes mCoreBusinessService directly, so the field must stay reachable from this
		// package; nothing checks the service for null.
		instance.mCoreBusinessService = coreBusinessService;
	}

	@Override
	public void injectMembers(FeedbackPresenter instance) {
		// Each call queries both providers afresh, so injecting the same presenter twice sets both
		// fields again from new provider values.
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
	}
}
