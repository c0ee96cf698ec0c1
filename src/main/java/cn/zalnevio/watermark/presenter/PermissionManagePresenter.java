package cn.zalnevio.watermark.presenter;

import cn.zalnevio.watermark.presenter.view.PermissionManageView;

import javax.inject.Inject;

/**
 * Presenter of the permission management screen; the screen reads the grants itself.
 */
public final class PermissionManagePresenter extends BasePresenter<PermissionManageView> {
    @Inject
    public PermissionManagePresenter() {
    }
}
