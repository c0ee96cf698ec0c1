/*
 * Builds SpeedPresenter instances for Dagger. get creates a presenter with the no-argument
 * constructor, sets its lifecycle provider through BasePresenterInjector and then its
 * VideoWatermarkProcessor through SpeedPresenterInjector, in that order.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class SpeedPresenter_Factory implements Factory<SpeedPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	public SpeedPresenter_Factory(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static SpeedPresenter_Factory create(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		return new SpeedPresenter_Factory(injectorProvider, videoEditServiceProvider);
	}

	/**
	 * Returns a presenter with neither field set.
	 */
	public static SpeedPresenter newInstance() {
		return new SpeedPresenter();
	}

	@Override
	public SpeedPresenter get() {
		// Both providers are called on every get, so each presenter gets whatever they supply at
		// that moment.
		SpeedPresenter instance = newInstance();
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		SpeedPresenterInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
