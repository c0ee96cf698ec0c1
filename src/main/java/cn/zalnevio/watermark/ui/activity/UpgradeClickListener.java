package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import common.dialog.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UpgradeClickListener extends Lambda<Unit> implements Function0<Unit> {
    final UpgradeDialogConvert dialogConvert;
    final BaseDialog dialog;

    UpgradeClickListener(UpgradeDialogConvert dialogConvert, BaseDialog dialog) {
        super(0);
        this.dialogConvert = dialogConvert;
        this.dialog = dialog;
    }

    public Unit invoke() {
        openMarketForUpgrade();
        return Unit.INSTANCE;
    }

    public final void openMarketForUpgrade() {
        this.dialog.dismiss();
        if (this.dialogConvert.updateType == MainActivity.FORCED_UPDATE) {
            ToastUtils.showShort("开始升级");
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
                this.dialogConvert.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            } catch (Exception unused) {
                // no app store available: fall back to the in-app download
                ToastUtils.showShort("开始升级");
            }
        }
        SettingActivity.onUpgradeStart(this.dialogConvert.activity);
        this.dialogConvert.activity.getPresenter().downloadApk(this.dialogConvert.activity, this.dialogConvert.apkUrl);
    }
}
