/*
 * Makes new CoverPresenter objects. get calls newInstance, feeds a value from sourceProvider to
 * BasePresenterMembersInjector.injectBase, then sets the VideoEditorProcessor via
 * CoverPresenterInjector.injectModel, in the same order CoverPresenterInjector.injectMembers uses.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.cover.VideoEditorProcessor;
import com.trello.rxlifecycle2.LifecycleProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoverPresenterFactory implements Factory<CoverPresenter> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  private final Provider<VideoEditorProcessor> modelProvider;

  public CoverPresenterFactory(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    this.sourceProvider = sourceProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public CoverPresenter get() {
    // A new presenter is made per call; the factory keeps no reference to it.
    CoverPresenter instance = newInstance();
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
    CoverPresenterInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static CoverPresenterFactory create(Provider<LifecycleProvider<?>> sourceProvider, Provider<VideoEditorProcessor> modelProvider) {
    return new CoverPresenterFactory(sourceProvider, modelProvider);
  }

  /**
   * Public, so the presenter can also be built bare, without injection.
   */
  public static CoverPresenter newInstance() {
    return new CoverPresenter();
  }
}
