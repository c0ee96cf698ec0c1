/*
 * Intro screen shown before AutoGetPopularVideoActivity. A checkbox stores the B_IS_JOIN
 * preference. An 11-second countdown keeps the start button disabled and shows the seconds left,
 * and once it ends, tapping the button opens AutoGetPopularVideoActivity and finishes this screen.
 * The timer is created in initViews and cancelled in onDestroy.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.rx.RxExtensionsKt;

import lib.utils.sp.SharedUtils;

import kotlin.Unit;

public final class AutoGetPopularVideoQAActivity extends BaseActivity {
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_get_popular_video_qa;
    }

    // Stores the inverse of the checkbox state
    private static void saveJoinState(final CompoundButton v, boolean isChecked) {
        // For example, checking the box saves false and unchecking it saves true.
        SharedUtils.put("B_IS_JOIN", !isChecked);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        CheckBox mOkCb = findViewById(R.id.mOkCb);
        mOkCb.setOnCheckedChangeListener(AutoGetPopularVideoQAActivity::saveJoinState);
        TextView mStarUseTv = findViewById(R.id.mStarUseTv);
        // The click callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        RxExtensionsKt.setOnClick(mStarUseTv, () -> {
            startActivity(new Intent(AutoGetPopularVideoQAActivity.this, AutoGetPopularVideoActivity.class));
            finish();
            return Unit.INSTANCE;
        });
        // The start button stays disabled until the countdown ends
        mCountDownTimer = new CountDownTimer(11 * 1000, 1000) {
            // The seconds are computed with integer division, so 9999 ms left shows 9 and the
            // first tick, with about 11000 ms left, shows 11. Each tick sets the button disabled
            // again.
            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView) findViewById(R.id.mStarUseTv)).setText("开始使用（ " + millisUntilFinished / 1000 + " ）");
                ((TextView) findViewById(R.id.mStarUseTv)).setEnabled(false);
            }

            // When the countdown ends, the plain label comes back and the button becomes tappable,
            // which lets the click handler start the next screen.
            @Override
            public void onFinish() {
                ((TextView) findViewById(R.id.mStarUseTv)).setText("开始使用");
                ((TextView) findViewById(R.id.mStarUseTv)).setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }
}
