package utils;

import android.view.MotionEvent;
import android.view.View;

import listeners.TouchCallback;

/**
 * Lets the finger drag the view it is set on; the callback, if any, is told on the first touch.
 */
public class MoveTouchListener implements View.OnTouchListener {
    private TouchCallback callback;
    private float offsetX;
    private float offsetY;

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                if (callback != null) {
                    callback.onTouch(view);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                return true;
            default:
                return true;
        }
    }
}
