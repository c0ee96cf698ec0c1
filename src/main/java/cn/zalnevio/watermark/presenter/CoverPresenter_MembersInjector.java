/*
 * Fills the injected fields of a CoverPresenter that has already been constructed. injectMembers
 * sets the lifecycle provider through BasePresenterInjector and then the VideoWatermarkProcessor.
 * The static injectVideoEditService is shared with CoverPresenter_Factory, so both construction
 * paths write the same field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class CoverPresenter_MembersInjector implements MembersInjector<CoverPresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	public CoverPresenter_MembersInjector(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static MembersInjector<CoverPresenter> create(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		return new CoverPresenter_MembersInjector(injectorProvider, videoEditServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.p.CoverPresenter.mVideoEditServiceImpl")
	public static void injectVideoEditService(CoverPresenter instance, VideoWatermarkProcessor videoEditService) {
		// Assigns the field directly, which relies on mVideoEditServiceImpl being reachable from
		// this package; no null check is made on either argument.
		instance.mVideoEditServiceImpl = videoEditService;
	}

	@Override
	public void injectMembers(CoverPresenter instance) {
		// Each call asks both providers again, so injecting the same instance twice sets both
		// fields from fresh provider values.
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		injectVideoEditService(instance, videoEditServiceProvider.get());
	}
}
