package cn.zalnevio.watermark.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.encrypt.FileSaver;
import cn.zalnevio.watermark.presenter.TimePresenter;
import cn.zalnevio.watermark.presenter.view.TimeView;
import cn.zalnevio.watermark.v.widget.VideoProgressDialog;

import java.util.List;

/**
 * Time cut: the timeline covers the home tab made for the video (VIDEO_PATH, one per second in
 * FileSaver's time cover folder) are laid out in a row; a bar under them chooses where the cut
 * starts and another how long it is, in tenths of a second. The cut opens on the result screen.
 */
public final class TimeActivity extends ToolActivity<TimePresenter> implements TimeView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_time;
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    protected int getTitleId() {
        return R.string.tools_b_time;
    }

    @Override
    public void initViews() {
        super.initViews();
        int tenths = getPresenter().getVideoDuration(videoPath) / 100;
        SeekBar startSb = findViewById(R.id.mStartSb);
        SeekBar lengthSb = findViewById(R.id.mLengthSb);
        startSb.setMax(tenths);
        lengthSb.setMax(tenths);
        lengthSb.setProgress(tenths);
        showSpan();
    }

    @Override
    public void initListener() {
        super.initListener();
        SeekBar.OnSeekBarChangeListener spanListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showSpan();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        ((SeekBar) findViewById(R.id.mStartSb)).setOnSeekBarChangeListener(spanListener);
        ((SeekBar) findViewById(R.id.mLengthSb)).setOnSeekBarChangeListener(spanListener);
    }

    /** A cut of no length is not started: its message closes the progress dialog. */
    @Override
    protected void startJob() {
        float length = clipLength();
        if (length <= 0) {
            showError(getString(R.string.tools_b_time_empty));
            return;
        }
        getPresenter().clipVideo(videoPath, start(), length);
    }

    @Override
    public void initData() {
        getPresenter().generateCovers(FileSaver.INSTANCE.getTimeCoverDir(), this::showCovers);
    }

    private void showCovers(List<Bitmap> covers) {
        LinearLayout coversLl = findViewById(R.id.mCoversLl);
        coversLl.removeAllViews();
        for (Bitmap cover : covers) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(cover);
            coversLl.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Start of the cut in seconds. */
    private float start() {
        return ((SeekBar) findViewById(R.id.mStartSb)).getProgress() / 10f;
    }

    /** Length of the cut in seconds, up to the end of the video. */
    private float clipLength() {
        SeekBar startSb = findViewById(R.id.mStartSb);
        int tenths = Math.min(((SeekBar) findViewById(R.id.mLengthSb)).getProgress(), startSb.getMax() - startSb.getProgress());
        return tenths / 10f;
    }

    private void showSpan() {
        ((TextView) findViewById(R.id.mSpanTv)).setText(getString(R.string.tools_b_time_span, start(), start() + clipLength()));
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @Override
    public void setProgress(float progress) {
        showJobProgress(progress);
    }

    @Override
    public void showCoverPath(String path) {
        openResult(path);
    }

    @Override
    public void hideLoading() {
        VideoProgressDialog.INSTANCE.dismiss();
    }
}
