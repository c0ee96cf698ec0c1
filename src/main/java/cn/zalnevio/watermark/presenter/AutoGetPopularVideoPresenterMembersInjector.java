/*
 * Runs field injection on an existing AutoGetPopularVideoPresenter. The only write is the base
 * value from baseProvider, passed to BasePresenterMembersInjector.injectBase.
 */
package cn.zalnevio.watermark.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AutoGetPopularVideoPresenterMembersInjector implements MembersInjector<AutoGetPopularVideoPresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  public AutoGetPopularVideoPresenterMembersInjector(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static MembersInjector<AutoGetPopularVideoPresenter> create(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    return new AutoGetPopularVideoPresenterMembersInjector(baseProvider);
  }

  @Override
  public void injectMembers(AutoGetPopularVideoPresenter instance) {
    // Calling this repeatedly replaces the field with a new provider result each time.
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
  }
}
