package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import common.dialog.base.BaseDialog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002", d2 = {"L\u02cb/\u02bc\u02bb;",
        "\u02bf", "()V"}, k = 3, mv = {1, 4, 0})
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
        if (this.dialogConvert.updateType == 3) {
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
