/*
 * Keeps a TextView's text inside its box by lowering the font size. The largest size allowed is
 * the size last set, captured in the constructor and on every setTextSize call. A change of text
 * or of view size then searches downward from that size. At each candidate size, one pixel smaller
 * than the last, it lays the text out with a copy of the view's paint and line spacing. It applies
 * the first size whose layout fits the box's height.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text shrinks, from the size it was given down to MIN_TEXT_SIZE_SP, until it
 * fits the view's box.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 6f;
    /**
     * Held in pixels, as getTextSize returns. fitText never changes it, because it sets sizes
     * through super.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        // Compound padding is subtracted so the search measures only the area the text is laid out
        // in.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the view is 0 by 0, so nothing is fitted until onSizeChanged
        // reports a real size.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > min) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1f;
        }
        // Calling super directly keeps maxTextSize at the requested size, so a later, larger box
        // can grow the text back. Example: with maxTextSize 40 px and text that first fits at 33
        // px, the loop builds layouts at 40 down to 33 and sets 33. If nothing fits above min, the
        // size ends at min.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
    }
}
