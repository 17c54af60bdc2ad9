/*
 * Only measuring is overridden; each setter requests a new layout, so the next measure pass
 * applies the option.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its picture's proportions. It takes the width it is given; when
 * it may not stretch, a narrower picture keeps its own width, but no less than the minimum width.
 */
public class AspectRatioImageView extends ImageView {

    private boolean mAllowStretch = true;
    private int mMinWidth;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAllowStretch(boolean allowStretch) {
        mAllowStretch = allowStretch;
        requestLayout();
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable picture = getDrawable();
        // Without a drawable, or with one that has no intrinsic size such as a plain colour, the
        // ImageView measures itself as usual.
        if (picture == null || picture.getIntrinsicWidth() <= 0 || picture.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The mode of the width spec is ignored, and the height spec is never read.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!mAllowStretch) {
            // A spec of 1080, a picture 400 wide and a minimum of 600 give min(1080, 600) = 600.
            width = Math.min(width, Math.max(picture.getIntrinsicWidth(), mMinWidth));
        }
        // Integer division truncates: a width of 600 with a 400x300 picture gives a height of 450.
        setMeasuredDimension(width, width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth());
    }
}
