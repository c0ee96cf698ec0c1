/*
 * Reads the source video's width and height from the presenter and works out a canvas of the
 * chosen ratio that holds the whole frame. It then starts the presenter's job with both sizes. The
 * ratio is read from the radio group only when Start is tapped. While the job runs the presenter
 * reports through showBgProgress, then calls onBgCreated with the output path or showMessage on
 * failure, and each of these drives the one progress view.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.BgPresenter;
import cn.zalnevio.watermark.presenter.view.BgView;
import cn.zalnevio.watermark.v.widget.ToolProgressView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import kotlin.Pair;

/**
 * Background: the VIDEO_PATH video is fitted, at its own size, in the middle of a canvas of the chosen ratio;
 * the finished video opens on the result screen.
 */
public final class BgActivity extends BaseMvpActivity<BgPresenter> implements BgView {
    /**
     * Never null after initViews: a missing extra becomes the empty string.
     */
    private String videoPath;

    /** The canvas ratios offered. */
    public enum SizeType {
        SIZE_ORIGINAL, SIZE_1_1, SIZE_4_5, SIZE_16_9, SIZE_9_16, SIZE_3_4, SIZE_4_3
    }

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findCachedViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_a_bg);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
    }

    @Override
    public void initListener() {
        findCachedViewById(R.id.mStartTv).setOnClickListener(v -> startProcessing(checkedSizeType()));
    }

    /**
     * Any id not listed, including -1 when no button is checked, falls back to SIZE_ORIGINAL.
     */
    private SizeType checkedSizeType() {
        int id = ((RadioGroup) findCachedViewById(R.id.mRatioRg)).getCheckedRadioButtonId();
        if (id == R.id.mR11Rb) {
            return SizeType.SIZE_1_1;
        } else if (id == R.id.mR45Rb) {
            return SizeType.SIZE_4_5;
        } else if (id == R.id.mR169Rb) {
            return SizeType.SIZE_16_9;
        } else if (id == R.id.mR916Rb) {
            return SizeType.SIZE_9_16;
        } else if (id == R.id.mR34Rb) {
            return SizeType.SIZE_3_4;
        } else if (id == R.id.mR43Rb) {
            return SizeType.SIZE_4_3;
        }
        return SizeType.SIZE_ORIGINAL;
    }

    private void startProcessing(SizeType type) {
        Pair<Integer, Integer> size = getPresenter().getVideoSize(videoPath);
        int w = size.getFirst();
        int h = size.getSecond();
        int ratioW;
        int ratioH;
        // SIZE_TYPE_CASES turns the ordinal into a case number, and cases 2 to 7 pick a fixed
        // ratio. Any other value uses the video's own width and height, which makes the canvas
        // equal to the video.
        switch (BgActivityWhenMappings.SIZE_TYPE_CASES[type.ordinal()]) {
            case 2:
                ratioW = 1;
                ratioH = 1;
                break;
            case 3:
                ratioW = 4;
                ratioH = 5;
                break;
            case 4:
                ratioW = 16;
                ratioH = 9;
                break;
            case 5:
                ratioW = 9;
                ratioH = 16;
                break;
            case 6:
                ratioW = 3;
                ratioH = 4;
                break;
            case 7:
                ratioW = 4;
                ratioH = 3;
                break;
            default:
                ratioW = w;
                ratioH = h;
        }
        // the canvas holds the whole video: one side stays, the other grows to the ratio
        int bgW = w;
        int bgH = h;
        // Cross-multiplying in long compares w/h with ratioW/ratioH without division or int
        // overflow. Example: a 1920x1080 video at 9:16 gives 1920*16 = 30720 >= 1080*9 = 9720, so
        // the height grows to 30720/9 = 3413. A 1080x1920 video at 16:9 takes the else branch, and
        // its width becomes 1920*16/9 = 3413.
        if ((long) w * ratioH >= (long) h * ratioW) {
            // A zero ratio side can only come from the default case with a zero video side; it
            // leaves the canvas at the video size instead of dividing by zero.
            bgH = ratioW == 0 ? h : (int) ((long) w * ratioH / ratioW);
        } else {
            bgW = ratioH == 0 ? w : (int) ((long) h * ratioW / ratioH);
        }
        // The progress view goes up at 0 before the job starts, ahead of the first report.
        showBgProgress(0);
        getPresenter().startProcessing(videoPath, bgW, bgH, w, h);
    }

    @Override
    public void showBgProgress(float progress) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).setProgress(progress);
    }

    @Override
    public void onBgCreated(String path) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        // The result screen gets the output path, not the source, and FORM names this screen as
        // the sender.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, BgActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        // The progress view is hidden first so a failed job does not leave it on screen.
        super.showMessage(msg);
    }
}
