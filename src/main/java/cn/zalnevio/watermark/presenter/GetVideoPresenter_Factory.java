/*
 * Builds GetVideoPresenter instances for Dagger. It is the only factory here that needs two
 * services: a CoreBusinessServiceImpl and a VideoWatermarkProcessor. get creates the presenter
 * through the no-argument constructor, sets the lifecycle provider through BasePresenterInjector,
 * and then hands each service to its own static method on GetVideoPresenterMembersInjector.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.CoreBusinessServiceImpl;
import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class GetVideoPresenter_Factory implements Factory<GetVideoPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	/**
	 * The constructor argument order is lifecycle provider, core business service, then video
	 * service, and create keeps that order; swapping the last two would not compile, since their
	 * types differ.
	 */
	public GetVideoPresenter_Factory(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static GetVideoPresenter_Factory create(Provider<u2bc_2<?>> injectorProvider, Provider<CoreBusinessServiceImpl> coreBusinessServiceProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		return new GetVideoPresenter_Factory(injectorProvider, coreBusinessServiceProvider, videoEditServiceProvider);
	}

	/**
	 * Returns a presenter with none of its three fields injected.
	 */
	public static GetVideoPresenter newInstance() {
		return new GetVideoPresenter();
	}

	@Override
	public GetVideoPresenter get() {
		GetVideoPresenter instance = newInstance();
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		// The core business service is injected before the video service. Both use
		// GetVideoPresenterMembersInjector's methods, injectMCoreBusinessService and
		// injectMLanSongVideoEditServiceImpl.
		GetVideoPresenterMembersInjector.injectMCoreBusinessService(instance, coreBusinessServiceProvider.get());
		GetVideoPresenterMembersInjector.injectMLanSongVideoEditServiceImpl(instance, videoEditServiceProvider.get());
		return instance;
	}
}
