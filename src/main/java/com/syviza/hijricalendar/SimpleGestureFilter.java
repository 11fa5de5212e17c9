/*
 * Routes an activity's touch events through a GestureDetector that calls back into this listener,
 * and reports each fling or double tap to the SimpleGestureListener given at construction. A fling
 * counts as a swipe only when its larger axis moved at least SWIPE_MIN_DISTANCE pixels, and the
 * dominant axis picks the direction.
 */
package com.syviza.hijricalendar;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events an activity hands on into swipes in four directions and double taps.
 * A movement shorter than SWIPE_MIN_DISTANCE pixels is no swipe.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    public static final int SWIPE_UP = 3;
    public static final int SWIPE_DOWN = 4;
    private static final int SWIPE_MIN_DISTANCE = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        // The detector calls back into this object, so flings and double taps are seen only for
        // events the activity passes to onTouchEvent.
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With no starting event there is nothing to measure, so the fling is ignored.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The check uses the longer axis, so a move of dx -50, dy 0 is dropped, while dx -400
        // passes and becomes SWIPE_LEFT below.
        if (Math.max(Math.abs(dx), Math.abs(dy)) < SWIPE_MIN_DISTANCE) {
            return false;
        }
        // Equal horizontal and vertical distances fall to the vertical branch.
        if (Math.abs(dx) > Math.abs(dy)) {
            listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        } else {
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
