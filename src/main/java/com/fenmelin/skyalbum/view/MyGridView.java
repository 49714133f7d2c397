package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that reports the full height of its cells (for use inside a ScrollView or a list
 * row), and tells a listener when a touch ends on blank space outside every cell.
 */
public class MyGridView extends GridView {

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    private OnTouchBlankPositionListener mTouchBlankListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchBlankListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            super.onTouchEvent(event);
            mTouchBlankListener.onTouchBlank(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
