/*
 * Fills the injected fields of a TimePresenter that already exists. injectMembers sets the
 * lifecycle provider through BasePresenterMembersInjector, then the VideoEditorProcessor. The static
 * injectVideoEditService is shared with TimePresenter_Factory, so presenters built by either path
 * end up with the same field set.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TimePresenter_MembersInjector implements MembersInjector<TimePresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	public TimePresenter_MembersInjector(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static MembersInjector<TimePresenter> create(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		return new TimePresenter_MembersInjector(injectorProvider, videoEditServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.presenter.TimePresenter.videoEditService")
	public static void injectVideoEditService(TimePresenter instance, VideoEditorProcessor videoEditService) {
		// Assigns videoEditService directly, which requires the field to be reachable from
		// this package; a null service is stored without a check.
		instance.videoEditService = videoEditService;
	}

	@Override
	public void injectMembers(TimePresenter instance) {
		// Both providers are queried on each call, so injecting the same instance twice sets both
		// fields again from fresh provider values.
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		injectVideoEditService(instance, videoEditServiceProvider.get());
	}
}
