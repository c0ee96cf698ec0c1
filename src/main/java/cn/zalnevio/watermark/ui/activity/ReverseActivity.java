package cn.zalnevio.watermark.ui.activity;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.ReversePresenter;
import cn.zalnevio.watermark.presenter.view.ReverseView;

/**
 * Reverse: the video the home tab hands over (VIDEO_PATH) is played backwards, sound included; the
 * result opens on the result screen.
 */
public final class ReverseActivity extends ToolActivity<ReversePresenter> implements ReverseView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_reverse;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    protected int getTitleId() {
        return R.string.tools_b_reverse;
    }

    @Override
    protected void startJob() {
        getPresenter().reverse(videoPath);
    }

    @Override
    public void showReverseProgress(float progress) {
        showJobProgress(progress);
    }

    @Override
    public void onReversed(String path) {
        openResult(path);
    }
}
