/*
 * Fills the injected fields of a TimePresenter that already exists. injectMembers sets the
 * lifecycle provider through BasePresenterInjector, then the VideoWatermarkProcessor. The static
 * injectVideoEditService is shared with TimePresenter_Factory, so presenters built by either path
 * end up with the same field set.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.service2.VideoWatermarkProcessor;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import u2c6.u2cf.u2bb.u2bc_2;

@u2c8.u2d1.u2bf_2
public final class TimePresenter_MembersInjector implements MembersInjector<TimePresenter> {

	private final Provider<u2bc_2<?>> injectorProvider;

	private final Provider<VideoWatermarkProcessor> videoEditServiceProvider;

	public TimePresenter_MembersInjector(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static MembersInjector<TimePresenter> create(Provider<u2bc_2<?>> injectorProvider, Provider<VideoWatermarkProcessor> videoEditServiceProvider) {
		return new TimePresenter_MembersInjector(injectorProvider, videoEditServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.p.TimePresenter.mVideoEditServiceImpl")
	public static void injectVideoEditService(TimePresenter instance, VideoWatermarkProcessor videoEditService) {
		// Assigns mVideoEditServiceImpl directly, which requires the field to be reachable from
		// this package; a null service is stored without a check.
		instance.mVideoEditServiceImpl = videoEditService;
	}

	@Override
	public void injectMembers(TimePresenter instance) {
		// Both providers are queried on each call, so injecting the same instance twice sets both
		// fields again from fresh provider values.
		BasePresenterInjector.injectLifecycleProvider(instance, injectorProvider.get());
		injectVideoEditService(instance, videoEditServiceProvider.get());
	}
}
