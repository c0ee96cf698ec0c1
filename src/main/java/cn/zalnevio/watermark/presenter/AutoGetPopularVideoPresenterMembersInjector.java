/*
 * Runs field injection on an existing AutoGetPopularVideoPresenter. The only write is the base
 * value from baseProvider, passed to BasePresenterMembersInjector.injectBase.
 */
package cn.zalnevio.watermark.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AutoGetPopularVideoPresenterMembersInjector implements MembersInjector<AutoGetPopularVideoPresenter> {
  private final Provider<LifecycleProvider<?>> baseProvider;

  public AutoGetPopularVideoPresenterMembersInjector(
      Provider<LifecycleProvider<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static MembersInjector<AutoGetPopularVideoPresenter> create(
      Provider<LifecycleProvider<?>> baseProvider) {
    return new AutoGetPopularVideoPresenterMembersInjector(baseProvider);
  }

  @Override
  public void injectMembers(AutoGetPopularVideoPresenter instance) {
    // Calling this repeatedly replaces the field with a new provider result each time.
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
  }
}
