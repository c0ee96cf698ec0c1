/*
 * A no-argument Kotlin function object for the settings screen. invoke closes the dialog, then
 * either starts the in-app apk download at once (forced update) or first tries the app's store
 * page. Opening the store returns without downloading. If the store launch throws, a toast shows
 * and the download starts from apkUrl through the settings presenter.
 */
package cn.zalnevio.watermark.v.activity;

import android.content.Intent;
import android.net.Uri;

import cn.zalnevio.watermark.ui.activity.MainActivity;
import cn.zalnevio.watermark.ui.activity.SettingActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;

import common.dialog.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UpgradeClickListener extends Lambda implements Function0 {
    final BaseDialog dialog;
    final int updateType;

    final SettingActivity activity;

    final String apkUrl;

    UpgradeClickListener(BaseDialog dialog, int updateType, SettingActivity activity, String apkUrl) {
        // Zero is the arity of this no-argument function.
        super(0);
        this.dialog = dialog;
        this.updateType = updateType;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onUpdateClick();
        return Unit.INSTANCE;
    }

    public final void onUpdateClick() {
        dialog.dismiss();
        // A forced update skips the store and goes straight to the download.
        if (updateType == MainActivity.FORCED_UPDATE) {
            ToastUtils.showShort("开始升级");
        } else {
            // Try the app market first; fall back to a direct update if no market can handle it
            try {
                Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", AppUtils.getAppPackageName()));
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            } catch (Exception e) {
                ToastUtils.showShort("开始升级");
            }
        }
        // Reached on a forced update, or when the store launch threw.
        SettingActivity.onUpgradeStart(activity);
        activity.getPresenter().downloadApk(activity, apkUrl);
    }
}
