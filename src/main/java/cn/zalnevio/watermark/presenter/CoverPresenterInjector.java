/*
 * Fills a CoverPresenter constructed elsewhere. Each injectMembers call reads both providers, runs
 * the base injection with the first value and then stores the VideoEditorProcessor in
 * videoEditService. CoverPresenterFactory uses the same static injectModel, so the two stay in
 * step.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CoverPresenterInjector implements MembersInjector<CoverPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public CoverPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * Wraps the providers without reading them; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<CoverPresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new CoverPresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(CoverPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * Specifies how to inject an object that is of type
   * {@link cn.zalnevio.watermark.presenter.CoverPresenter}. Note this includes
   * subtypes.
   */
  public static void injectModel(CoverPresenter instance, VideoEditorProcessor model) {
    // The field must remain accessible from this package; a null model is stored unchecked.
    instance.videoEditService = model;
  }
}
