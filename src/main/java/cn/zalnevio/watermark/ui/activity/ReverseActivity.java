package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.ReversePresenter;
import cn.zalnevio.watermark.presenter.view.ReverseView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Unit;

/**
 * Reverse: the video the home tab hands over (VIDEO_PATH) is played backwards, sound included; the
 * result opens on the result screen.
 */
public final class ReverseActivity extends BaseMvpActivity<ReversePresenter> implements ReverseView {
    private String videoPath;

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
    public void initViews() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_b_reverse);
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
            getPresenter().reverse(videoPath);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void showReverseProgress(float progress) {
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    @Override
    public void onReversed(String path) {
        VideoProgressDialog.INSTANCE.dismiss();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, ReverseActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        VideoProgressDialog.INSTANCE.dismiss();
        super.showMessage(msg);
    }
}
