/*
 * Builds GetVideoPresenter instances for Dagger. It is the only factory here that needs two
 * services: a ApiServiceImpl and a VideoEditorProcessor. get creates the presenter
 * through the no-argument constructor, sets the lifecycle provider through BasePresenterInjector,
 * and then hands each service to its own static method on GetVideoPresenterMembersInjector.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.ApiServiceImpl;
import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
public final class GetVideoPresenter_Factory implements Factory<GetVideoPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<ApiServiceImpl> coreBusinessServiceProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	/**
	 * The constructor argument order is lifecycle provider, core business service, then video
	 * service, and create keeps that order; swapping the last two would not compile, since their
	 * types differ.
	 */
	public GetVideoPresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.coreBusinessServiceProvider = coreBusinessServiceProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static GetVideoPresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<ApiServiceImpl> coreBusinessServiceProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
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
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		// The core business service is injected before the video service. Both use
		// GetVideoPresenterMembersInjector's methods, injectCoreBusinessService and
		// injectVideoEditService.
		GetVideoPresenterMembersInjector.injectCoreBusinessService(instance, coreBusinessServiceProvider.get());
		GetVideoPresenterMembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
