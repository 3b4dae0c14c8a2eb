/*
 * Animates a fixed set of flakes with a repeating ValueAnimator whose update listener moves every
 * flake one step and redraws. setFallingImage stops any running fall and starts a new one. The
 * flake array is built on the first frame after the view has a size, and each frame moves every
 * flake by its own fall and drift. onDraw stamps the one drawable at each flake's bounds, and
 * detaching from the window stops the animation.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.fallingView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Draws copies of one picture (snowflakes, petals, flowers) falling down the view, each with its
 * own size, speed and sideways drift. A flake that leaves the bottom starts again above the top.
 */
public class SnowfallView extends View {
    private static final int FLAKE_COUNT = 40;

    /**
     * Moves the flakes on every animation frame. It is made when falling starts, if unset.
     */
    public ValueAnimator.AnimatorUpdateListener listener;

    private final Random random = new Random();
    private Drawable fallingImage;
    private ValueAnimator animator;
    private float[][] flakes;
    private int minSize = 4;
    private int maxSize = 12;
    private int speed = 1;

    public SnowfallView(Context context) {
        super(context);
    }

    public SnowfallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sizes in dp. The next flakes to start take a size between the two.
     */
    public void setFlakeSizeRange(int minSize, int maxSize) {
        this.minSize = minSize;
        // A max below min is raised to min, so the bound passed to nextInt in newFlake is at least
        // 1.
        this.maxSize = Math.max(minSize, maxSize);
    }

    /**
     * 1 is the normal fall, 2 twice as fast.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Sets the picture and starts the fall from the top.
     */
    public void setFallingImage(Drawable drawable) {
        stopFalling();
        this.fallingImage = drawable;
        if (drawable == null) {
            return;
        }
        if (listener == null) {
            listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveFlakes();
                    invalidate();
                }
            };
        }
        // The animated 0-to-1 value is never read; the animator only serves as a per-frame tick,
        // and the infinite repeat keeps it running.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(listener);
        animator.start();
    }

    /**
     * Stops the fall and clears the flakes; the picture is kept.
     */
    public void stopFalling() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        flakes = null;
        invalidate();
    }

    /**
     * Each flake is {x, y, size, fall per frame, drift per frame}, in pixels.
     */
    private void moveFlakes() {
        // Skipped until layout, because flake positions are drawn from the width and height.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (flakes == null) {
            flakes = new float[FLAKE_COUNT][];
            for (int i = 0; i < FLAKE_COUNT; i++) {
                // The first flakes start at random heights so the view fills at once. Replacement
                // flakes start just above the top.
                flakes[i] = newFlake(random.nextFloat() * getHeight());
            }
        }
        for (int i = 0; i < flakes.length; i++) {
            float[] flake = flakes[i];
            flake[1] += flake[3] * speed;
            flake[0] += flake[4];
            // A flake is replaced once its top passes the bottom, it drifts fully off the left, or
            // its left edge moves past the right side.
            if (flake[1] > getHeight() || flake[0] < -flake[2] || flake[0] > getWidth()) {
                flakes[i] = newFlake(-flake[2]);
            }
        }
    }

    private float[] newFlake(float y) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 with sizes 4 to 12, size is 8 to 24 px. Fall is 1 to 3 dp per frame and
        // drift -0.5 to 0.5 dp per frame, both scaled by density.
        float size = (minSize + random.nextInt(maxSize - minSize + 1)) * density;
        float fall = (1 + random.nextFloat() * 2) * density;
        float drift = (random.nextFloat() - 0.5f) * density;
        return new float[]{random.nextFloat() * getWidth(), y, size, fall, drift};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flakes == null || fallingImage == null) {
            return;
        }
        for (float[] flake : flakes) {
            fallingImage.setBounds((int) flake[0], (int) flake[1], (int) (flake[0] + flake[2]), (int) (flake[1] + flake[2]));
            fallingImage.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFalling();
    }
}
