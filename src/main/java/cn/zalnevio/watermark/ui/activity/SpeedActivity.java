package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.SpeedPresenter;
import cn.zalnevio.watermark.presenter.view.SpeedView;
import cn.zalnevio.watermark.rx.RxExtensionsKt;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Unit;

/**
 * Speed: the video the home tab hands over (VIDEO_PATH) plays at the chosen rate (0.5 = half as
 * fast); the result opens on the result screen.
 */
public final class SpeedActivity extends BaseMvpActivity<SpeedPresenter> implements SpeedView {
    private String videoPath;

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
    public void initViews() {
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        CommonTitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_b_speed);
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
            getPresenter().changeSpeed(videoPath, speedRate());
            return Unit.INSTANCE;
        });
    }

    private float speedRate() {
        int checked = ((RadioGroup) findViewById(R.id.mSpeedRg)).getCheckedRadioButtonId();
        if (checked == R.id.mSpeedHalfRb) {
            return 0.5f;
        }
        return checked == R.id.mSpeedDoubleRb ? 2f : 1.5f;
    }

    @Override
    public void onSpeedProgress(float progress) {
        VideoProgressDialog.INSTANCE.setProgress(progress);
    }

    @Override
    public void onSpeedSuccess(String path) {
        VideoProgressDialog.INSTANCE.dismiss();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, SpeedActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        VideoProgressDialog.INSTANCE.dismiss();
        super.showMessage(msg);
    }
}
