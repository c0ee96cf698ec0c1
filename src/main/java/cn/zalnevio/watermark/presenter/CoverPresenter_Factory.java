/*
 * Builds CoverPresenter instances for Dagger. get creates a fresh presenter through the
 * no-argument constructor, then fills in its lifecycle provider and its VideoEditorProcessor
 * from the two providers held here. These are the same two steps CoverPresenter_MembersInjector
 * performs.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverPresenter_Factory implements Factory<CoverPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	public CoverPresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static CoverPresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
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
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		CoverPresenter_MembersInjector.injectVideoEditService(instance, videoEditServiceProvider.get());
		return instance;
	}
}
