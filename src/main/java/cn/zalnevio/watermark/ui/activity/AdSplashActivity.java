/*
 * Splash screen that first checks a stored agreement flag. If the user has already agreed, it
 * loads the splash ad through the presenter and opens MainActivity after 2 seconds. Otherwise it
 * shows an agreement dialog. Its OK button saves the flag and then runs the same ad load and
 * delayed launch, and its No button closes the screen. One main-looper handler carries the delayed
 * launch, and onDestroy clears it.
 */
package cn.zalnevio.watermark.ui.activity;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.common.App;
import cn.zalnevio.watermark.common.LinkUrls;
import cn.zalnevio.watermark.presenter.AdSplashPresenter;
import cn.zalnevio.watermark.presenter.view.BaseView;
import cn.zalnevio.watermark.v.widget.LinkSpan;

import common.dialog.base.BaseDialog;
import common.dialog.base.CommonDialog;
import common.dialog.base.ViewConvertListener;
import common.dialog.base.ViewHolder;
import lib.utils.sp.SharedUtils;

/**
 * <p>Description</p>: 广告Activity
 */
public final class AdSplashActivity extends BaseMvpActivity<AdSplashPresenter> implements BaseView {

    public static final String IS_HOT_LAUNCH = "IS_HOT_LAUNCH";
    public static final Companion Companion = new Companion();
    /**
     * Bound to the main looper so the delayed launch runs on the UI thread. Its pending work is
     * always removed in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    private void scheduleMainLaunch() {
        // The 2000 ms post stays pending until it fires or onDestroy removes it, so leaving the
        // screen earlier prevents MainActivity from being started.
        handler.postDelayed(() -> openMainActivity(AdSplashActivity.this), 2000);
    }

    /**
     * Finishing right after starting MainActivity takes the splash off the back stack.
     */
    private static void openMainActivity(AdSplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    private void showAgreeDialog() {
        CommonDialog.newInstance()
                .setContentLayoutId(R.layout.dialog_agree)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseDialog dialog) {
                        // Declining only finishes the activity and leaves the flag false, so the
                        // dialog shows again on the next start.
                        holder.setOnClickListener(R.id.mNoTv, v -> finish());
                        holder.setOnClickListener(R.id.mOkTv, v -> {
                            // Consent is stored before anything else, so later launches take the
                            // direct branch in onCreate. The ad load, the app init that follows
                            // agreement and the delayed launch all happen only after this tap.
                            SharedUtils.put("B_IS_SHOW_AGREE", true);
                            dialog.dismiss();
                            App.Companion.getInstance().initAfterAgree();
                            AdSplashActivityPermissionsDispatcher.fetchAdWithPermissionCheck(AdSplashActivity.this);
                        });
                        // Links are applied by character offsets to the text already in the
                        // layout. The end index is exclusive, so 64–70 covers characters 64 to 69.
                        // Both ranges must match where the two link labels sit in that string, so
                        // changing the dialog text means updating these offsets.
                        TextView view = (TextView) holder.getView(R.id.mContentTv);
                        SpannableString string = new SpannableString(view.getText());
                        // secondLinkSpan is set on 71–77 below and opens the second URL.
                        LinkSpan secondLinkSpan = new LinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                final Intent intent = new Intent(AdSplashActivity.this, WebActivity.class);
                                intent.putExtra("WEB_URL", LinkUrls.INSTANCE.getSecondLinkUrl());
                                startActivity(intent);
                            }
                        };
                        // firstLinkSpan is set on 64–70 below and opens the first URL.
                        LinkSpan firstLinkSpan = new LinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                final Intent intent = new Intent(AdSplashActivity.this, WebActivity.class);
                                intent.putExtra("WEB_URL", LinkUrls.INSTANCE.getFirstLinkUrl());
                                startActivity(intent);
                            }
                        };
                        int colorPrimary = ContextCompat.getColor(AdSplashActivity.this, R.color.C_14E17C);
                        // Each range gets its own span object. Setting the same span instance a
                        // second time would only move it to the new range instead of coloring
                        // both.
                        ForegroundColorSpan firstLinkColor = new ForegroundColorSpan(colorPrimary);
                        ForegroundColorSpan secondLinkColor = new ForegroundColorSpan(colorPrimary);
                        string.setSpan(firstLinkSpan, 64, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(secondLinkSpan, 71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(firstLinkColor, 64, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(secondLinkColor, 71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(string);
                        // Replaces the TextView's default tap highlight with the
                        // R.color.C_00000000 color.
                        view.setHighlightColor(ContextCompat.getColor(AdSplashActivity.this, R.color.C_00000000));
                        // Without a LinkMovementMethod the TextView does not pass taps on to the
                        // link spans' onClick.
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                })
                .setMargin(40)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so on a fresh install the agreement dialog is shown.
        boolean showAgree = SharedUtils.get("B_IS_SHOW_AGREE", false);
        if (showAgree) {
            AdSplashActivityPermissionsDispatcher.fetchAdWithPermissionCheck(this);
        } else {
            showAgreeDialog();
        }
    }

    /** Loads the splash settings and opens the main screen 2 s later. */
    void fetchAd() {
        getPresenter().loadSplashAd();
        scheduleMainLaunch();
    }

    // Without the permissions the splash settings are not loaded; the main screen still opens.
    void onPermissionDenied() {
        scheduleMainLaunch();
    }

    void onPermissionNeverAskAgain() {
        scheduleMainLaunch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdSplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, which cancels a scheduled
        // launch of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_splash;
    }

    @Override
    public void initInjection() {
        // Injection has to happen before setView, because getPresenter is read right afterwards.
        getActivityComponent()
                .inject(this);
        getPresenter().setView(this);
    }

    /**
     * Holds no members, and its private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

}
