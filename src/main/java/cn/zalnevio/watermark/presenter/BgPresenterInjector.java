/*
 * Injects into a BgPresenter that was constructed elsewhere. Each injectMembers call takes a value
 * from both providers, sends the first to BasePresenterMembersInjector.injectBase and puts the
 * VideoEditorProcessor into videoEditService.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BgPresenterInjector implements MembersInjector<BgPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public BgPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<BgPresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new BgPresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(BgPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * BgPresenterFactory.get also calls this, so changing the target field here changes both paths;
   * the field must not be private, and a null model is stored unchecked.
   */
  public static void injectModel(BgPresenter instance, VideoEditorProcessor model) {
    instance.videoEditService = model;
  }
}
