package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.CompressPresenter;
import cn.zalnevio.watermark.presenter.view.CompressView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Unit;

/**
 * Compress: the video the home tab hands over (VIDEO_PATH) is encoded again at the chosen share of
 * its bitrate; the smaller video opens on the result screen.
 */
public final class CompressActivity extends BaseMvpActivity<CompressPresenter> implements CompressView {
    private String videoPath;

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
    public void initViews() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_b_compress);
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
            getPresenter().compress(videoPath, quality());
            return Unit.INSTANCE;
        });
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
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    @Override
    public void onCompressed(String path) {
        VideoProgressDialog.INSTANCE.dismiss();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, CompressActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        VideoProgressDialog.INSTANCE.dismiss();
        super.showMessage(msg);
    }
}
