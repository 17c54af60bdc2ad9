/*
 * Reports each measured height to the listener right after the normal TextView measure, together
 * with the view's id, so one listener can tell several views apart.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells its listener its height each time it is measured.
 */
public class MeasurableTextView extends TextView {

    /** Told the measured height and the id of the view measured. */
    public interface OnMeasureListener {
        public void onMeasuredHeight(int measuredHeight, int viewId);
    }

    private OnMeasureListener mListener;

    public MeasurableTextView(Context context) {
        super(context);
    }

    public MeasurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getMeasuredHeight holds this pass's height; a parent
        // may measure more than once per layout, and the listener hears each pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mListener != null) {
            // getId is NO_ID when the view has no id.
            mListener.onMeasuredHeight(getMeasuredHeight(), getId());
        }
    }
}
