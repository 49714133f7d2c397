/*
 * Draws and scrolls one picker wheel. Touches go through the GestureDetector: a drag changes
 * mOffset directly, and a fling runs mScroller, whose deltas the mFling runnable feeds into scroll
 * on each animation frame. scroll turns each whole item height of offset into a change of
 * mCurrentItem through setCurrentItem, which notifies the listeners. justify snaps the leftover
 * offset to a whole item when the finger lifts or the fling ends, and onDraw paints the rows
 * around the current item shifted by mOffset.
 */
package com.fenmelin.skyalbum.dialog.pickdate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a WheelAdapter: five rows show, the middle one is the
 * current item (with the label after it). Drag or fling to turn it; it settles on a whole item.
 * A cyclic wheel wraps from the last item to the first. Each change of the current item is told
 * to the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel = "";
    private int mTextSize;
    /** How far the items are moved down from their resting place, in pixels. */
    private float mOffset;
    private int mLastFlingY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            // Each frame moves by the distance covered since the last frame. The fling starts at
            // 0, and onFling resets mLastFlingY to 0 to match.
            boolean more = mScroller.computeScrollOffset();
            scroll(mScroller.getCurrY() - mLastFlingY);
            mLastFlingY = mScroller.getCurrY();
            if (more && !mScroller.isFinished()) {
                postOnAnimation(this);
            } else {
                // The fling has ended, so the leftover offset is snapped here; onTouchEvent skips
                // justify while the scroller is running.
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text size is 18 scaled pixels, and the item height is twice the text size.
        mTextSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the wheel follows the finger from where
                // it is.
                mScroller.forceFinished(true);
                removeCallbacks(mFling);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so negating it moves
                // the items with the finger: dragging down gives a positive offset.
                scroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastFlingY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(mFling);
                return true;
            }
        });
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /** Keeps the current index, moved back onto the last item if the new adapter is shorter. */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // An empty adapter leaves index 0, since max(0, min(i, -1)) is 0. Listeners are not told
        // of this clamp. requestLayout is needed because the widest item sets the measured width.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setTextSize(int pixels) {
        mTextSize = pixels;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // The cyclic wrap also handles negatives: -1 with 12 items becomes 11, and 12 becomes 0. A
        // non-cyclic wheel clamps the index to its ends instead.
        index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // The loop runs over a copy, so a listener that adds listeners does not disturb it.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int itemHeight() {
        return mTextSize * 2;
    }

    private void scroll(float dy) {
        int h = itemHeight(), count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        mOffset += dy;
        // Division truncates toward zero: with an item height of 36 and an offset of 80, steps is
        // 2, the current item goes from 10 to 8, and 8 pixels of offset remain. A positive offset
        // means the items moved down, so an earlier item comes to the middle.
        int steps = (int) (mOffset / h);
        if (steps != 0) {
            setCurrentItem(mCurrentItem - steps);
            mOffset -= steps * h;
        }
        // A non-cyclic wheel can't be pulled past its first or last item, so the offset that would
        // show empty space is dropped.
        if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0))) {
            mOffset = 0;
        }
        invalidate();
    }

    /** Settles on the nearest whole item. */
    private void justify() {
        int h = itemHeight();
        // An offset beyond half an item is carried to a full item, so scroll takes one step. With
        // a height of 36 and an offset of 20, it scrolls by 16 to reach 36, which selects the
        // previous item with offset 0. A smaller offset scrolls back to 0.
        scroll(mOffset > h / 2f ? h - mOffset : mOffset < -h / 2f ? -h - mOffset : -mOffset);
    }

    private String itemText(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // Rows past either end of a non-cyclic wheel return null and are left blank by onDraw.
        if (count == 0 || (!mCyclic && (index < 0 || index >= count))) {
            return null;
        }
        return mAdapter.getItem((index % count + count) % count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width allows for the widest item, the label and two spare characters, at three
        // quarters of the text size each. Text size 57 with "12" and a one-character label gives 5
        // * 57 * 3 / 4 = 213 pixels. The height fits five rows.
        int chars = (mAdapter == null ? 2 : mAdapter.getMaximumLength()) + mLabel.length() + 2;
        setMeasuredDimension(resolveSize(chars * mTextSize * 3 / 4, widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float center = getHeight() / 2f;
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, mPaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, mPaint);
        // Seven rows, from -3 to 3, are drawn so that rows partly scrolled into view beyond the
        // five visible ones are filled.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            String text = itemText(mCurrentItem + i);
            if (text != null) {
                mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // Only the middle row gets the label. Adding a third of the text size to the row
                // centre places the baseline so the text sits roughly centred on the row.
                canvas.drawText(i == 0 ? text + mLabel : text, getWidth() / 2f, center + i * h + mOffset + mTextSize / 3f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return super.onTouchEvent(event);
        }
        // Keeps the parent from taking over the touch stream while the wheel is dragged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGesture.onTouchEvent(event);
        int action = event.getActionMasked();
        // The gesture detector runs first, so a fling on ACTION_UP has already started the
        // scroller. justify runs here only when no fling is running; otherwise mFling snaps the
        // wheel at its end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }
}
