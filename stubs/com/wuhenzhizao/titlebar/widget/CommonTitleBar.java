/*
 * Stand-in for wuhenzhizao's CommonTitleBar (not served): a title bar with a back button on the
 * left, a title in the middle and an action text on the right (texts from the centerText and
 * rightText attributes, res/values/attrs_titlebar.xml).
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnevio.watermark.R;

/**
 * Only the centerText and rightText attributes are read. The library's other title bar attributes,
 * such as leftType or rightType, have no effect here, and the back button always shows a fixed
 * system drawable.
 */
public class CommonTitleBar extends RelativeLayout {
    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView rightTextView;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftImageButton = new ImageButton(context);
        leftImageButton.setImageResource(android.R.drawable.ic_media_previous);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftImageButton, left);
        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setTextSize(17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(centerTextView, center);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(24, 0, 24, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        centerTextView.setText(a.getString(R.styleable.CommonTitleBar_centerText));
        rightTextView.setText(a.getString(R.styleable.CommonTitleBar_rightText));
        a.recycle();
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
