/*
 * Hosts two tab fragments in one container and switches between them by show and hide, so each
 * keeps its state while hidden. initData asks the presenter for the version check, the common info
 * and the user info. A newer version comes back through showNewVersion, which builds the upgrade
 * dialog. Tapping update starts the APK download and keeps that button in nowUpdateTv, so that
 * updateProgress and showDownloadError can write to it later.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.MainPresenter;
import cn.zalnevio.watermark.presenter.view.MainView;
import cn.zalnevio.watermark.ui.base.HomeFragment;
import cn.zalnevio.watermark.ui.base.MeFragment;
import common.dialog.base.BaseDialog;
import common.dialog.base.CommonDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;

/**
 * The main screen the splash opens: hosts the home and "me" tabs, and on start checks for a new
 * version (upgrade dialog, APK download), loads the common info and the ad settings.
 */
public final class MainActivity extends BaseMvpActivity<MainPresenter> implements MainView {
    /** Set by ResultActivity when it brings this screen back after a saved edit. */
    public static final String EDIT_SUCCESS_EXTRAC_KEY = "EDIT_SUCCESS_EXTRAC_KEY";
    /** The upgrade dialog's status for an update the user may not skip. */
    public static final int FORCED_UPDATE = 3;

    /**
     * Index 0 is home and 1 is me; tabViews uses the same order, and showTab walks both arrays
     * with one index.
     */
    private final Fragment[] tabs = new Fragment[2];
    private TextView[] tabViews;
    /** The upgrade dialog's "update now" text, which shows the download's progress once started. */
    private TextView nowUpdateTv;

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager restores both fragments, so they
        // are found by tag instead of being added a second time.
        tabs[0] = manager.findFragmentByTag("home");
        tabs[1] = manager.findFragmentByTag("me");
        // Only tabs[0] is checked because both fragments are added together in one transaction.
        if (tabs[0] == null) {
            tabs[0] = new HomeFragment();
            tabs[1] = new MeFragment();
            manager.beginTransaction().add(R.id.mContainerFl, tabs[0], "home")
                    .add(R.id.mContainerFl, tabs[1], "me").commitNow();
        }
        tabViews = new TextView[]{findViewById(R.id.mHomeTabTv), findViewById(R.id.mMeTabTv)};
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy of i for the lambda, so each tab view opens its own tab.
            final int index = i;
            tabViews[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    @Override
    public void initData() {
        getPresenter().checkNewVersion();
        getPresenter().loadCommonInfo();
        getPresenter().loadUserInfo();
    }

    public void showTab(int index) {
        // One transaction shows the chosen tab and hides the others. commitNow applies it before
        // the method returns.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.C_14E17C : R.color.C_999999));
        }
        transaction.commitNow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns this new intent.
        setIntent(intent);
        // An edit was saved: back to the home tab for the next one.
        if (intent.getBooleanExtra(EDIT_SUCCESS_EXTRAC_KEY, false)) {
            showTab(0);
        }
    }

    @Override
    public void showNewVersion(String downloadUrl, String remark, int status) {
        // A status of 0 or an empty URL shows nothing at all, not even a message.
        if (status == 0 || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        CommonDialog.newInstance().setContentLayoutId(R.layout.dialog_upgrade).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseDialog dialog) {
                TextView cancelTv = holder.getView(R.id.mCancelUpdateTv);
                TextView nowTv = holder.getView(R.id.mNowUpdateTv);
                LinearLayout itemsLl = holder.getView(R.id.mUpdateItemsLl);
                // update items are separated by "&", one line each
                for (String item : (remark == null ? "" : remark).split("&")) {
                    // A null or empty remark still gives one empty line, since splitting an empty
                    // string yields one element.
                    TextView itemView = new TextView(MainActivity.this);
                    itemView.setText(item);
                    itemView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.C_323543));
                    itemsLl.addView(itemView);
                }
                cancelTv.setOnClickListener(v -> dialog.dismiss());
                nowTv.setOnClickListener(v -> {
                    // The button is kept so that progress and errors arriving later can update it.
                    // It is disabled to block a second download.
                    nowUpdateTv = nowTv;
                    nowTv.setEnabled(false);
                    nowTv.setText(getString(R.string.main_downloading, 0));
                    getPresenter().downloadApk(MainActivity.this, downloadUrl);
                });
                // For a forced update the cancel button and its divider are hidden and outside
                // taps do not close the dialog, which leaves update as the only button.
                if (status == FORCED_UPDATE) {
                    cancelTv.setVisibility(android.view.View.GONE);
                    holder.getView(R.id.mVerticalLine).setVisibility(android.view.View.GONE);
                }
            }
        }).setMargin(40).setOutCancel(status != FORCED_UPDATE).show(getSupportFragmentManager());
    }

    @Override
    public void updateProgress(int progress) {
        // Null until update is tapped in a dialog.
        if (nowUpdateTv != null) {
            nowUpdateTv.setText(getString(R.string.main_downloading, progress));
        }
    }

    @Override
    public void showDownloadError(String msg) {
        // A failed request is reported from the download's own thread.
        runOnUiThread(() -> {
            if (nowUpdateTv != null) {
                // The button is re-enabled with its first text so the user can try again.
                nowUpdateTv.setEnabled(true);
                nowUpdateTv.setText(R.string.upgrade_now);
            }
            showMessage(msg);
        });
    }
}
