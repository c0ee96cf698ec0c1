/*
 * Builds SpeedPresenter instances for Dagger. get creates a presenter with the no-argument
 * constructor, sets its lifecycle provider through BasePresenterMembersInjector and then its
 * VideoEditorProcessor through SpeedPresenterInjector, in that order.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeedPresenter_Factory implements Factory<SpeedPresenter> {

	private final Provider<LifecycleProvider<?>> injectorProvider;

	private final Provider<VideoEditorProcessor> videoEditServiceProvider;

	public SpeedPresenter_Factory(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
		this.injectorProvider = injectorProvider;
		this.videoEditServiceProvider = videoEditServiceProvider;
	}

	public static SpeedPresenter_Factory create(Provider<LifecycleProvider<?>> injectorProvider, Provider<VideoEditorProcessor> videoEditServiceProvider) {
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
		BasePresenterMembersInjector.injectBase(instance, injectorProvider.get());
		SpeedPresenterInjector.injectModel(instance, videoEditServiceProvider.get());
		return instance;
	}
}
