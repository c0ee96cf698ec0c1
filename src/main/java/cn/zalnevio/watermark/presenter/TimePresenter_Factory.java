/*
 * Builds TimePresenter instances for Dagger. get creates a presenter through the no-argument
 * constructor, then injects the lifecycle provider through BasePresenterMembersInjector and the
 * VideoEditorProcessor through TimePresenter_MembersInjector, matching that injector's
 * injectMembers.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimePresenter_Factory implements Factory<TimePresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	public TimePresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static TimePresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		return new TimePresenter_Factory(injectorProvider, videoEditServiceProvider);
	}

	/**
	 * Returns a bare presenter; both fields still need setting.
	 */
	public static TimePresenter newInstance() {
		return new TimePresenter();
	}

	@Override
	public TimePresenter get() {
		// Both providers are asked again on every get, so each presenter receives their current
		// values.
		TimePresenter instance = newInstance();
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		TimePresenter_MembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
