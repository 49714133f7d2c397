/*
 * Draws a circular progress indicator: setProgress or resetCount stores a sweep in degrees and
 * redraws, and onDraw strokes a translucent full oval and then a white arc of that sweep starting
 * at the top.
 */
package com.fenmelin.skyalbum.view.shower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading wheel: an arc of progress degrees (0 to 360) drawn over a faint rim.
 */
public class ProgressWheel extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 3 dp turned into pixels, so it is 9 px at density 3.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void resetCount() {
        mProgress = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the whole line inside the view; a 9 px
        // stroke in a 100 px view gives an oval from 4.5 to 95.5.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(0x44FFFFFF);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.WHITE);
        // Starting at -90 degrees puts the start at twelve o'clock, and the positive sweep runs
        // clockwise, so a progress of 90 fills the top-right quarter.
        canvas.drawArc(mOval, -90, mProgress, false, mPaint);
    }
}
