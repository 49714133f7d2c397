package com.fenmelin.skyalbum.base.core;

/**
 * <dl>
 * <dt><b>Title:</b></dt>
 * <dd>生命周期监听接口</dd>
 * </dl>
 */
public interface ICYLifeCycleListener {
	/**
	 * Single callback fired when the owner is destroyed.
	 */
	void onDestroy();
}
