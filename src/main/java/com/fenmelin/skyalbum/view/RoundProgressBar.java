/*
 * Draws a circular progress ring: a full white ring with a red arc over it whose sweep is
 * progress/max of a full turn. The setters are synchronized with onDraw and use postInvalidate, so
 * they can be called off the UI thread.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public synchronized void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..mMax, using the max in effect at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the outer edge of the ring stays inside the view.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.WHITE);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.RED);
        if (mMax > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise: 25 of 100 gives 90 degrees. A
            // max of 0 or less draws only the white ring, which avoids a division by zero.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        }
    }
}
