/*
 * Injects only the base u2c6.u1d35.u2bb.u2bc value into a ReversePresenter by delegating to
 * BasePresenterMembersInjector.injectBase. No other field of the presenter is touched.
 */
package cn.zalnevio.watermark.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReversePresenterMembersInjector implements MembersInjector<ReversePresenter> {
  private final Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider;

  public ReversePresenterMembersInjector(Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static MembersInjector<ReversePresenter> create(
      Provider<u2c6.u1d35.u2bb.u2bc<?>> baseProvider) {
    return new ReversePresenterMembersInjector(baseProvider);
  }

  @Override
  public void injectMembers(ReversePresenter instance) {
    // Each call takes a new value from baseProvider and replaces whatever the field held before.
    BasePresenterMembersInjector.injectBase(instance, baseProvider.get());
  }
}
