/*
 * Plays slideshows of image files inside ImageAnimFrameLayout. play turns row N of ANIMS into one
 * Slide per photo, chains the slides with playSequentially, and when a pass ends posts a Runnable
 * that starts the same set again. Each Slide runs a quarter-length entrance together with a
 * full-length motion. When a slide starts it claims the next of two holders through the shared
 * turn counter, so each photo enters over the one before it, and that one is hidden and reset once
 * the entrance ends. The cancelled flag gates every restart and end callback.
 */
package animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ZALVATO.PictureVideoSlideshowMusic.widgets.ImageAnimFrameLayout;

import animations.AnimParams;

import listeners.AnimRecordListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the 40 slideshow animations of ImageAnimFrameLayout. Each is an AnimatorSet that shows the
 * photos one after another, each for AnimParams.getDuration() ms: the photo enters over the
 * previous one during the first quarter of that time (ENTRANCES), the previous one leaves (EXITS),
 * and the photo moves slowly until the next one comes (MOTIONS). A pass over all the photos then
 * starts again, until cancelAnimations().
 */
public class AnimHelper {
    /** Blurred copies of the photos, by index; shown by the background view when params are blurred. */
    public ArrayList<String> blurImageList;

    /**
     * play reads this for the number of slides, and each slide reads it again when it starts, so a
     * list swapped mid-pass reaches the slides not yet shown.
     */
    private ArrayList<String> imageList;
    private final ImageView backgroundView;
    private final ImageAnimFrameLayout layout;
    /** The photo enters in one holder while the other holds the previous photo. */
    private final FrameLayout[] holders = new FrameLayout[2];
    /**
     * Counts slide starts across passes and plays and is never reset: an even value puts the
     * incoming photo in holders[0], an odd one in holders[1].
     */
    private int turn = 0;
    /**
     * Checked by the repeat runnable and by the set's end listener; only play clears it.
     */
    private boolean cancelled = false;
    private AnimatorSet animatorSet;
    /**
     * The pending restart, kept so that cancelAnimations can remove it from the layout's queue.
     */
    private Runnable repeat;

    /**
     * Entrances, from where the photo starts: alpha, translation x and y (in layout widths and
     * heights), scale, rotation, rotation about y and about x. It ends at 1, 0, 0, 1, 0, 0, 0.
     */
    private static final float[][] ENTRANCES = {
            {0, 0, 0, 1, 0, 0, 0},      // 0 fade
            {1, 1, 0, 1, 0, 0, 0},      // 1 from the right
            {1, -1, 0, 1, 0, 0, 0},     // 2 from the left
            {1, 0, 1, 1, 0, 0, 0},      // 3 from the bottom
            {1, 0, -1, 1, 0, 0, 0},     // 4 from the top
            {0, 0, 0, 0.2f, 0, 0, 0},   // 5 zoom in
            {0, 0, 0, 2, 0, 0, 0},      // 6 zoom out
            {0, 0, 0, 0.2f, -180, 0, 0}, // 7 rotate in
            {1, 0, 0, 1, 0, 90, 0},     // 8 flip about the vertical axis
            {1, 0, 0, 1, 0, 0, 90},     // 9 flip about the horizontal axis
            {1, -1, -1, 1, 0, 0, 0},    // 10 from the top left
            {1, 1, 1, 1, 0, 0, 0},      // 11 from the bottom right
            {0, 0, 0, 1, 360, 0, 0},    // 12 spin
            {0, 1, 0, 1, 30, 0, 0},     // 13 swing in from the right
    };

    /** How the previous photo leaves during the entrance. */
    private static final int STAY = 0, FADE_OUT = 1, PUSH_OUT = 2, SHRINK_OUT = 3;

    /** How the photo moves while it is shown. */
    private static final int STILL = 0, ZOOM_IN = 1, ZOOM_OUT = 2, PAN_LEFT = 3, PAN_RIGHT = 4, PAN_UP = 5;

    /** The 40 animations: {entrance, motion, exit}; row N is createAnimN. */
    private static final int[][] ANIMS = {
            {0, ZOOM_IN, FADE_OUT}, {1, STILL, PUSH_OUT}, {2, STILL, PUSH_OUT}, {3, STILL, PUSH_OUT},
            {4, STILL, PUSH_OUT}, {5, ZOOM_OUT, FADE_OUT}, {6, ZOOM_IN, FADE_OUT}, {7, STILL, SHRINK_OUT},
            {8, STILL, STAY}, {9, STILL, STAY}, {10, ZOOM_IN, STAY}, {11, ZOOM_OUT, STAY},
            {12, STILL, SHRINK_OUT}, {13, PAN_LEFT, STAY}, {0, PAN_LEFT, FADE_OUT}, {0, PAN_RIGHT, FADE_OUT},
            {1, ZOOM_IN, STAY}, {2, ZOOM_OUT, STAY}, {3, PAN_UP, STAY}, {4, ZOOM_IN, STAY},
            {5, STILL, SHRINK_OUT}, {6, STILL, FADE_OUT}, {7, ZOOM_IN, FADE_OUT}, {8, PAN_LEFT, FADE_OUT},
            {9, PAN_RIGHT, FADE_OUT}, {10, STILL, PUSH_OUT}, {11, STILL, PUSH_OUT}, {12, ZOOM_IN, STAY},
            {13, STILL, FADE_OUT}, {0, ZOOM_OUT, FADE_OUT}, {1, PAN_LEFT, PUSH_OUT}, {2, PAN_RIGHT, PUSH_OUT},
            {3, ZOOM_IN, PUSH_OUT}, {4, ZOOM_OUT, PUSH_OUT}, {5, PAN_UP, STAY}, {6, PAN_LEFT, STAY},
            {7, PAN_RIGHT, STAY}, {8, ZOOM_IN, SHRINK_OUT}, {9, ZOOM_OUT, SHRINK_OUT}, {12, PAN_UP, FADE_OUT},
    };

    /**
     * Used when play receives a null listener, so slides and the set call every callback without
     * null checks.
     */
    private static final AnimRecordListener NO_LISTENER = new AnimRecordListener() {
        public void onTransitionStart() { }
        public void onAnimationEnd(int duration) { }
        public void onTransitionEnd() { }
        public void onAnimationStart() { }
        public void onProgressTick() { }
        public void onRepeat() { }
    };

    /**
     * imageView is the view behind the layout (its parent's first child): it shows the blurred
     * copies. The photos are shown in two holders that this adds to the layout.
     */
    public AnimHelper(ArrayList<String> imageList, ImageView imageView, ImageAnimFrameLayout layout) {
        this.imageList = imageList;
        this.backgroundView = imageView;
        this.layout = layout;
        // Both holders fill the layout and start invisible; show makes one visible for each slide,
        // and bringToFront decides which one draws on top.
        for (int i = 0; i < holders.length; i++) {
            FrameLayout holder = new FrameLayout(layout.getContext());
            ImageView photo = new ImageView(layout.getContext());
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.setVisibility(View.INVISIBLE);
            layout.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holders[i] = holder;
        }
    }

    /** The next pass (or the next start) shows these photos. */
    public void updateImageList(ArrayList<String> list) {
        this.imageList = list;
    }

    /** Stops the animation for good: no callback and no further pass. */
    public void cancelAnimations() {
        // The flag is set first because AnimatorSet.cancel runs the end listeners, and they must
        // already see it.
        cancelled = true;
        if (repeat != null) {
            // A pass that has already ended may have a restart queued, and removing it stops the
            // next pass from starting.
            layout.removeCallbacks(repeat);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Each createAnimN plays row N of ANIMS, so n must stay below the table's 40 rows.
     */
    public AnimatorSet createAnim0(AnimParams params, AnimRecordListener listener) { return play(0, params, listener); }
    public AnimatorSet createAnim1(AnimParams params, AnimRecordListener listener) { return play(1, params, listener); }
    public AnimatorSet createAnim2(AnimParams params, AnimRecordListener listener) { return play(2, params, listener); }
    public AnimatorSet createAnim3(AnimParams params, AnimRecordListener listener) { return play(3, params, listener); }
    public AnimatorSet createAnim4(AnimParams params, AnimRecordListener listener) { return play(4, params, listener); }
    public AnimatorSet createAnim5(AnimParams params, AnimRecordListener listener) { return play(5, params, listener); }
    public AnimatorSet createAnim6(AnimParams params, AnimRecordListener listener) { return play(6, params, listener); }
    public AnimatorSet createAnim7(AnimParams params, AnimRecordListener listener) { return play(7, params, listener); }
    public AnimatorSet createAnim8(AnimParams params, AnimRecordListener listener) { return play(8, params, listener); }
    public AnimatorSet createAnim9(AnimParams params, AnimRecordListener listener) { return play(9, params, listener); }
    public AnimatorSet createAnim10(AnimParams params, AnimRecordListener listener) { return play(10, params, listener); }
    public AnimatorSet createAnim11(AnimParams params, AnimRecordListener listener) { return play(11, params, listener); }
    public AnimatorSet createAnim12(AnimParams params, AnimRecordListener listener) { return play(12, params, listener); }
    public AnimatorSet createAnim13(AnimParams params, AnimRecordListener listener) { return play(13, params, listener); }
    public AnimatorSet createAnim14(AnimParams params, AnimRecordListener listener) { return play(14, params, listener); }
    public AnimatorSet createAnim15(AnimParams params, AnimRecordListener listener) { return play(15, params, listener); }
    public AnimatorSet createAnim16(AnimParams params, AnimRecordListener listener) { return play(16, params, listener); }
    public AnimatorSet createAnim17(AnimParams params, AnimRecordListener listener) { return play(17, params, listener); }
    public AnimatorSet createAnim18(AnimParams params, AnimRecordListener listener) { return play(18, params, listener); }
    public AnimatorSet createAnim19(AnimParams params, AnimRecordListener listener) { return play(19, params, listener); }
    public AnimatorSet createAnim20(AnimParams params, AnimRecordListener listener) { return play(20, params, listener); }
    public AnimatorSet createAnim21(AnimParams params, AnimRecordListener listener) { return play(21, params, listener); }
    public AnimatorSet createAnim22(AnimParams params, AnimRecordListener listener) { return play(22, params, listener); }
    public AnimatorSet createAnim23(AnimParams params, AnimRecordListener listener) { return play(23, params, listener); }
    public AnimatorSet createAnim24(AnimParams params, AnimRecordListener listener) { return play(24, params, listener); }
    public AnimatorSet createAnim25(AnimParams params, AnimRecordListener listener) { return play(25, params, listener); }
    public AnimatorSet createAnim26(AnimParams params, AnimRecordListener listener) { return play(26, params, listener); }
    public AnimatorSet createAnim27(AnimParams params, AnimRecordListener listener) { return play(27, params, listener); }
    public AnimatorSet createAnim28(AnimParams params, AnimRecordListener listener) { return play(28, params, listener); }
    public AnimatorSet createAnim29(AnimParams params, AnimRecordListener listener) { return play(29, params, listener); }
    public AnimatorSet createAnim30(AnimParams params, AnimRecordListener listener) { return play(30, params, listener); }
    public AnimatorSet createAnim31(AnimParams params, AnimRecordListener listener) { return play(31, params, listener); }
    public AnimatorSet createAnim32(AnimParams params, AnimRecordListener listener) { return play(32, params, listener); }
    public AnimatorSet createAnim33(AnimParams params, AnimRecordListener listener) { return play(33, params, listener); }
    public AnimatorSet createAnim34(AnimParams params, AnimRecordListener listener) { return play(34, params, listener); }
    public AnimatorSet createAnim35(AnimParams params, AnimRecordListener listener) { return play(35, params, listener); }
    public AnimatorSet createAnim36(AnimParams params, AnimRecordListener listener) { return play(36, params, listener); }
    public AnimatorSet createAnim37(AnimParams params, AnimRecordListener listener) { return play(37, params, listener); }
    public AnimatorSet createAnim38(AnimParams params, AnimRecordListener listener) { return play(38, params, listener); }
    public AnimatorSet createAnim39(AnimParams params, AnimRecordListener listener) { return play(39, params, listener); }

    /**
     * Builds and starts animation n over the current photos: one slide per photo, in sequence.
     */
    private AnimatorSet play(int n, final AnimParams params, AnimRecordListener recordListener) {
        // Any earlier set is stopped first so two plays never drive the shared holders at once;
        // this also sets cancelled, hence the reset on the next line.
        if (animatorSet != null) {
            cancelAnimations();
        }
        cancelled = false;
        final AnimRecordListener listener = recordListener != null ? recordListener : NO_LISTENER;
        // The number of slides per pass is fixed here: a later updateImageList changes which
        // photos the slides show but not how many slides there are.
        final int count = imageList.size();
        List<Animator> slides = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            slides.add(new Slide(i, ANIMS[n], params, listener).animator);
        }
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(slides);
        // Restarts the same set, with the same Slide objects, instead of building a new one.
        repeat = new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onRepeat();
                    set.start();
                }
            }
        };
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Reports the length of a pass, e.g. 5 photos at 4000 ms give 20000.
                    listener.onAnimationEnd(count * params.getDuration());
                    // Posted to the layout's queue so that the restart runs after this end
                    // callback returns, not inside it.
                    layout.post(repeat);
                }
            }
        });
        animatorSet = set;
        // Called once per play; later passes report onRepeat instead.
        listener.onAnimationStart();
        set.start();
        return set;
    }

    /**
     * One photo: its entrance (a quarter of the duration) together with its motion (the whole
     * duration). The holders are picked when the slide starts, so passes can follow each other.
     */
    private class Slide {
        final AnimatorSet animator = new AnimatorSet();
        final int index;
        final int[] anim;
        final float[] entrance;
        final AnimParams params;
        /**
         * Both are chosen in show and stay null until the slide first starts; out is null when the
         * other holder isn't showing, as on the very first slide.
         */
        FrameLayout in, out;

        Slide(int index, int[] anim, final AnimParams params, final AnimRecordListener listener) {
            this.index = index;
            this.anim = anim;
            this.entrance = ENTRANCES[anim[0]];
            this.params = params;
            ValueAnimator enter = ValueAnimator.ofFloat(0f, 1f);
            // A quarter of the duration by integer division, e.g. 4000 ms gives a 1000 ms entrance
            // and 3 ms gives 0.
            enter.setDuration(params.getDuration() / 4);
            enter.setInterpolator(new DecelerateInterpolator());
            enter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    enter((Float) animation.getAnimatedValue());
                }
            });
            enter.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // show runs first so the holders and the photo are in place before the
                    // listener hears of the new slide.
                    show();
                    listener.onProgressTick();
                    listener.onTransitionStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the entrance the previous holder is hidden and reset, so it can take
                    // the next slide's photo from a clean state.
                    if (out != null && out != in) {
                        out.setVisibility(View.INVISIBLE);
                        reset(out);
                    }
                    listener.onTransitionEnd();
                }
            });
            ValueAnimator motion = ValueAnimator.ofFloat(0f, 1f);
            // Spans the whole duration, so under playSequentially the next slide's entrance begins
            // when this motion ends.
            motion.setDuration(params.getDuration());
            motion.setInterpolator(new LinearInterpolator());
            motion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    move((Float) animation.getAnimatedValue());
                }
            });
            animator.playTogether(enter, motion);
        }

        /** Puts this slide's photo in the next holder, on top, and the blurred copy behind. */
        void show() {
            in = holders[turn % 2];
            // At turn 0 the photo goes into holders[0] while holders[1] leaves, and turn 1 swaps
            // them; turn is bumped at once so the next slide takes the other holder.
            out = holders[(turn + 1) % 2];
            turn++;
            // A holder that was never shown has nothing to leave, so there is no exit.
            if (out.getVisibility() != View.VISIBLE) {
                out = null;
            }
            // With no photos the holders are still assigned, but nothing is loaded or shown.
            if (imageList.isEmpty()) {
                return;
            }
            // The index wraps on the current list, e.g. slide 4 of a list that now holds 3 photos
            // shows photo 1.
            int i = index % imageList.size();
            // The incoming holder starts from the identity transform, whatever it carried before.
            reset(in);
            ((ImageView) in.getChildAt(0)).setImageBitmap(decode(imageList.get(i)));
            // Brought to the front so the incoming photo draws over the leaving one.
            in.bringToFront();
            in.setVisibility(View.VISIBLE);
            // The background changes only when params are blurred and a blurred copy exists at the
            // same index; otherwise it keeps its last image.
            if (params.isBlurred() && blurImageList != null && i < blurImageList.size()) {
                backgroundView.setImageBitmap(decode(blurImageList.get(i)));
            }
            // The start pose is applied at once, so the frame before the first update doesn't show
            // the photo in its final pose.
            enter(0f);
            move(0f);
        }

        void enter(float f) {
            if (in == null) {
                return;
            }
            // Each property moves linearly from the entrance row's value to its rest value as f
            // goes from 0 to 1; e.g. entrance 1 in a 1080 px wide layout has translation x 1 ×
            // 1080 × 0.5 = 540 px at f 0.5, and alpha stays 1 throughout.
            float[] e = entrance;
            float g = 1f - f;
            in.setAlpha(e[0] + (1f - e[0]) * f);
            in.setTranslationX(e[1] * layout.getWidth() * g);
            in.setTranslationY(e[2] * layout.getHeight() * g);
            in.setScaleX(e[3] + (1f - e[3]) * f);
            in.setScaleY(e[3] + (1f - e[3]) * f);
            in.setRotation(e[4] * g);
            in.setRotationY(e[5] * g);
            in.setRotationX(e[6] * g);
            if (out == null || out == in) {
                return;
            }
            switch (anim[2]) {
                case FADE_OUT:
                    out.setAlpha(g);
                    break;
                case PUSH_OUT:
                    // Moves the leaving holder opposite to the incoming offset; with entrance 1 it
                    // ends at minus the width, pushed out to the left while the new photo comes
                    // from the right.
                    out.setTranslationX(-e[1] * layout.getWidth() * f);
                    out.setTranslationY(-e[2] * layout.getHeight() * f);
                    break;
                case SHRINK_OUT:
                    // Shrinks to half size while fading, e.g. scale 0.75 and alpha 0.5 at f 0.5.
                    out.setScaleX(1f - f / 2);
                    out.setScaleY(1f - f / 2);
                    out.setAlpha(g);
                    break;
                // STAY leaves the old photo untouched under the new one until the entrance ends
                // and hides it.
                default:
                    break;
            }
        }

        void move(float f) {
            if (in == null) {
                return;
            }
            // The motion acts on the ImageView inside the holder, so it adds to the holder's
            // entrance transform rather than overwriting it.
            View photo = in.getChildAt(0);
            float scale = 1f;
            // Runs from +0.06 to -0.06 of the layout size: f 0 gives 0.06, f 0.5 gives 0 and f 1
            // gives -0.06, so in a 1000 px wide layout PAN_LEFT moves the photo from +60 px to -60
            // px.
            float shift = 0.06f * (1f - 2f * f);
            // Zeroed on every frame so that only the pan cases offset the photo.
            photo.setTranslationX(0f);
            photo.setTranslationY(0f);
            switch (anim[1]) {
                case ZOOM_IN:
                    // Zooms from 1 to 1.15 over the slide; ZOOM_OUT runs the same range backwards.
                    scale = 1f + 0.15f * f;
                    break;
                case ZOOM_OUT:
                    scale = 1.15f - 0.15f * f;
                    break;
                case PAN_LEFT:
                    scale = 1.15f;
                    photo.setTranslationX(shift * layout.getWidth());
                    break;
                case PAN_RIGHT:
                    scale = 1.15f;
                    photo.setTranslationX(-shift * layout.getWidth());
                    break;
                case PAN_UP:
                    scale = 1.15f;
                    photo.setTranslationY(shift * layout.getHeight());
                    break;
                default:
                    break;
            }
            photo.setScaleX(scale);
            photo.setScaleY(scale);
        }
    }

    private static void reset(View holder) {
        holder.setAlpha(1f);
        holder.setTranslationX(0f);
        holder.setTranslationY(0f);
        holder.setScaleX(1f);
        holder.setScaleY(1f);
        holder.setRotation(0f);
        holder.setRotationX(0f);
        holder.setRotationY(0f);
    }

    /**
     * The photo at about the layout's size (at most twice as large), or null if it can't be read.
     */
    private Bitmap decode(String path) {
        // The first read takes only the image size (inJustDecodeBounds); the second decodes with
        // the sample size chosen from that size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(path, options);
        // Before layout the view has no size, so the screen's size is used instead.
        int width = layout.getWidth() > 0 ? layout.getWidth() : layout.getResources().getDisplayMetrics().widthPixels;
        int height = layout.getHeight() > 0 ? layout.getHeight() : layout.getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        // Doubles the sample while the halved image still covers the target on both axes; e.g. a
        // 4000 × 3000 photo for a 1000 × 700 layout gets 2, then 4 (1000 × 750 still covers), then
        // stops because 500 is below 1000.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // A fresh Options turns the bounds-only flag off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return read(path, options);
    }

    private static Bitmap read(String path, BitmapFactory.Options options) {
        // The stream is closed either way, and a file that is missing or unreadable gives null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
