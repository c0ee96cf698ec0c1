/*
 * Builds FeedbackPresenter instances for Dagger. get creates a presenter with the no-argument
 * constructor, sets its lifecycle provider through BasePresenterInjector and then its
 * ApiServiceImpl through FeedbackPresenter_MembersInjector. This mirrors what that
 * injector's injectMembers does for an existing instance.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.ApiServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.trello.rxlifecycle2.LifecycleProvider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<ApiServiceImpl> coreBusinessServiceProvider;

	public FeedbackPresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
	}

	public static FeedbackPresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider) {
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
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		FeedbackPresenter_MembersInjector.injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
		return instance;
	}
}
