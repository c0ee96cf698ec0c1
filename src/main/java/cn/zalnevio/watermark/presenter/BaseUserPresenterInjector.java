/*
 * Fills the members of a BaseUserPresenter for any MessageView type by passing one value from the
 * held provider to BasePresenterMembersInjector.injectBase; nothing else is set.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.presenter.view.MessageView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseUserPresenterInjector<T extends MessageView> implements MembersInjector<BaseUserPresenter<T>> {
  private final Provider<LifecycleProvider<?>> sourceProvider;

  public BaseUserPresenterInjector(Provider<LifecycleProvider<?>> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * T is inferred at the call site, so one factory method serves every view type.
   */
  public static <T extends MessageView> MembersInjector<BaseUserPresenter<T>> create(Provider<LifecycleProvider<?>> sourceProvider) {
    return new BaseUserPresenterInjector<T>(sourceProvider);
  }

  @Override
  public void injectMembers(BaseUserPresenter<T> instance) {
    BasePresenterMembersInjector.injectBase(instance, sourceProvider.get());
  }
}
