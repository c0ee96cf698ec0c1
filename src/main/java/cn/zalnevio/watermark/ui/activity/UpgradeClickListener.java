package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.u2bbu2d1;

import u2cb.u2bcu1d54.u1d54.u2c9u2c9;
import u2cb.u2bcu2bb;
import u2cb.uff9e;

@uff9e(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0001\u001a\u00020\0H\n\u00a2\u0006\u0004\b\u0001\u0010\u0002", d2 = {"L\u02cb/\u02bc\u02bb;",
        "\u02bf", "()V"}, k = 3, mv = {1, 4, 0})
final class UpgradeClickListener extends u2c9u2c9 implements u2cb.u2bcu1d54.u1d4e.u2bb {
    final UpgradeDialogConvert dialogConvert;
    final u2c6.u640.u2bb.u2bb dialog;

    UpgradeClickListener(UpgradeDialogConvert dialogConvert, u2c6.u640.u2bb.u2bb dialog) {
        super(0);
        this.dialogConvert = dialogConvert;
        this.dialog = dialog;
    }

    public Object invoke() {
        openMarketForUpgrade();
        return u2bcu2bb.ʻ;
    }

    public final void openMarketForUpgrade() {
        this.dialog.dismiss();
        if (this.dialogConvert.updateType == 3) {
            u2bbu2d1.ʼʼ("开始升级");
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + com.blankj.utilcode.util.u2be_2.ˎ());
                this.dialogConvert.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            } catch (Exception unused) {
                // no app store available: fall back to the in-app download
                u2bbu2d1.ʼʼ("开始升级");
            }
        }
        SettingActivity.onUpgradeStart(this.dialogConvert.activity);
        this.dialogConvert.activity.getPresenter().downloadApk(this.dialogConvert.activity, this.dialogConvert.apkUrl);
    }
}
