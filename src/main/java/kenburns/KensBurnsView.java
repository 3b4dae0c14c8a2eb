/*
 * Three animators, two scales and a horizontal translation, run together in one AnimatorSet with
 * endless reversing repeats. setupAnimation builds the set; startAnimation builds it if needed and
 * fills in the pan's range from the current width; stopping, resetting and detaching cancel it.
 * duration is kept so that a set built later still gets the last value given.
 */
package kenburns;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * A picture that zooms in slowly while it pans sideways, then back (the Ken Burns effect). Its
 * parent clips it, so only the moving crop is seen.
 */
public class KensBurnsView extends ImageView {
    private static final float ZOOM = 1.25f;

    private AnimatorSet animatorSet;
    private long duration = 6000;

    public KensBurnsView(Context context) {
        super(context);
    }

    public KensBurnsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Prepares the zoom and pan, back and forth without end; startAnimation plays them.
     */
    public void setupAnimation() {
        setScaleType(ScaleType.CENTER_CROP);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, ZOOM);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, ZOOM);
        // The pan starts as 0 to 0 because the width isn't known yet; startAnimation sets the real
        // range.
        ObjectAnimator pan = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 0f);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, pan}) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE with INFINITE makes every other repeat run backwards, so one duration is one
            // zoom in or one zoom out.
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, pan);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * Milliseconds for one zoom in (or out).
     */
    public void setTransitionDuration(int duration) {
        this.duration = duration;
        if (animatorSet != null) {
            animatorSet.setDuration(duration);
        }
    }

    /**
     * Stops the effect where it is.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Stops the effect and shows the picture unmoved.
     */
    public void resetAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
    }

    /**
     * Plays the effect; the pan covers the part of the width the zoom pushes out of view.
     */
    public void startAnimation() {
        if (animatorSet == null) {
            setupAnimation();
        }
        // Example: a width of 1000 gives 1000 x 0.25 / 2 = 125, so the pan runs from -125 to 125;
        // started before layout, the width is 0 and the picture zooms without panning. The pan is
        // fetched as the third child because it was passed third to playTogether.
        float pan = getWidth() * (ZOOM - 1f) / 2f;
        ((ObjectAnimator) animatorSet.getChildAnimations().get(2)).setFloatValues(-pan, pan);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the endless animators and restores scale and position when the view leaves the
        // window, so they don't keep running for a detached view.
        resetAnimation();
    }
}
