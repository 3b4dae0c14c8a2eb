package com.development.htext.customTextView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the "scale" animated text view of the HTextView fork com.development.htext, which
 * is not served here. animateText shows the text letter by letter, each letter growing from
 * nothing to its full size. The fork's obfuscated b(long) and c(CharSequence) are named here
 * setAnimationDuration and animateText.
 */
public class ScaleTextView extends TextView {
    /**
     * setRepeateMode value: the animation starts again each time it ends.
     */
    public static final int REPEAT = 1;

    private long duration = 1000;
    private int repeatMode = 0;
    private ValueAnimator animator;

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * REPEAT repeats the animation; any other value plays it once.
     */
    public void setRepeateMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * The time, in milliseconds, from the first letter starting to the last one at full size.
     */
    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stops the animation and shows the whole text.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setText(getText().toString());
    }

    /**
     * true plays the animation again from the first letter (as a recording starts); false stops
     * it and shows the whole text.
     */
    public void setRunningMode(boolean running) {
        if (running) {
            animateText(getText().toString());
        } else {
            reset();
        }
    }

    /**
     * Replaces the text and animates it in. Each letter takes a third of the duration to grow, and
     * the letters start one after another over the rest.
     */
    public void animateText(final CharSequence text) {
        if (animator != null) {
            animator.cancel();
        }
        setText(text);
        if (text == null || text.length() == 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (repeatMode == REPEAT) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(frame(text, (float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    /**
     * The text at progress 0..1: letters not started yet are transparent, growing ones are
     * scaled, the rest are at full size.
     */
    private static CharSequence frame(CharSequence text, float progress) {
        int length = text.length();
        SpannableString spannable = new SpannableString(text);
        float start = 2f / 3f / length;
        for (int i = 0; i < length; i++) {
            float scale = Math.min(1f, Math.max(0f, (progress - i * start) * 3f));
            if (scale == 0f) {
                spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (scale < 1f) {
                spannable.setSpan(new RelativeSizeSpan(Math.max(scale, 0.01f)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
