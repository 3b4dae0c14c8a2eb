/*
 * Animates the entrance of a frame template's child views and reports its progress to an
 * AnimRecordListener. start() first calls release(), which stops any running entrance and records
 * or restores each child's resting translation in places. entrance() then builds one animator per
 * child from those places and the current type, and all of them run in one AnimatorSet. play(),
 * pause() and release() drive that set, and detaching from the window releases it.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import listeners.AnimRecordListener;
import templates.FrameAnimation;

/**
 * Holds the views of a frame template and plays their entrance: one after another, each view
 * comes in the way the current animation type says, and all are in place by the end of the
 * current duration.
 */
public class AnimFrameLayout extends FrameLayout {
    int currentDuration = 4000;
    FrameAnimation.AnimationType currentAnimation = FrameAnimation.AnimationType.ANIM_0;
    /**
     * The running, paused or finished entrance. It is null before the first start and after
     * release.
     */
    AnimatorSet animatorSet;
    /**
     * May be null, so every callback checks it first.
     */
    AnimRecordListener animRecordListener;
    // Each child's resting place, its translation when no entrance moves it (the template places
    // layers by setX/setY, that is by translation).
    final WeakHashMap<View, float[]> places = new WeakHashMap<>();

    public AnimFrameLayout(Context context) {
        super(context);
    }

    public AnimFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Takes effect at the next start().
     */
    public void setCurrentAnimation(FrameAnimation.AnimationType animationType) {
        this.currentAnimation = animationType;
    }

    /**
     * Milliseconds; takes effect at the next start().
     */
    public void setCurrentDuration(int duration) {
        this.currentDuration = duration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    /**
     * Follows every entrance: its start, each view's entrance, and its end (the transition to what
     * follows) when it was not stopped.
     */
    public void setAnimRecordListener(AnimRecordListener animRecordListener) {
        this.animRecordListener = animRecordListener;
    }

    /**
     * Plays the entrance from the beginning, so that a screen recording it gets every frame.
     */
    public void startRecording() {
        start();
    }

    /**
     * Plays the entrance from the beginning. Each child takes half the duration to come in, and
     * the children start at even steps over the other half.
     */
    public void start() {
        // Releasing first stops any earlier entrance and fills places for every child. entrance()
        // reads places and depends on this.
        release();
        int count = getChildCount();
        // With no children there is nothing to play. Returning here also keeps the step below from
        // dividing by zero.
        if (count == 0) {
            return;
        }
        long entrance = currentDuration / 2;
        // Integer division. Example: 4000 ms over 4 children gives 2000 ms entrances starting at
        // 0, 500, 1000 and 1500 ms. With 3 children the step is 666, so the last entrance ends at
        // 3332 of 4000 ms.
        long step = currentDuration / 2 / count;
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Animator animator = entrance(getChildAt(i));
            animator.setDuration(entrance);
            animator.setStartDelay(i * step);
            // Applied before the set starts, so every delayed child begins at its entrance's first
            // frame.
            showStart(animator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (animRecordListener != null) {
                        // Fires once per child as its own start delay runs out, giving the
                        // listener one tick per view.
                        animRecordListener.onProgressTick();
                    }
                }
            });
            animators.add(animator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Setting the interpolator on the set passes it to every child animator, including those
        // inside together() sets, so each entrance slows toward its end.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // A fresh listener, and so a fresh flag, is made on every start().
            boolean canceled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animRecordListener != null) {
                    animRecordListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() reports a cancel and then an end. This flag keeps that end from
                // reporting a transition.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && animRecordListener != null) {
                    // The end of the entrance is the transition to what follows it.
                    animRecordListener.onTransitionStart();
                    animRecordListener.onTransitionEnd();
                    // Passes the duration as it is now. If setCurrentDuration was called during
                    // the entrance, this differs from the duration the entrance was built with.
                    animRecordListener.onAnimationEnd(currentDuration);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Resumes a paused entrance, or plays it from the beginning.
     */
    public void play() {
        // A finished or still running entrance is not paused, so it is played again from the
        // beginning.
        if (animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
        } else {
            start();
        }
    }

    public void pause() {
        // Does nothing before the first start or after a release.
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    /**
     * Stops the entrance and puts every child in its place.
     */
    public void release() {
        // Read before cancel(), because cancelling ends the set. A started set means children may
        // be mid-flight, so their current translations are not resting places.
        boolean entering = animatorSet != null && animatorSet.isStarted();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A stored place is kept only while an entrance is under way. Otherwise the current
            // translation becomes the place, so a layer repositioned while no entrance runs keeps
            // its new position. A child added during an entrance has no place yet and takes its
            // current translation.
            if (!entering || !places.containsKey(child)) {
                places.put(child, new float[]{child.getTranslationX(), child.getTranslationY()});
            }
            // Scale, alpha and rotation have no stored places. They are reset to identity, which
            // is also where every entrance ends.
            child.setAlpha(1f);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setRotation(0f);
            child.setTranslationX(places.get(child)[0]);
            child.setTranslationY(places.get(child)[1]);
        }
    }

    private Animator entrance(View view) {
        // Requires places to hold this view, which release() guarantees when start() calls it.
        float x = places.get(view)[0];
        float y = places.get(view)[1];
        switch (currentAnimation) {
            case ANIM_1:
                // Grows from 30% size while fading in.
                return together(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            case ANIM_2:
                // Slides in from one container width to the left of its place.
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x - getWidth(), x);
            case ANIM_3:
                // Rises from one container height below its place. ANIM_5 does the reverse and
                // falls from one height above.
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y + getHeight(), y);
            case ANIM_4:
                // Turns from a quarter turn counterclockwise to upright while fading in.
                return together(ObjectAnimator.ofFloat(view, View.ROTATION, -90f, 0f),
                        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            case ANIM_5:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y - getHeight(), y);
            case ANIM_0:
            default:
                // ANIM_0, and any type not listed, fades in at its place.
                return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        }
    }

    /**
     * Puts the view where its entrance begins, so that it is not seen in place while it waits.
     */
    private static void showStart(Animator animator) {
        // A ValueAnimator can be set to its first frame directly. An AnimatorSet built by
        // together() has no such setter, so its children are set one by one.
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setCurrentFraction(0f);
        } else if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                showStart(child);
            }
        }
    }

    private static Animator together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running set from animating views that are no longer shown, and leaves every
        // child in its place for a later attach.
        release();
    }
}
