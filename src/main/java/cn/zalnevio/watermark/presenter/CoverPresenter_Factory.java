/*
 * Builds CoverPresenter instances for Dagger. get creates a fresh presenter through the
 * no-argument constructor, then fills in its lifecycle provider and its VideoWatermarkProcessor
 * from the two providers held here. These are the same two steps CoverPresenter_MembersInjector
 * performs.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class CoverPresenter_Factory implements Factory<CoverPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	public CoverPresenter_Factory(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static CoverPresenter_Factory create(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		return new CoverPresenter_Factory(injectorProvider, videoEditServiceProvider);
	}

	/**
	 * Returns a bare presenter with neither field injected.
	 */
	public static CoverPresenter newInstance() {
		return new CoverPresenter();
	}

	@Override
	public CoverPresenter get() {
		// Both providers are asked again on every get, so each presenter receives whatever they
		// yield at that moment.
		CoverPresenter instance = newInstance();
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		CoverPresenter_MembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
