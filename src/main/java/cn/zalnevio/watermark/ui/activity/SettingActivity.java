/*
 * Sends each settings tap to the presenter: version check, cache clear, sign out and account
 * cancel. It also opens the permission management and feedback screens. initData fills in the
 * cache size and shows the sign-out and cancel rows only when the presenter has login info. A
 * newer version opens the upgrade dialog, and onUpgradeStart opens a progress dialog that
 * updateDownloadProgress fills and closes at 100. Both account callbacks show a toast and close
 * the screen.
 */
package cn.zalnevio.watermark.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import cn.zalnevio.watermark.AppConfig;
import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.SettingPresenter;
import cn.zalnevio.watermark.presenter.view.SettingView;
import cn.zalnevio.watermark.v.activity.PermissionManageActivity;
import common.dialog.base.CommonDialog;

/**
 * Settings: update check with the upgrade dialog and the APK download, cache size and clear, the
 * entries to permission management and feedback, sign out and cancel account.
 */
public final class SettingActivity extends BaseMvpActivity<SettingPresenter> implements SettingView {
    /**
     * Held from onUpgradeStart until the 100 percent report; null when no download dialog is open.
     */
    private ProgressDialog downloadDialog;

    /**
     * The upgrade dialog's update button: shows the download's progress (back closes it, should the
     * download fail).
     */
    public static void onUpgradeStart(SettingActivity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(activity.getString(R.string.setting_downloading));
        // A max of 100 matches updateDownloadProgress, which closes the dialog at 100 or above.
        dialog.setMax(100);
        dialog.show();
        activity.downloadDialog = dialog;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.setting_title);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.mVersionTv)).setText("V" + AppConfig.VERSION_NAME);
    }

    @Override
    public void initListener() {
        findViewById(R.id.mCheckUpdateLl).setOnClickListener(v -> getPresenter().checkVersion());
        // clearCache returns the text that replaces the size shown.
        findViewById(R.id.mClearCacheLl).setOnClickListener(
                v -> ((TextView) findViewById(R.id.mCacheSizeTv)).setText(getPresenter().clearCache(this)));
        findViewById(R.id.mPermissionManageLl).setOnClickListener(
                v -> startActivity(new Intent(this, PermissionManageActivity.class)));
        findViewById(R.id.mFeedbackLl).setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
        findViewById(R.id.mSignOutTv).setOnClickListener(v -> getPresenter().refreshUserState());
        // Account cancel asks for confirmation first; the negative button only closes the dialog.
        findViewById(R.id.mCancelAccountTv).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.setting_cancel_account_confirm)
                .setNegativeButton(R.string.upgrade_cancel, null)
                .setPositiveButton(R.string.setting_cancel_account, (d, which) -> getPresenter().logout())
                .show());
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.mCacheSizeTv)).setText(getPresenter().getCacheSize(this));
        // One flag drives both rows, so sign out and cancel account are shown or hidden together.
        int loginViews = getPresenter().hasLoginInfo() ? View.VISIBLE : View.GONE;
        findViewById(R.id.mSignOutTv).setVisibility(loginViews);
        findViewById(R.id.mCancelAccountTv).setVisibility(loginViews);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /** Called from the download's thread. */
    @Override
    public void updateDownloadProgress(int progress) {
        runOnUiThread(() -> {
            // A report that arrives before onUpgradeStart or after the dialog has closed finds it
            // null and is dropped.
            if (downloadDialog != null) {
                downloadDialog.setProgress(progress);
                // At 100 or more the dialog is dismissed and the field cleared, so later reports
                // do nothing.
                if (progress >= 100) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
            }
        });
    }

    @Override
    public void onVersionCheckComplete() {
    }

    @Override
    public void showNewVersion(String downloadUrl, String remark, int status) {
        // Unlike the main screen, no new version still gives feedback, as a toast.
        if (status == 0 || downloadUrl == null || downloadUrl.isEmpty()) {
            showToast(getString(R.string.setting_latest_version));
            return;
        }
        // Outside taps close the dialog for any status but 3, the same value as
        // MainActivity.FORCED_UPDATE.
        CommonDialog.newInstance()
                .setContentLayoutId(R.layout.dialog_upgrade)
                .setConvertListener(new UpgradeDialogConvert(this, remark, status, downloadUrl))
                .setMargin(40)
                .setOutCancel(status != 3)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onUserStateRefreshed() {
        showToast("已退出登录");
        finish();
    }

    @Override
    public void onLogoutSuccess() {
        showToast("账号已注销");
        finish();
    }
}
