/*
 * Plays one chosen slideshow animation over a list of image paths. setImageList stores the paths
 * and creates an AnimHelper bound to the parent's first child, cast to ImageView, and to this
 * layout. startAnimation first tears down any earlier run with reset, then builds a fresh
 * AnimHelper and an AnimParams from the blur flag, animation type and duration, and takes from the
 * helper the AnimatorSet matching the type. pause and resume act on that set, while reset and
 * release cancel it and remove the layout's children. A new animation type restarts playback at
 * once, but a new duration only applies on the next start.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import com.bumptech.glide.request.RequestOptions;

import animations.AnimParams;
import animations.FrameAnimation;

import listeners.AnimRecordListener;

import java.util.ArrayList;

import animators.AnimHelper;

public class ImageAnimFrameLayout extends FrameLayout {
    /**
     * Rebuilt by every startAnimation and cleared by reset, so it is null between a reset and the
     * next start or setImageList; setBlurImageList does nothing while it is null.
     */
    public AnimHelper animHelper;

    AnimParams animParams;
    /**
     * Holds the set returned by the createAnim method for the current type; pause and resume act
     * on it, and reset ends it and drops it.
     */
    public AnimatorSet animatorSet;
    AnimRecordListener animRecordListener;
    /**
     * Null until setImageList is called; startAnimation does nothing while this is null or empty.
     */
    ArrayList<String> imageList = null;

    /**
     * Only exposed through getDefaultDuration; nothing here changes it or copies it into
     * currentDuration.
     */
    int defaultDuration = 4000;
    /**
     * Read into AnimParams at each start, so changing it through setCurrentDuration does not
     * affect an animation already running.
     */
    int currentDuration = 4000;

    /**
     * Set to false by restart and to true by restartBlurred just before startAnimation, then
     * carried into AnimParams.
     */
    boolean blurred = false;

    FrameAnimation.AnimationType currentAnimation = FrameAnimation.AnimationType.ANIM_0;
    private RequestOptions options = new RequestOptions().placeholder(R.color.transparent);

    public ImageAnimFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Tears down through reset; animHelper ends up null here even if reset threw before clearing
     * it.
     */
    public void release() {
        reset();
        animHelper = null;
    }

    public void pause() {
        // Does nothing when no set has been created yet.
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    public void startAnimation() {
        if (this.imageList == null || this.imageList.size() == 0) {
            return;
        }
        // reset runs first so the previous helper's animations and set are cancelled and every
        // child view is removed before the new helper is built.
        reset();
        // Requires the parent to be a ViewGroup whose first child is an ImageView; otherwise the
        // cast throws. setImageList does the same lookup.
        ImageView imageView = (ImageView) ((ViewGroup) getParent()).getChildAt(0);
        this.animHelper = new AnimHelper(this.imageList, imageView, this);
        invalidate();

        // For example, after restartBlurred with ANIM_3 and the default duration, this is
        // AnimParams(true, ANIM_3, 4000) and the switch below calls createAnim3.
        animParams = new AnimParams(blurred , currentAnimation , currentDuration);

        // Each enum value maps to the createAnim method with the same number; a type with no case
        // here assigns no new set, so pause and resume have nothing new to act on.
        switch (currentAnimation) {

            case ANIM_0: this.animatorSet = this.animHelper.createAnim0(animParams, this.animRecordListener); break;
            case ANIM_1: this.animatorSet = this.animHelper.createAnim1(animParams, this.animRecordListener); break;
            case ANIM_2: this.animatorSet = this.animHelper.createAnim2(animParams, this.animRecordListener); break;
            case ANIM_3: this.animatorSet = this.animHelper.createAnim3(animParams, this.animRecordListener); break;
            case ANIM_4: this.animatorSet = this.animHelper.createAnim4(animParams, this.animRecordListener); break;
            case ANIM_5: this.animatorSet = this.animHelper.createAnim5(animParams, this.animRecordListener); break;
            case ANIM_6: this.animatorSet = this.animHelper.createAnim6(animParams, this.animRecordListener); break;
            case ANIM_7: this.animatorSet = this.animHelper.createAnim7(animParams, this.animRecordListener); break;
            case ANIM_8: this.animatorSet = this.animHelper.createAnim8(animParams, this.animRecordListener); break;
            case ANIM_9: this.animatorSet = this.animHelper.createAnim9(animParams, this.animRecordListener); break;
            case ANIM_10: this.animatorSet = this.animHelper.createAnim10(animParams, this.animRecordListener); break;
            case ANIM_11: this.animatorSet = this.animHelper.createAnim11(animParams, this.animRecordListener); break;
            case ANIM_12: this.animatorSet = this.animHelper.createAnim12(animParams, this.animRecordListener); break;
            case ANIM_13: this.animatorSet = this.animHelper.createAnim13(animParams, this.animRecordListener); break;
            case ANIM_14: this.animatorSet = this.animHelper.createAnim14(animParams, this.animRecordListener); break;
            case ANIM_15: this.animatorSet = this.animHelper.createAnim15(animParams, this.animRecordListener); break;
            case ANIM_16: this.animatorSet = this.animHelper.createAnim16(animParams, this.animRecordListener); break;
            case ANIM_17: this.animatorSet = this.animHelper.createAnim17(animParams, this.animRecordListener); break;
            case ANIM_18: this.animatorSet = this.animHelper.createAnim18(animParams, this.animRecordListener); break;
            case ANIM_19: this.animatorSet = this.animHelper.createAnim19(animParams, this.animRecordListener); break;
            case ANIM_20: this.animatorSet = this.animHelper.createAnim20(animParams, this.animRecordListener); break;
            case ANIM_21: this.animatorSet = this.animHelper.createAnim21(animParams, this.animRecordListener); break;
            case ANIM_22: this.animatorSet = this.animHelper.createAnim22(animParams, this.animRecordListener); break;
            case ANIM_23: this.animatorSet = this.animHelper.createAnim23(animParams, this.animRecordListener); break;
            case ANIM_24: this.animatorSet = this.animHelper.createAnim24(animParams, this.animRecordListener); break;
            case ANIM_25: this.animatorSet = this.animHelper.createAnim25(animParams, this.animRecordListener); break;
            case ANIM_26: this.animatorSet = this.animHelper.createAnim26(animParams, this.animRecordListener); break;
            case ANIM_28: this.animatorSet = this.animHelper.createAnim28(animParams, this.animRecordListener); break;
            case ANIM_27: this.animatorSet = this.animHelper.createAnim27(animParams, this.animRecordListener); break;
            case ANIM_29: this.animatorSet = this.animHelper.createAnim29(animParams, this.animRecordListener); break;
            case ANIM_30: this.animatorSet = this.animHelper.createAnim30(animParams, this.animRecordListener); break;
            case ANIM_31: this.animatorSet = this.animHelper.createAnim31(animParams, this.animRecordListener); break;
            case ANIM_32: this.animatorSet = this.animHelper.createAnim32(animParams, this.animRecordListener); break;
            case ANIM_33: this.animatorSet = this.animHelper.createAnim33(animParams, this.animRecordListener); break;
            case ANIM_34: this.animatorSet = this.animHelper.createAnim34(animParams, this.animRecordListener); break;
            case ANIM_35: this.animatorSet = this.animHelper.createAnim35(animParams, this.animRecordListener); break;
            case ANIM_36: this.animatorSet = this.animHelper.createAnim36(animParams, this.animRecordListener); break;
            case ANIM_37: this.animatorSet = this.animHelper.createAnim37(animParams, this.animRecordListener); break;
            case ANIM_38: this.animatorSet = this.animHelper.createAnim38(animParams, this.animRecordListener); break;
            case ANIM_39: this.animatorSet = this.animHelper.createAnim39(animParams, this.animRecordListener); break;

        }
    }

    public void resume() {
        if (this.animatorSet != null) {
            this.animatorSet.resume();
        }
    }

    public void restart() {
        // setCurrentAnimation also goes through here, so changing the type always turns blur off.
        this.blurred = false;
        startAnimation();
    }

    public void restartBlurred() {
        this.blurred = true;
        startAnimation();
    }

    public void reset() {
        // Any exception in these steps is swallowed, and the steps after it, such as nulling
        // animatorSet or removing the views, are then skipped.
        try {
            if (this.animHelper != null) {
                this.animHelper.cancelAnimations();
            }
            // Child view animations are cleared after their listeners are detached, so those
            // listeners are not called for the cleared animation.
            clearAnimation();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getAnimation() != null) {
                    child.getAnimation().setAnimationListener(null);
                }
                child.clearAnimation();
                child.animate().cancel();
            }

            if (this.animatorSet != null) {
                // end() drives the set's animators to their end values before cancel and
                // removeAllListeners discard it and its callbacks.
                this.animatorSet.end();
                this.animatorSet.cancel();
                this.animatorSet.removeAllListeners();
                this.animatorSet = null;

                // Start and immediately cancel a 1 ms transform animation on this layout
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{1.0f, 2.0f});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, new float[]{1.0f, 2.0f});
                ObjectAnimator rotation = ObjectAnimator.ofFloat(this, View.ROTATION, new float[]{0.0f, 270.0f});
                ObjectAnimator translationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, new float[]{1.0f, (float) 200});

                // This transform targets this layout itself, not a child, and only runs when an
                // earlier set existed.
                AnimatorSet transform = new AnimatorSet();
                transform.playTogether(scaleX, scaleY, rotation, translationX);
                transform.setDuration((long) 1);
                transform.start();
                transform.cancel();
            }
            // Cleared after the cancel, so setBlurImageList is a no-op until the next start or
            // setImageList.
            this.animHelper = null;
            // Removes every child, so each start begins from an empty layout.
            removeAllViews();
        } catch (Exception exception) {

        }

    }

    public FrameAnimation.AnimationType getCurrentAnimation() {
        return currentAnimation;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAnimRecordListener(AnimRecordListener animRecordListener) {
        this.animRecordListener = animRecordListener;
    }

    /**
     * Replaces the helper's blur list only when a helper exists; the previous list is cleared in
     * place first, so any other holder of that list sees it emptied.
     */
    public void setBlurImageList(ArrayList<String> blurImageList) {
        if (this.animHelper != null) {
            if (this.animHelper.blurImageList != null) {
                this.animHelper.blurImageList.clear();
            }
            this.animHelper.blurImageList = blurImageList;
        }
    }

    public void setCurrentAnimation(FrameAnimation.AnimationType animationType) {
        this.currentAnimation = animationType;
        // Restarts immediately through restart, which also turns blur off.
        restart();
    }

    public void setCurrentDuration(int duration) {
        this.currentDuration = duration;
    }

    /**
     * With no helper yet, one is created using the parent's first child as its ImageView, under
     * the same cast rules as startAnimation; otherwise the existing helper receives the new list.
     * Nothing is started here.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        if (this.animHelper == null) {
            ImageView imageView = (ImageView) ((ViewGroup) getParent()).getChildAt(0);
            this.animHelper = new AnimHelper(this.imageList, imageView, this);
            return;
        }
        this.animHelper.updateImageList(imageList);
    }
}
