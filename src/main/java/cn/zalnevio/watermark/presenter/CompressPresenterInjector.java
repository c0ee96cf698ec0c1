/*
 * Completes a CompressPresenter created elsewhere. injectMembers pulls one value from each
 * provider, passes the first to BasePresenterMembersInjector.injectBase and writes the
 * VideoEditorProcessor into videoEditService. CompressPresenterFactory calls injectModel too, so
 * both creation paths set the same field.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CompressPresenterInjector implements MembersInjector<CompressPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public CompressPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<CompressPresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new CompressPresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(CompressPresenter instance) {
    // The base step runs first; an exception from sourceProvider stops before the model is set.
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * Specifies how to inject an object that is of type
   * {@link cn.zalnevio.watermark.presenter.CompressPresenter}. Note this includes
   * subtypes.
   */
  public static void injectModel(CompressPresenter instance, VideoEditorProcessor model) {
    // There is no null check, so a null from modelProvider overwrites any earlier value.
    instance.videoEditService = model;
  }
}
