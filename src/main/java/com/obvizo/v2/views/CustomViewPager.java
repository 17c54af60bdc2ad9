/*
 * Runs every touch event through a GestureDetector before the normal pager dispatch, so the
 * listener hears taps, drags and flings even when the pager or a page consumes them. The callbacks
 * are skipped while no listener is set.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A pager that also reports taps, scrolls and flings on its pages to its listener.
 */
public class CustomViewPager extends ViewPager {

    public interface OnPagerListener {
        public void onPagerClick();

        public void onScroll(float dX);

        public void onFling(float velocityX);
    }

    private OnPagerListener mListener;
    private final GestureDetector mGestures;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    mListener.onPagerClick();
                }
                // The detector's result is ignored in dispatchTouchEvent, so returning true does
                // not stop the pager from handling the same events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mListener != null) {
                    // distanceX is the previous x minus the current one, so a finger moving left
                    // gives a positive value.
                    mListener.onScroll(distanceX);
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener != null) {
                    // velocityX is in pixels per second and is negative for a fling to the left.
                    mListener.onFling(velocityX);
                }
                return false;
            }
        });
    }

    public void setOnPagerListener(OnPagerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees the event first, and the pager's own handling then runs unchanged.
        mGestures.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
