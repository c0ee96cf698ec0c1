/*
 * Fills the injected fields of a CoverPresenter that has already been constructed. injectMembers
 * sets the lifecycle provider through BasePresenterMembersInjector and then the VideoEditorProcessor.
 * The static injectVideoEditService is shared with CoverPresenter_Factory, so both construction
 * paths write the same field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CoverPresenter_MembersInjector implements MembersInjector<CoverPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	public CoverPresenter_MembersInjector(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static MembersInjector<CoverPresenter> create(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		return new CoverPresenter_MembersInjector(injectorProvider, videoEditServiceProvider);
	}

	@InjectedFieldSignature("cn.zalnevio.watermark.presenter.CoverPresenter.videoEditService")
	public static void injectVideoEditService(CoverPresenter instance, VideoEditorProcessor videoEditService) {
		// Assigns the field directly, which relies on videoEditService being reachable from
		// this package; no null check is made on either argument.
		instance.videoEditService = videoEditService;
	}

	@Override
	public void injectMembers(CoverPresenter instance) {
		// Each call asks both providers again, so injecting the same instance twice sets both
		// fields from fresh provider values.
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		injectVideoEditService(instance, videoEditServiceProvider.get());
	}
}
