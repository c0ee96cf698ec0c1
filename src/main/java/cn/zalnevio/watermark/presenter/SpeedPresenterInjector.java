/*
 * Completes an already constructed SpeedPresenter. injectMembers asks each provider for one value
 * at call time, hands the first to BasePresenterMembersInjector.injectBase and stores the
 * VideoEditorProcessor in the presenter's mVideoEditServiceImpl field. SpeedPresenterFactory
 * reuses injectModel, so the two classes change together.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpeedPresenterInjector implements MembersInjector<SpeedPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public SpeedPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SpeedPresenter> create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new SpeedPresenterInjector(sourceProvider, modelProvider);
  }

  @Override
  public void injectMembers(SpeedPresenter instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    injectModel(instance, modelProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible to this package; a null model is stored as
   * is.
   */
  public static void injectModel(SpeedPresenter instance, VideoEditorProcessor model) {
    instance.mVideoEditServiceImpl = model;
  }
}
