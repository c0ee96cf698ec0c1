/*
 * Builds BaseUserPresenter<T> instances for any MessageView type T. get() calls the no-argument
 * constructor and then sets the base field through BasePresenterMembersInjector.injectBase, and
 * nothing else.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import cn.zalnevio.watermark.presenter.view.MessageView;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BaseUserPresenterFactory<T extends MessageView> implements Factory<BaseUserPresenter<T>> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  public BaseUserPresenterFactory(Provider<LifecycleProvider<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static <T extends MessageView> BaseUserPresenterFactory<T> create(
      Provider<LifecycleProvider<?>> baseProvider) {
    return new BaseUserPresenterFactory<T>(baseProvider);
  }

  /**
   * T is fixed by the caller's type context. The returned presenter has no injected field set
   * until injectBase runs.
   */
  public static <T extends MessageView> BaseUserPresenter<T> newPresenter() {
    return new BaseUserPresenter<T>();
  }

  @Override
  public BaseUserPresenter<T> get() {
    BaseUserPresenter<T> instance = newPresenter();
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
    return instance;
  }
}
