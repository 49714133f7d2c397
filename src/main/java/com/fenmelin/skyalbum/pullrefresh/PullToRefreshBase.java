package com.fenmelin.skyalbum.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view T between a header and a footer. Pulled down at its top (when pull refresh
 * is enabled) or up at its end (when pull load is enabled), the header or footer grows with the
 * drag; released past its full height it stays, showing "loading", and the listener's
 * onPullDownToRefresh / onPullUpToRefresh runs until onPullDownRefreshComplete /
 * onPullUpRefreshComplete. Subclasses say when T is at its top or end; scroll load (loading when
 * T is scrolled to its end) is for subclasses that support it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final LoadingLayout mHeader, mFooter;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true, mPullLoadEnabled, mScrollLoadEnabled;
    private float mDownY;
    /** 1 while pulling the header, -1 while pulling the footer, else 0. */
    private int mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新");
        mFooter = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        mRefreshableView = createRefreshableView(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        mHeader.setState(ILoadingLayout.State.RESET);
    }

    public void onPullUpRefreshComplete() {
        mFooter.setState(ILoadingLayout.State.RESET);
    }

    /** Runs the listener's load-more, as a released pull-up does. */
    protected void startLoading() {
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == 0) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown() && !mHeader.isRefreshing()) {
                mPulling = 1;
            } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp() && !mFooter.isRefreshing()) {
                mPulling = -1;
            }
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0) {
            return false;
        }
        LoadingLayout layout = mPulling > 0 ? mHeader : mFooter;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.onPull(Math.max(0, (ev.getY() - mDownY) * mPulling / 2) / layout.getContentSize());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    layout.setState(ILoadingLayout.State.REFRESHING);
                    if (mRefreshListener != null) {
                        if (mPulling > 0) {
                            mRefreshListener.onPullDownToRefresh(this);
                        } else {
                            mRefreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    layout.setState(ILoadingLayout.State.RESET);
                }
                mPulling = 0;
                break;
        }
        return true;
    }

    /**
     * A one-line loading indicator whose height follows its state: zero at rest, the pulled
     * distance while pulled, its full content size while refreshing or showing "no more data".
     */
    public static class LoadingLayout extends TextView implements ILoadingLayout {
        private final String mPullText, mReleaseText;
        private State mState = State.NONE;

        public LoadingLayout(Context context, String pullText, String releaseText) {
            super(context);
            mPullText = pullText;
            mReleaseText = releaseText;
            setGravity(Gravity.CENTER);
            setText(pullText);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        }

        @Override
        public State getState() {
            return mState;
        }

        public boolean isRefreshing() {
            return mState == State.REFRESHING;
        }

        /** scale is the pulled distance over the content size; 1 or more means "release to refresh". */
        @Override
        public void onPull(float scale) {
            setState(scale >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
            resize((int) (scale * getContentSize()));
        }

        @Override
        public void setState(State state) {
            mState = state;
            switch (state) {
                case RELEASE_TO_REFRESH:
                    setText(mReleaseText);
                    break;
                case REFRESHING:
                case LOADING:
                    setText("正在加载...");
                    resize(getContentSize());
                    break;
                case NO_MORE_DATA:
                    setText("没有更多数据");
                    resize(getContentSize());
                    break;
                case PULL_TO_REFRESH:
                    setText(mPullText);
                    break;
                default:
                    setText(mPullText);
                    resize(0);
            }
        }

        @Override
        public int getContentSize() {
            return (int) (50 * getResources().getDisplayMetrics().density);
        }

        private void resize(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
