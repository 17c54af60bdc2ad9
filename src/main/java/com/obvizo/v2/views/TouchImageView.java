/*
 * An image view that forwards taps and long presses to a single ImageTouchListener, which
 * setListener installs on the view's own click and long-click hooks. refresh puts the scale type
 * back to fit-centre and redraws.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-screen picture that reports taps and long presses to its listener.
 */
public class TouchImageView extends ImageView {

    public interface ImageTouchListener {
        public void setOnLongPress();

        public void setOnClick();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final ImageTouchListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setOnClick();
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.setOnLongPress();
                // Returning true consumes the long press, so the click listener is not also fired
                // when the finger lifts.
                return true;
            }
        });
    }

    /** Shows the picture whole again, centred in the view. */
    public void refresh() {
        setScaleType(ScaleType.FIT_CENTER);
        invalidate();
    }
}
