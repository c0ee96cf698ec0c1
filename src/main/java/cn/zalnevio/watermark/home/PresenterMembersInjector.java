/*
 * Fills the presenter field of a BaseMvpFragment. Each call to ʻ asks the provider for a value
 * with get() and passes it to injectPresenter, which writes it straight into mPresenter.
 */
package cn.zalnevio.watermark.home;

import cn.zalnevio.watermark.presenter.BasePresenter;

import u2c8.u2d1.u2cb_2;

@u2c8.u2d1.u2bf_2
public final class PresenterMembersInjector<T extends BasePresenter<?>> implements u2c8.u2c8_2<BaseMvpFragment<T>> {
  private final u2ca.u2bc.u2bd_2<T> provider;

  public PresenterMembersInjector(u2ca.u2bc.u2bd_2<T> provider) {
    this.provider = provider;
  }

  public static <T extends BasePresenter<?>> u2c8.u2c8_2<BaseMvpFragment<T>> create(u2ca.u2bc.u2bd_2<T> provider) {
    return new PresenterMembersInjector<T>(provider);
  }

  @Override
  public void ʻ(BaseMvpFragment<T> instance) {
    injectPresenter(instance, provider.get());
  }

  @u2cb_2("cn.zalnevio.watermark.v.fragment.BaseMvpFragment.mPresenter")
  public static <T extends BasePresenter<?>> void injectPresenter(BaseMvpFragment<T> instance, T presenter) {
    instance.mPresenter = presenter;
  }
}
