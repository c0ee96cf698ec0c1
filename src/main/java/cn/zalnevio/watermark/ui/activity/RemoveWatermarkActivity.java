/*
 * Lets the user draw boxes over a frame of the source video and sends their coordinates to the
 * presenter's removal job. The video size from the presenter goes to the frame view together with
 * the path. Start flattens the boxes the view returns into one float list and shows progress at
 * zero. The presenter then calls setProgress, showResult or showError, each of which drives the
 * same progress view.
 */
package cn.zalnevio.watermark.ui.activity;

import android.content.Intent;
import android.graphics.Rect;

import cn.zalnevio.watermark.R;
import cn.zalnevio.watermark.presenter.RemoveWatermarkPresenter;
import cn.zalnevio.watermark.presenter.view.RemoveWatermarkView;
import cn.zalnevio.watermark.v.widget.FrameBoxView;
import cn.zalnevio.watermark.v.widget.ToolProgressView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Remove watermark: the user marks up to four boxes on the first frame of the VIDEO_PATH video; the
 * presenter blurs them away and the finished video opens on the result screen.
 */
public final class RemoveWatermarkActivity extends BaseMvpActivity<RemoveWatermarkPresenter> implements RemoveWatermarkView {
    /**
     * The empty string, never null, when the intent carries no VIDEO_PATH.
     */
    private String videoPath;

    @Override
    public void initInjection() {
        getActivityComponent().inject(this);
        getPresenter().setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remove_watermark;
    }

    @Override
    public void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findCachedViewById(R.id.mTitleBar);
        titleBar.getCenterTextView().setText(R.string.tools_a_remove_watermark);
        titleBar.getLeftImageButton().setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("VIDEO_PATH");
        videoPath = path == null ? "" : path;
        // Width and height come from the presenter and are passed to the frame view together with
        // the path.
        Pair<Integer, Integer> size = getPresenter().getVideoSize(videoPath);
        FrameBoxView frame = (FrameBoxView) findCachedViewById(R.id.mFrameBv);
        frame.setMaxBoxes(4);
        frame.setVideo(videoPath, size.getFirst(), size.getSecond());
    }

    @Override
    public void initListener() {
        FrameBoxView frame = (FrameBoxView) findCachedViewById(R.id.mFrameBv);
        // Boxes live only in the frame view; this screen reads them when Start is tapped.
        findCachedViewById(R.id.mClearTv).setOnClickListener(v -> frame.clearBoxes());
        findCachedViewById(R.id.mStartTv).setOnClickListener(v -> {
            List<Rect> boxes = frame.getVideoBoxes();
            // With no box marked the job is not started, and the user is asked to mark one.
            if (boxes.isEmpty()) {
                showMessage(getString(R.string.tools_a_mark_watermark));
                return;
            }
            // x, y, width, height of each box
            List<Float> axis = new ArrayList<>();
            // Four floats per box, in box order, so two boxes give eight values. For example, a
            // box from (10,20) to (110,70) adds 10, 20, 100 and 50.
            for (Rect box : boxes) {
                axis.add((float) box.left);
                axis.add((float) box.top);
                axis.add((float) box.width());
                axis.add((float) box.height());
            }
            // Progress is shown at zero before the job starts.
            setProgress(0f);
            getPresenter().removeWatermark(videoPath, axis);
        });
    }

    @Override
    public void setProgress(float progress) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).setProgress(progress);
    }

    @Override
    public void showResult(String path) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        // The output path goes to the result screen, and FORM names this screen as the sender.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra(ResultActivity.FORM, RemoveWatermarkActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        ((ToolProgressView) findCachedViewById(R.id.mProgressV)).hide();
        // The progress view is hidden first so a failed job leaves no progress on screen.
        showMessage(msg);
    }
}
