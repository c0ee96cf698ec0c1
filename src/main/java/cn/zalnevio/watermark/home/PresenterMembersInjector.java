/*
 * Fills the presenter field of a PresenterFragment. Each call to injectMembers asks the provider for a value
 * with get() and passes it to injectPresenter, which writes it straight into mPresenter.
 */
package cn.zalnevio.watermark.home;

import cn.zalnevio.watermark.presenter.BasePresenter;

import cn.zalnevio.watermark.ui.base.PresenterFragment;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PresenterMembersInjector<T extends BasePresenter<?>> implements MembersInjector<PresenterFragment<T>> {
  private final Provider<T> provider;

  public PresenterMembersInjector(Provider<T> provider) {
    this.provider = provider;
  }

  public static <T extends BasePresenter<?>> MembersInjector<PresenterFragment<T>> create(Provider<T> provider) {
    return new PresenterMembersInjector<T>(provider);
  }

  @Override
  public void injectMembers(PresenterFragment<T> instance) {
    injectPresenter(instance, provider.get());
  }

  @InjectedFieldSignature("cn.zalnevio.watermark.ui.base.PresenterFragment.mPresenter")
  public static <T extends BasePresenter<?>> void injectPresenter(PresenterFragment<T> instance, T presenter) {
    instance.mPresenter = presenter;
  }
}
