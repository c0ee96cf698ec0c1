/*
 * A white horizontal slider drawn on a canvas: a track line with end caps and tick marks, plus a
 * round thumb held in mThumbRect. The thumb rectangle is the shared state. onSizeChanged puts it
 * back at the stored progress, dragging in onTouchEvent shifts it and derives progress from its left edge,
 * and setProgress places it from a percentage. Each change is followed by invalidate, so onDraw
 * paints the thumb at its new spot. Progress is a float from 0 to 100, and only drag moves report
 * it to the listener.
 */
package cn.zalnevio.watermark.v.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.log.LogUtils;
import cn.zalnevio.watermark.R;

public final class SimpleSeekBar extends View {

    /**
     * Field initializers run after the View super constructor, so getResources works here. The
     * thumb diameter, twice this radius, also sets the default height and how far the track ends
     * are inset.
     */
    private float mThumbRadius = getResources().getDimension(R.dimen.px_11);
    private float mDefaultHeight = mThumbRadius * 2;
    /**
     * Width in pixels used whenever the parent gives only an AT_MOST bound for the width.
     */
    private int mDefaultWidth = 500;
    private final float mLineWidth = 2;
    @NonNull
    private Paint mPaint = new Paint();
    /**
     * Kept as a float so successive drags compare exactly, and truncated to int for getProgress
     * and the listener.
     */
    private float progress;
    private float downX;
    /**
     * Last x seen during a drag; each move shifts the thumb by the distance from this point, not
     * from the press point.
     */
    private float moveX;
    /**
     * Set on press only when the touch lands inside the thumb rectangle; moves are ignored
     * otherwise.
     */
    private boolean isDragging;
    @NonNull
    private RectF mThumbRect = new RectF();


    public SimpleSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public SimpleSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one paint is shared by the lines, the ticks and the filled thumb, so all of them are
        // white and every line uses the two-pixel stroke.
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mLineWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidth;
        int mHeight;
        // AT_MOST, as with wrap_content, falls back to the defaults, so both bounds AT_MOST give
        // 500 wide and one thumb diameter tall; other modes use the given size.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            mWidth = mDefaultWidth;
            mHeight = (int) mDefaultHeight;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = mDefaultWidth;
            mHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
            mHeight = (int) mDefaultHeight;
        } else {
            mWidth = widthSpecSize;
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any resize centers the thumb vertically and puts it back at the stored progress.
        updateThumbRect();
        setProgress(progress);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        //左边线
        canvas.drawLine(mThumbRadius
                , getHeight() / 2f - getResources().getDimension(R.dimen.px_5)
                , mThumbRadius
                , getHeight() / 2f + getResources().getDimension(R.dimen.px_5)
                , mPaint);
        //中间线
        canvas.drawLine(mThumbRadius
                , getHeight() / 2f
                , getWidth() - mThumbRadius
                , getHeight() / 2f
                , mPaint);
        //右边线
        canvas.drawLine(getWidth() - mLineWidth / 2 - mThumbRadius
                , getHeight() / 2f - getResources().getDimension(R.dimen.px_5)
                , getWidth() - mLineWidth / 2 - mThumbRadius
                , getHeight() / 2f + getResources().getDimension(R.dimen.px_5)
                , mPaint);
        //绘制刻度
        drawTicks(canvas);
        //滑块
        canvas.drawOval(mThumbRect, mPaint);

    }

    /**
     * 绘制刻度
     *
     * @param canvas canvas
     */
    private void drawTicks(Canvas canvas) {
        //1.计算刻度长度
        int step = (int) ((getWidth() - mThumbRadius * 2) / 10f);
        //刻度间距必须为正
        if (step <= 0) {
            // The step is a tenth of the track length, truncated to an int, so a track shorter
            // than ten pixels has no room for ticks.
            return;
        }
        // With width 520 and radius 10, step is 50, so i runs 0, 50 and so on up to 500.
        for (int i = 0; i <= getWidth(); i += step) {
            LogUtils.d("宽度："+getWidth()+"  i："+i);
            // i 0 is skipped because the left cap stands there, as is any i within one step of the
            // right edge; in the example 500 is skipped (520 - 500 < 50), leaving ticks at x 60 to
            // 460.
            if (i == 0 || getWidth() - i < step) {
                continue;
            }
            canvas.drawLine(i+mThumbRadius
                    ,getHeight()/2f-getResources().getDimension(R.dimen.px_3)
                    ,i+mThumbRadius
                    ,getHeight()/2f+getResources().getDimension(R.dimen.px_3)
                    ,mPaint);

        }

    }

    private void updateThumbRect() {
        mThumbRect.left = 0;
        mThumbRect.top = getHeight() / 2f - mThumbRadius;
        mThumbRect.right = mThumbRect.left + mThumbRadius * 2;
        mThumbRect.bottom = getHeight() / 2f + mThumbRadius;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moveX = event.getX();
                isDragging = mThumbRect.contains(event.getX(), event.getY());
                // Returning true on press keeps this view receiving the move events of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // The right edge is recomputed after each shift so the rectangle always stays
                    // one diameter wide.
                    float offsetX = event.getX() - moveX;
                    mThumbRect.left += offsetX;
                    mThumbRect.right = mThumbRect.left + mThumbRadius * 2;
                    // These clamps keep the left edge between 0 and the width minus the diameter.
                    if (mThumbRect.left <= 0) {
                        mThumbRect.left = 0;
                        mThumbRect.right = mThumbRect.left + mThumbRadius * 2;
                    }
                    if (mThumbRect.right >= getWidth()) {
                        mThumbRect.right = getWidth();
                        mThumbRect.left = mThumbRect.right - mThumbRadius * 2;
                    }
                    moveX = event.getX();
                    //计算当前进度
                    float p = mThumbRect.left / (getWidth() - mThumbRadius * 2.0f) * 100;
                    // The listener hears only real changes, as the truncated int.
                    if (p != progress) {
                        if (onProgressChangeListener != null) {
                            onProgressChangeListener.onProgressChanged((int) p);
                        }
                        this.progress = p;
                    }
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public int getProgress() {
        return (int) progress;
    }

    public void setProgress(float p) {
        if (p < 0) {
            p = 0;
        }

        if (p > 100) {
            p = 100;
        }
        // Maps the percentage over the full width and centers the thumb on that point: width 520
        // and p 50 give 260, so left is 250; the clamps below keep the thumb inside the view near
        // the ends.
        float left = (getWidth() / 100f * p);
        mThumbRect.left = left - mThumbRadius;
        if (mThumbRect.left < 0) {
            mThumbRect.left = 0;
            mThumbRect.right = mThumbRect.left + mThumbRadius * 2;
        }

        mThumbRect.right = mThumbRect.left + mThumbRadius * 2;
        if (mThumbRect.right > getWidth()) {
            mThumbRect.right = getWidth();
            mThumbRect.left = mThumbRect.right - mThumbRadius * 2;
        }

        // Stores the clamped value without calling the listener.
        this.progress = p;
        invalidate();
    }

    /**
     * Callback for drag-driven progress changes, receiving the truncated whole percentage.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    @Nullable
    private OnProgressChangeListener onProgressChangeListener;


    public void setOnProgressChangeListener(@Nullable OnProgressChangeListener onProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener;
    }

    @Nullable
    public OnProgressChangeListener getOnProgressChangeListener() {
        return onProgressChangeListener;
    }

    public void reset() {

    }

}
