/*
 * Shows a count as text and switches its visibility on the sign of that count.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The count shown over a toolbar button; hidden while the count is negative.
 */
public class NumericBadge extends TextView {

    public enum NumToolbarType {
        BADGE
    }

    public NumericBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initButtonUI(NumToolbarType type, int count) {
        setText(String.valueOf(count));
        // A count of 0 shows "0", and the text is set even when the badge is hidden.
        setVisibility(count >= 0 ? VISIBLE : GONE);
    }
}
