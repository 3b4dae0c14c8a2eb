package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Stand-in for shts' StoriesProgressView (jp.shts.android:storiesprogressview, not served here),
 * under its real names: one progress bar per story, side by side. The running bar fills over the
 * story duration; then the next story starts (onNext), or after the last one onComplete comes.
 * skip() ends the running story at once, reverse() goes back one story (onPrev) or restarts the
 * first, pause() and resume() hold and continue the running bar.
 */
public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final ArrayList<ProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000;
    private StoriesListener storiesListener;
    private ValueAnimator animator;
    private int current = -1;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        removeAllViews();
        bars.clear();
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    /**
     * Milliseconds per story.
     */
    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        startStories(0);
    }

    /**
     * Fills the bars before from and runs story from. With no stories this does nothing.
     */
    public void startStories(int from) {
        // An out-of-range from returns here, and so does any from when there are no stories; the
        // library indexes its bar list directly and throws instead.
        if (from < 0 || from >= bars.size()) {
            return;
        }
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? MAX : 0);
        }
        run(from);
    }

    /**
     * Ends the running story now, as if its time were up.
     */
    public void skip() {
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * Empties the running bar and goes back one story; on the first story it starts it again.
     */
    public void reverse() {
        if (current < 0) {
            return;
        }
        stop();
        bars.get(current).setProgress(0);
        // Going back from the first story restarts it without calling onPrev; the library calls
        // onPrev on every reverse, this case included.
        if (current == 0) {
            run(0);
            return;
        }
        current--;
        bars.get(current).setProgress(0);
        run(current);
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * Stops the bars and forgets the listener.
     */
    public void destroy() {
        stop();
        storiesListener = null;
    }

    private void run(final int index) {
        stop();
        current = index;
        final ProgressBar bar = bars.get(index);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(storyDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                bar.setProgress(MAX);
                if (index + 1 < bars.size()) {
                    run(index + 1);
                    if (storiesListener != null) {
                        storiesListener.onNext();
                    }
                } else if (storiesListener != null) {
                    storiesListener.onComplete();
                }
            }
        });
        animator.start();
    }

    /**
     * Cancels the running bar without telling the listener.
     */
    private void stop() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }
}
