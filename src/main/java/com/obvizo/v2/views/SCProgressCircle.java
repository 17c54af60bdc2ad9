/*
 * Draws a filled disc, a stroked ring around it and, while spinning, a quarter arc whose start
 * advances each frame. spin posts a runnable that moves the angle on, redraws and posts itself
 * again every 16 ms until stopSpinning removes it; initUI must set the colours and thickness
 * first, or the paints keep their defaults.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A disc inside a ring and, while spinning, an arc turning around the ring.
 */
public class SCProgressCircle extends View {

    private static final int ARC_SWEEP = 90;
    private static final int STEP = 6;
    private static final long FRAME_MS = 16;

    private final Paint mSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private boolean mSpinning;
    private int mAngle;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // 6 degrees every 16 ms gives a full turn in 60 frames, about 0.96 s, and the modulo
            // keeps the angle in 0..354.
            mAngle = (mAngle + STEP) % 360;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public SCProgressCircle(Context context) {
        super(context);
    }

    public SCProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The disc's colour, the ring's, the arc's, and the ring's thickness in pixels. */
    public void initUI(int smallCircleColor, int largeCircleColor, int foregroundColor, int thickness) {
        mSmallPaint.setColor(smallCircleColor);
        mLargePaint.setColor(largeCircleColor);
        mLargePaint.setStyle(Paint.Style.STROKE);
        mLargePaint.setStrokeWidth(thickness);
        mArcPaint.setColor(foregroundColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(thickness);
        invalidate();
    }

    public void spin() {
        // The guard prevents a second post, which would run two loops and double the speed.
        if (!mSpinning) {
            mSpinning = true;
            post(mTurn);
        }
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    public void stopSpinning() {
        // The angle is kept, so the next spin resumes where this one stopped, and invalidate
        // redraws without the arc.
        mSpinning = false;
        removeCallbacks(mTurn);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mLargePaint.getStrokeWidth() / 2f;
        // Insetting by half the stroke keeps the ring's stroke inside the view: a 100-pixel view
        // with thickness 10 gives a ring from 5 to 95 with radius 45.
        mRing.set(half, half, getWidth() - half, getHeight() - half);
        // The disc's radius is the ring's minus half the stroke, so the disc reaches the stroke's
        // inner edge: 45 - 5 = 40.
        canvas.drawCircle(mRing.centerX(), mRing.centerY(), Math.min(mRing.width(), mRing.height()) / 2f - half, mSmallPaint);
        canvas.drawOval(mRing, mLargePaint);
        if (mSpinning) {
            // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 starts the arc
            // at 12 o'clock when the angle is 0.
            canvas.drawArc(mRing, mAngle - 90, ARC_SWEEP, false, mArcPaint);
        }
    }
}
