/*
 * Fills the injected fields of a FeedbackPresenter that was constructed elsewhere. injectMembers
 * sets the lifecycle provider through BasePresenterMembersInjector, then the ApiServiceImpl. The
 * static injectCoreBusinessService is also used by FeedbackPresenter_Factory, so both paths write
 * the same field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import com.trello.rxlifecycle2.LifecycleProvider;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<ApiServiceImpl> coreBusinessServiceProvider;

	public FeedbackPresenter_MembersInjector(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static MembersInjector<FeedbackPresenter> create(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider) {
		return new FeedbackPresenter_MembersInjector(injectorProvider, coreBusinessServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.presenter.FeedbackPresenter.mCoreBusinessService")
	public static void injectCoreBusinessService(FeedbackPresenter instance, ApiServiceImpl coreBusinessService) {
		// Writes mCoreBusinessService directly, so the field must stay reachable from this
		// package; nothing checks the service for null.
		instance.mCoreBusinessService = coreBusinessService;
	}

	@Override
	public void injectMembers(FeedbackPresenter instance) {
		// Each call queries both providers afresh, so injecting the same presenter twice sets both
		// fields again from new provider values.
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
	}
}
