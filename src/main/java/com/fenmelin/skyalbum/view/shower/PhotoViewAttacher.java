/*
 * Implements zoom, pan, fling, rotation and taps for an ImageView by driving its image matrix.
 * ScaleDragDetector reports drags, flings and pinches to this class, and the platform
 * GestureDetector reports single, double and long taps. Each change edits mSuppMatrix and then
 * calls apply(), which combines it with mBaseMatrix, centres the picture or makes it fill the view
 * edge to edge, and hands the result to the view. The base matrix needs a drawable and a measured
 * size, so it is recomputed on update() and whenever the view's size changes.
 */
package com.fenmelin.skyalbum.view.shower;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.fenmelin.skyalbum.view.shower.gestures.GestureDetector;
import com.fenmelin.skyalbum.view.shower.gestures.OnGestureListener;

/**
 * The zoom, pan, rotate and tap handling of a PhotoView. The picture is drawn through a base
 * matrix (its fit in the view) followed by the user's matrix (scale, rotation, pan); the result is
 * kept inside the view, or centred where it is smaller. Scale stays within minimum..maximum; a
 * double tap steps minimum, medium, maximum. While the picture is at its left or right edge a
 * sideways drag is left to the parent (e.g. a ViewPager).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    /**
     * mBaseMatrix fits the drawable to the view, mSuppMatrix holds the user's zoom, rotation and
     * pan, and displayRect() rebuilds mDrawMatrix from the two.
     */
    private final Matrix mBaseMatrix = new Matrix(), mSuppMatrix = new Matrix(), mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private final OverScroller mScroller;
    private float mMinScale = 1f, mMidScale = 1.75f, mMaxScale = 3f, mRotation;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnViewTapListener mViewTapListener;
    /**
     * The scroller position already applied during a fling, so each frame translates only by the
     * change since the previous one.
     */
    private int mFlingX, mFlingY;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        Context context = imageView.getContext();
        // Takes over the view's touch listener, replacing any set earlier.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScroller = new OverScroller(context);
        mScaleDragDetector = new ScaleDragDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles through the three levels about the tapped point. With the defaults, a
                // scale of 1 goes to 1.75, 2 goes to 3, and 3 or more goes back to 1.
                setScale(scale < mMidScale ? mMidScale : scale < mMaxScale ? mMaxScale : mMinScale, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Sends long presses to the view's own OnLongClickListener.
                mImageView.performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setMinimumScale(float scale) {
        mMinScale = scale;
    }

    public void setMediumScale(float scale) {
        mMidScale = scale;
    }

    public void setMaximumScale(float scale) {
        mMaxScale = scale;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Ignores null and MATRIX, since this class owns the matrix; any other type refits the
        // picture and clears the user's changes.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            mScaleType = scaleType;
            update();
        }
    }

    /** The user's scale on top of the base fit. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // The hypot of the x-scale and y-skew entries gives the scale even when the picture is
        // rotated: a scale of 2 turned 90 degrees has entries 0 and 2 and still yields 2.
        return (float) Math.hypot(mValues[Matrix.MSCALE_X], mValues[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale, boolean animate) {
        setScale(scale, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f, animate);
    }

    private void setScale(float scale, final float focusX, final float focusY, boolean animate) {
        if (animate) {
            // Animates from the current scale to the target over 200 ms; each frame applies its
            // value through the non-animated branch.
            ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setScale((Float) animation.getAnimatedValue(), focusX, focusY, false);
                }
            });
            animator.start();
        } else {
            // Scaling by target over current lands exactly on the target: going from 1.5 to 3 is a
            // factor of 2 about the focus point.
            float factor = scale / getScale();
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
            apply();
        }
    }

    /** Turns the picture clockwise about the view's centre. */
    public void setRotationBy(float degrees) {
        // Java's remainder keeps the sign, so turning by -90 from 0 leaves -90, not 270.
        mRotation = (mRotation + degrees) % 360;
        mSuppMatrix.postRotate(degrees % 360, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
        apply();
    }

    /** The clockwise rotation, in degrees, since the picture was set. */
    public float getRotationDegree() {
        return mRotation;
    }

    /** Called when the picture changes: recomputes the fit and clears zoom, pan and rotation. */
    public void update() {
        mSuppMatrix.reset();
        mRotation = 0;
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = mImageView.getDrawable();
        int w = mImageView.getWidth(), h = mImageView.getHeight();
        // Does nothing without a drawable of known size or before layout gives the view a size;
        // onLayoutChange calls this again once the size is set.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || w == 0 || h == 0) {
            return;
        }
        mBaseMatrix.reset();
        if (mScaleType == ImageView.ScaleType.CENTER) {
            // CENTER keeps the picture at its intrinsic size, centred: a 400 px wide image in a
            // 1000 px view starts at x 300.
            mBaseMatrix.postTranslate((w - d.getIntrinsicWidth()) / 2f, (h - d.getIntrinsicHeight()) / 2f);
        } else {
            // Other types fit the whole picture inside the view and keep its aspect: a 2000 by
            // 1000 image in a 1000 by 1000 view becomes 1000 by 500 with its top at 250.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private RectF displayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        // Returns the shared mRect, mapped from the drawable's bounds into view pixels; the next
        // call overwrites it.
        return mRect;
    }

    /** Keeps the picture inside the view (centred where smaller), then shows it. */
    private void apply() {
        RectF r = displayRect();
        if (r == null) {
            return;
        }
        int w = mImageView.getWidth(), h = mImageView.getHeight();
        // A picture narrower than the view is centred: width 800 in 1000 with left 50 gives dx 50.
        // A wider one has any gap at its left or right edge closed: left 20 gives -20, right 900
        // gives 100. Otherwise dx is 0. The same rule applies vertically.
        float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
        float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
        mSuppMatrix.postTranslate(dx, dy);
        // Rebuilds mDrawMatrix so it includes the correction just made before the view receives
        // it.
        displayRect();
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes refit the picture, and the user's zoom and pan are kept on top of the
        // new fit.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mImageView.getDrawable() == null) {
            // Without a drawable the touch is not consumed, so other handlers can receive it.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Keeps the parent, for example a ViewPager, from taking the gesture; onDrag
                // releases this again at the picture's edges.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            mScroller.forceFinished(true);
        }
        mScaleDragDetector.onTouchEvent(ev);
        mTapDetector.onTouchEvent(ev);
        // Consumes the whole gesture so later move and up events keep arriving here.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mScaleDragDetector.isScaling()) {
            // Ignores drags while a pinch is in progress; only onScale moves the picture then.
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        apply();
        RectF r = displayRect();
        ViewParent parent = mImageView.getParent();
        // At the left edge (within 1 px) while dragging right, or at the right edge while dragging
        // left, the parent may intercept again, so a pager can change pages.
        if (parent != null && ((dx >= 1f && r.left >= -1f) || (dx <= -1f && r.right <= mImageView.getWidth() + 1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF r = displayRect();
        if (r == null) {
            return;
        }
        // The scroller counts position as how far the picture is shifted left and up, from 0 to
        // its overhang: a 1500 px wide picture in a 1000 px view ranges over 0..500. The velocity
        // arrives already reversed to match.
        mFlingX = Math.round(-r.left);
        mFlingY = Math.round(-r.top);
        mScroller.fling(mFlingX, mFlingY, Math.round(velocityX), Math.round(velocityY),
                0, Math.max(0, Math.round(r.width() - mImageView.getWidth())),
                0, Math.max(0, Math.round(r.height() - mImageView.getHeight())));
        mImageView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (mScroller.computeScrollOffset()) {
                    // Moves by the difference between the previous and current scroller positions:
                    // going from 100 to 130 translates by -30, which shifts the picture left.
                    mSuppMatrix.postTranslate(mFlingX - mScroller.getCurrX(), mFlingY - mScroller.getCurrY());
                    apply();
                    mFlingX = mScroller.getCurrX();
                    mFlingY = mScroller.getCurrY();
                    // Reposts itself every animation frame until the scroller finishes or a new
                    // touch stops it.
                    mImageView.postOnAnimation(this);
                }
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed only below the maximum, and zooming out only above the minimum. A
        // single step can pass the limit: 2.9 times 1.1 gives 3.19 against a maximum of 3.
        if ((scale < mMaxScale || scaleFactor < 1f) && (scale > mMinScale || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            apply();
        }
    }

    /** Turns touches into drags, flings (velocity reversed, as a scroller wants it) and pinch scales. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector mScale;
        private final float mTouchSlop, mMinFling;
        private OnGestureListener mListener;
        private VelocityTracker mVelocity;
        private float mLastX, mLastY;
        private boolean mDragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration config = ViewConfiguration.get(context);
            mTouchSlop = config.getScaledTouchSlop();
            mMinFling = config.getScaledMinimumFlingVelocity();
            mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Drops non-finite factors before they can reach the matrix.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return mScale.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The pinch detector sees each event first, so isScaling() is current when onDrag
            // runs.
            mScale.onTouchEvent(ev);
            // On POINTER_UP the lifting finger is left out, so the centroid already matches the
            // remaining fingers; pointers at (100,100) and (300,100) give (200,100). count stays
            // at least 1 because that event always has another pointer.
            int action = ev.getActionMasked(), skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float x = 0, y = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    x += ev.getX(i);
                    y += ev.getY(i);
                    count++;
                }
            }
            x /= count;
            y /= count;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mVelocity = VelocityTracker.obtain();
                    mVelocity.addMovement(ev);
                    mDragging = false;
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Resetting the last point when the finger count changes keeps the centroid's
                    // jump from being read as a drag.
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastX, dy = y - mLastY;
                    if (!mDragging) {
                        // Until a drag starts, mLast is not updated, so the slop is measured from
                        // the down point or the last finger change.
                        mDragging = Math.hypot(dx, dy) >= mTouchSlop;
                    }
                    if (mDragging) {
                        mListener.onDrag(dx, dy);
                        mLastX = x;
                        mLastY = y;
                        if (mVelocity != null) {
                            mVelocity.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging && mVelocity != null) {
                        mVelocity.addMovement(ev);
                        // Velocity is in pixels per second. A fling needs either axis at or above
                        // the minimum and is sent reversed for the scroller.
                        mVelocity.computeCurrentVelocity(1000);
                        float vx = mVelocity.getXVelocity(), vy = mVelocity.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinFling) {
                            mListener.onFling(mLastX, mLastY, -vx, -vy);
                        }
                    }
                    // falls through
                case MotionEvent.ACTION_CANCEL:
                    // Reached from both up and cancel, so the tracker is released when the gesture
                    // ends.
                    if (mVelocity != null) {
                        mVelocity.recycle();
                        mVelocity = null;
                    }
                    break;
            }
            return true;
        }
    }
}
