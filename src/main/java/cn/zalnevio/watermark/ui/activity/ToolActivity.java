package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.BasePresenter;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Unit;

/**
 * A tool screen of one step: the title bar's "done" runs the job on the video the home tab hands
 * over (VIDEO_PATH) under the progress dialog; the result opens on the result screen.
 */
public abstract class ToolActivity<T extends BasePresenter<?>> extends BaseMvpActivity<T> {
    protected String videoPath;

    /** The title bar's title. */
    protected abstract int getTitleId();

    /** Starts the presenter's job on videoPath. */
    protected abstract void startJob();

    @Override
    public void initViews() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(getTitleId());
        titleBar.getRightTextView().setText(R.string.tools_b_done);
    }

    @Override
    public void initListener() {
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        RxExtensionsKt.throttleClick(titleBar.getLeftImageButton(), () -> {
            finish();
            return Unit.INSTANCE;
        });
        RxExtensionsKt.throttleClick(titleBar.getRightTextView(), () -> {
            VideoProgressDialog.INSTANCE.show(getSupportFragmentManager());
            startJob();
            return Unit.INSTANCE;
        });
    }

    protected void showJobProgress(float progress) {
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    protected void openResult(String path) {
        VideoProgressDialog.INSTANCE.dismiss();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, getClass().getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        VideoProgressDialog.INSTANCE.dismiss();
        super.showMessage(msg);
    }
}
