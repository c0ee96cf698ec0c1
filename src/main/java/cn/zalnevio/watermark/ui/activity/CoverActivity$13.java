/*
 * Fills CoverActivity's permission dialog: what the permission is for, a button that opens the
 * app's settings page to grant it, and one that closes the dialog.
 */
package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.net.bean.Permission;

import com.blankj.utilcode.util.PermissionUtils;

import common.dialog.base.BaseDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

final class CoverActivity$13 extends ViewConvertListener {
    private final Permission permission;

    CoverActivity$13(Permission permission) {
        this.permission = permission;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseDialog dialog) {
        holder.setText(R.id.mTitleTv, permission.getTitle());
        holder.setText(R.id.mContentTv, permission.getDescription());
        holder.setOnClickListener(R.id.mCancelTv, v -> dialog.dismiss());
        holder.setOnClickListener(R.id.mOpenTv, v -> {
            dialog.dismiss();
            PermissionUtils.launchAppDetailsSettings();
        });
    }
}
