/*
 * Adapts the countdown base class to two optional listener interfaces. Each tick and the finish
 * callback are passed on to whichever listener is set, and nothing happens when none is.
 */
package com.fenmelin.skyalbum.utils;

/**
 * 计时器,按设置的间隔回调onTick,结束时回调onFinish
 */
public class TimeCounter extends MyCountDownTimer {
	
	
	public interface OnTickListener{
		void onTick();
	}
	public interface OnFinishListener{
		void onFinish();
	}
	
	private OnTickListener tickListener;
	private OnFinishListener listener;
	/**
	 * 间隔时间,单位毫秒
	 */
	public static final int TICKTIME = 1000;
	
	public void setOnTickListener(OnTickListener tickListener) {
		this.tickListener = tickListener;
	}
	
	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 构造参数为总时间,循环时间间隔单位为毫秒
	 * 
	 * @param totalTimes
	 * @param loopTimes
	 */
	public TimeCounter(long totalTimes, long loopTimes) {
		super(totalTimes, loopTimes);
	}
	
	/**
	 * The remaining time and percent are dropped, so listeners learn only that a tick happened and
	 * must keep their own count if they need one.
	 */
	@Override
	public void onTick(long millisUntilFinished, int percent) {
		if(tickListener!=null){
			tickListener.onTick();
		}
	}
	
	@Override
	public void onFinish() {
		if(listener!=null){
			listener.onFinish();
		}
	}
	
	
}
