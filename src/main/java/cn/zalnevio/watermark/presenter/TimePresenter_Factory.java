/*
 * Builds TimePresenter instances for Dagger. get creates a presenter through the no-argument
 * constructor, then injects the lifecycle provider through BasePresenterInjector and the
 * VideoWatermarkProcessor through TimePresenter_MembersInjector, matching that injector's
 * injectMembers.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class TimePresenter_Factory implements Factory<TimePresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	public TimePresenter_Factory(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static TimePresenter_Factory create(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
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
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		TimePresenter_MembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
