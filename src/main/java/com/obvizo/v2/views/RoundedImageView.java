/*
 * Clips drawing to a rounded rectangle sized from the view's current dimensions before ImageView
 * draws, so the picture and everything ImageView paints share the corners.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundedImageView extends ImageView {

    private float mRadius;
    private final Path mClip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The corner radius as a share of half the smaller side: 0 keeps square corners, 1 gives a circle. */
    public void setImageRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200x100 view with radius 1 gets corners of 50, which rounds its short sides fully,
        // while a square view becomes a circle.
        float corner = mRadius * Math.min(getWidth(), getHeight()) / 2f;
        // A radius of 0 or less skips clipping.
        if (corner > 0) {
            // The path is reused across draws but rebuilt each time, because the size can change.
            mClip.reset();
            mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, Path.Direction.CW);
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}
