/*
 * setVideo or setFrame stores the frame and the video size, then fits frameRect, the view-space
 * rectangle the frame is drawn in. onSizeChanged refits it. Touches are clamped to frameRect and
 * grow the box held in dragging, which is also in boxes. getVideoBoxes scales boxes back from
 * frameRect to video pixels. Boxes are in view coordinates, so any change of frame or view size
 * drops them.
 */
package cn.zalnevio.watermark.v.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.utils.log.Logger;

/**
 * A video frame, fitted in the middle of the view, on which the user drags boxes: up to maxBoxes of them
 * (the remove-watermark screen marks logos, the size screen its one crop rectangle). With one box allowed,
 * a new drag replaces it. getVideoBoxes gives the boxes in the video's pixels.
 */
public class FrameBoxView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<RectF> boxes = new ArrayList<>();
    /**
     * Stays empty until both the view size and the video size are known; touches and getVideoBoxes
     * do nothing while it is empty.
     */
    private final RectF frameRect = new RectF();
    private Bitmap frame;
    private int videoWidth;
    private int videoHeight;
    private int maxBoxes = 1;
    private float downX;
    private float downY;
    /**
     * The box under the finger, also kept in boxes; it is null between gestures.
     */
    private RectF dragging;

    public FrameBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3);
        boxPaint.setColor(Color.YELLOW);
    }

    public void setMaxBoxes(int maxBoxes) {
        this.maxBoxes = maxBoxes;
    }

    /** Shows the first frame of the video, whose size is videoWidth x videoHeight. */
    public void setVideo(String videoPath, int videoWidth, int videoHeight) {
        Bitmap first = null;
        // If the source or frame can't be read, first stays null. The view then shows no picture,
        // but boxes can still be drawn inside frameRect.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            first = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Logger.e(e);
        } finally {
            try {
                // Release runs in finally, so the retriever is freed even when reading fails.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        setFrame(first, videoWidth, videoHeight);
    }

    /** The frame to show (may be null) and the size of the video it comes from. */
    public void setFrame(Bitmap frame, int videoWidth, int videoHeight) {
        this.frame = frame;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // Old boxes belong to the previous frame's layout, so they are dropped.
        boxes.clear();
        updateFrameRect();
        invalidate();
    }

    public void clearBoxes() {
        boxes.clear();
        invalidate();
    }

    /** The boxes in video pixels, each inside the frame. */
    public List<Rect> getVideoBoxes() {
        List<Rect> result = new ArrayList<>();
        if (frameRect.isEmpty()) {
            return result;
        }
        // frameRect keeps the video's aspect ratio, so one scale serves both axes. For a 1920x1080
        // video drawn at 960x540, scale is 2, and a box edge 100 px from frameRect.left maps to x
        // 200.
        float scale = videoWidth / frameRect.width();
        for (RectF box : boxes) {
            result.add(new Rect(Math.round((box.left - frameRect.left) * scale), Math.round((box.top - frameRect.top) * scale),
                    Math.round((box.right - frameRect.left) * scale), Math.round((box.bottom - frameRect.top) * scale)));
        }
        return result;
    }

    private void updateFrameRect() {
        int w = getWidth();
        int h = getHeight();
        // The check guards against division by zero and skips fitting before layout, when the view
        // size is still 0.
        if (videoWidth <= 0 || videoHeight <= 0 || w == 0 || h == 0) {
            frameRect.setEmpty();
            return;
        }
        // The smaller ratio fits the whole frame. A 1920x1080 video in a 1080x1920 view gives
        // min(0.5625, 1.78) = 0.5625, so the frame is 1080x607.5 with its top at 656.25.
        float scale = Math.min((float) w / videoWidth, (float) h / videoHeight);
        float fw = videoWidth * scale;
        float fh = videoHeight * scale;
        frameRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Boxes are in old view coordinates and would no longer match the refitted frame.
        boxes.clear();
        updateFrameRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null && !frameRect.isEmpty()) {
            canvas.drawBitmap(frame, null, frameRect, framePaint);
        }
        for (RectF box : boxes) {
            canvas.drawRect(box, boxPaint);
        }
    }

    /**
     * Clamping keeps every box inside the frame, so its video coordinates stay within 0..video
     * size.
     */
    private float clampX(float x) {
        return Math.max(frameRect.left, Math.min(frameRect.right, x));
    }

    private float clampY(float y) {
        return Math.max(frameRect.top, Math.min(frameRect.bottom, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass on while no frame area exists.
        if (frameRect.isEmpty()) {
            return false;
        }
        float x = clampX(event.getX());
        float y = clampY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When full, a limit of 1 replaces the box, and any other limit ignores the new
                // drag. With maxBoxes 0 no box can ever start.
                if (boxes.size() >= maxBoxes) {
                    if (maxBoxes != 1) {
                        return false;
                    }
                    boxes.clear();
                }
                downX = x;
                downY = y;
                dragging = new RectF(x, y, x, y);
                boxes.add(dragging);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == null) {
                    return false;
                }
                // Taking min and max keeps left ≤ right and top ≤ bottom whatever way the finger
                // moves.
                dragging.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap marks nothing
                    if (dragging.width() < 4 || dragging.height() < 4) {
                        // A box under 4 view pixels on either side, such as a thin line, is
                        // dropped as well.
                        boxes.remove(dragging);
                    }
                    dragging = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves no half-drawn box. When nothing is being dragged,
                // removing null changes nothing.
                boxes.remove(dragging);
                dragging = null;
                break;
            default:
                // Other actions, such as a second finger, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
