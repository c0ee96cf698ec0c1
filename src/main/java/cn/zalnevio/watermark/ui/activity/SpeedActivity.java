/*
 * Adds the speed tool's layout and title on top of ToolActivity, which reads the path and shows
 * the progress dialog. startJob reads the checked radio button and passes the path and rate to the
 * presenter's changeSpeed. Progress and the output path come back through onSpeedProgress and
 * onSpeedSuccess.
 */
package cn.zalnevio.watermark.ui.activity;

import android.widget.RadioGroup;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.SpeedPresenter;
import cn.zalnevio.watermark.presenter.view.SpeedView;

/**
 * Speed: the video the home tab hands over (VIDEO_PATH) plays at the chosen rate (0.5 = half as
 * fast); the result opens on the result screen.
 */
public final class SpeedActivity extends ToolActivity<SpeedPresenter> implements SpeedView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    protected int getTitleId() {
        return R.string.tools_b_speed;
    }

    @Override
    protected void startJob() {
        getPresenter().changeSpeed(videoPath, speedRate());
    }

    /**
     * The half button gives 0.5 and the double button gives 2. Any other check, including none
     * (-1), gives 1.5.
     */
    private float speedRate() {
        int checked = ((RadioGroup) findViewById(R.id.mSpeedRg)).getCheckedRadioButtonId();
        if (checked == R.id.mSpeedHalfRb) {
            return 0.5f;
        }
        return checked == R.id.mSpeedDoubleRb ? 2f : 1.5f;
    }

    @Override
    public void onSpeedProgress(float progress) {
        showJobProgress(progress);
    }

    @Override
    public void onSpeedSuccess(String path) {
        openResult(path);
    }
}
