/*
 * Contract for a pull-to-refresh loading view: the owner reports pull progress as a scale through
 * onPull, moves it through the State values, and reads its content size.
 */
package com.fenmelin.skyalbum.pullrefresh;

public interface ILoadingLayout
{

    public enum State
    {
        /**
         * 初始状态.
         */
        NONE,
        /**
         * 松开 重置状态.
         */
        RESET,
        /**
         * 下拉 拉加载更多 .
         */
        PULL_TO_REFRESH,
        /**
         * 释放刷新数据.
         */
        RELEASE_TO_REFRESH,
        /**
         * 正在加载.
         */
        REFRESHING,
        @Deprecated
        LOADING,

		/**
		 * 没有更多数数据
		 */
		NO_MORE_DATA
    }

    public State getState();
    
    public void onPull(float scale);

    public void setState(State state);

    public int getContentSize();
}
