/*
 * Wraps a ScrollView in the pull-to-refresh base, allowing a pull down at the very top and a pull
 * up once the bottom of the content is in view.
 */
package com.fenmelin.skyalbum.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View child = mRefreshableView.getChildAt(0);
        // With no child there is nothing to scroll, so a pull is allowed. Otherwise it is ready
        // when the visible bottom reaches the child's height; for example, a child of 2000, a view
        // of 800 and a scrollY of 1200 give exactly 2000, which passes.
        return child == null || mRefreshableView.getScrollY() + mRefreshableView.getHeight() >= child.getHeight();
    }
}
