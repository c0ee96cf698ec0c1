/*
 * Shows a job's percent in a bar and a label. setProgress makes the row visible and hide removes
 * it from the layout.
 */
package cn.zalnevio.watermark.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress row of the tool screens: hidden until a job reports progress (0..100), hidden again when it ends.
 */
public class ToolProgressView extends LinearLayout {
    private final ProgressBar bar;
    private final TextView percent;

    public ToolProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        percent = new TextView(context);
        // A width of 0 with weight 1 gives the bar all the space the percent label leaves.
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(percent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The row starts gone, so it takes no space until progress arrives.
        setVisibility(GONE);
    }

    public void setProgress(float progress) {
        // Every call shows the row again, so a report that comes after hide makes it reappear.
        setVisibility(VISIBLE);
        // The cast truncates, so 99.9 shows as 99%. Values over 100 still print in the label.
        bar.setProgress((int) progress);
        percent.setText((int) progress + "%");
    }

    public void hide() {
        setVisibility(GONE);
    }
}
