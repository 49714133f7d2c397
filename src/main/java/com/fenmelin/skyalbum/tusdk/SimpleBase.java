/*
 * Abstract base for the component examples: subclasses pass a group id and title resource to the
 * constructor and implement showSimple, which may keep its helper in componentHelper.
 */
package com.fenmelin.skyalbum.tusdk;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 组件使用示例 基类
 * 
 */
public abstract class SimpleBase {
	/** 示例分组 */
	public int groupId;
	/** 示例标题ID */
	public int titleResId;

	public SimpleBase(int groupId, int titleResId)

	{
		this.groupId = groupId;
		this.titleResId = titleResId;
	}

	/**
	 * 显示示例
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public abstract void showSimple(Activity activity);

	/** 示例辅助工具 */
	public TuSdkHelperComponent componentHelper;

}
