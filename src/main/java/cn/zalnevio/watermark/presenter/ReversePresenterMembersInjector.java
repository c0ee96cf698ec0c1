/*
 * Injects the base lifecycle provider into a ReversePresenter by delegating to
 * BasePresenterMembersInjector.injectBase, then its VideoEditorProcessor.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReversePresenterMembersInjector implements MembersInjector<ReversePresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public ReversePresenterMembersInjector(Provider<LifecycleProvider<?>> baseProvider,
      Provider<VideoEditorProcessor> modelProvider) {
    this.baseProvider = baseProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ReversePresenter> create(
      Provider<LifecycleProvider<?>> baseProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new ReversePresenterMembersInjector(baseProvider, modelProvider);
  }

  @Override
  public void injectMembers(ReversePresenter instance) {
    // Each call takes a new value from baseProvider and replaces whatever the field held before.
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(ReversePresenter instance, VideoEditorProcessor model) {
    instance.videoEditService = model;
  }
}
