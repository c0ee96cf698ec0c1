package cn.zalnevio.watermark.presenter.view;

/**
 * The permission management screen as its presenter sees it.
 */
public interface PermissionManageView extends MessageView {
}
