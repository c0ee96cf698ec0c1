package cn.zalnevio.watermark.ui.activity;

import android.widget.RadioGroup;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.CompressPresenter;
import cn.zalnevio.watermark.presenter.view.CompressView;

/**
 * Compress: the video the home tab hands over (VIDEO_PATH) is encoded again at the chosen share of
 * its bitrate; the smaller video opens on the result screen.
 */
public final class CompressActivity extends ToolActivity<CompressPresenter> implements CompressView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_compress;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    protected int getTitleId() {
        return R.string.tools_b_compress;
    }

    @Override
    protected void startJob() {
        getPresenter().compress(videoPath, quality());
    }

    /** Share of the source bitrate the chosen quality keeps. */
    private float quality() {
        int checked = ((RadioGroup) findViewById(R.id.mQualityRg)).getCheckedRadioButtonId();
        if (checked == R.id.mHighRb) {
            return 0.7f;
        }
        return checked == R.id.mLowRb ? 0.3f : 0.5f;
    }

    @Override
    public void showCompressProgress(float progress) {
        showJobProgress(progress);
    }

    @Override
    public void onCompressed(String path) {
        openResult(path);
    }
}
