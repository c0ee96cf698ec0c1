/*
 * An injectable presenter for ErrorView that adds nothing to BasePresenter.
 */
package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.presenter.view.ErrorView;

import javax.inject.Inject;

public final class ReversePresenter extends BasePresenter<ErrorView> {
    @Inject
    public ReversePresenter() {}
}
