package cn.zalnevio.watermark.v.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable stretch of text that keeps the text's own look (no underline); what a tap does is
 * left to the subclass.
 */
public abstract class LinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
