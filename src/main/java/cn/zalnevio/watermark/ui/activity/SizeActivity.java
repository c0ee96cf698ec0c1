/*
 * Reads the video path from the intent (the empty string when it is missing), asks the presenter
 * for the video's size, and passes both to the frame box view, where the user marks rectangles.
 * Start takes the first marked rectangle and passes its left, top, width and height to the
 * presenter's cropVideo. The presenter reports back through onCropProgress, then onCropSuccess or
 * onCropFailed. On success, the output path and this class's simple name go to ResultActivity.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.graphics.Rect;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.SizePresenter;
import cn.zalnevio.watermark.presenter.view.SizeView;
import cn.zalnevio.watermark.v.widget.FrameBoxView;
import cn.zalnevio.watermark.v.widget.ToolProgressView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import kotlin.Pair;

/**
 * Size: the user drags the crop rectangle on the first frame of the VIDEO_PATH video; the presenter crops
 * the video to it and the finished video opens on the result screen.
 */
public final class SizeActivity extends BaseMvpActivity<SizePresenter> implements SizeView {
    private String videoPath;

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_size;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findCachedViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_a_size);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        // This runs after videoPath is set, so a missing extra reaches getVideoSize as the empty
        // string.
        Pair<Integer, Integer> size = getPresenter().getVideoSize(videoPath);
        ((FrameBoxView) findCachedViewById(R.id.mFrameBv)).setVideo(videoPath, size.getFirst(), size.getSecond());
    }

    @Override
    public void initListener() {
        FrameBoxView frame = (FrameBoxView) findCachedViewById(R.id.mFrameBv);
        findCachedViewById(R.id.mClearTv).setOnClickListener(v -> frame.clearBoxes());
        findCachedViewById(R.id.mStartTv).setOnClickListener(v -> {
            List<Rect> boxes = frame.getVideoBoxes();
            // With no box marked, nothing is cropped and only the prompt is shown.
            if (boxes.isEmpty()) {
                showMessage(getString(R.string.tools_a_mark_crop));
                return;
            }
            // Only the first box counts. Example: a box from (100,50) to (420,290) asks for a
            // 320×240 crop at 100,50.
            Rect box = boxes.get(0);
            // Sets the bar to 0 before the job starts, through the same method the presenter's
            // updates use.
            onCropProgress(0);
            getPresenter().cropVideo(videoPath, box.left, box.top, box.width(), box.height());
        });
    }

    @Override
    public void onCropProgress(float progress) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).setProgress(progress);
    }

    @Override
    public void onCropSuccess(String path) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        // The result screen receives "SizeActivity" under FORM.
        intent.putExtra(ResultActivity.FORM, SizeActivity.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * A failure only hides the bar; no message is shown here.
     */
    @Override
    public void onCropFailed() {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
    }
}
