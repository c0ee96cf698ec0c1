/*
 * Writes BasePresenter's lifecycleProvider field. The static injectBase is the shared first step
 * that every presenter factory and injector here calls. The instance form, injectMembers, does the
 * same for a BasePresenter<V> using one value from its provider.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.presenter.view.MessageView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BasePresenterMembersInjector<V extends MessageView> implements MembersInjector<BasePresenter<V>> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  public BasePresenterMembersInjector(Provider<LifecycleProvider<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static <V extends MessageView> MembersInjector<BasePresenter<V>> create(
      Provider<LifecycleProvider<?>> baseProvider) {
    return new BasePresenterMembersInjector<V>(baseProvider);
  }

  /**
   * Being generic over V lets one method serve every BasePresenter subtype regardless of its view
   * type. V affects typing only, not the assignment.
   */
  public static <V extends MessageView> void injectBase(BasePresenter<V> instance,
      LifecycleProvider<?> lifecycleProvider) {
    instance.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    injectBase(instance, baseProvider.get());
  }
}
