/*
 * Base for camera samples: holds a group id and a title resource id, both set at construction.
 */
package com.fenmelin.skyalbum.tutu;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class SimpleBase {

    // 功能所属分组
    public int groupId;

    // 功能标题资源ID
    public int titleResId;


    // 可用于组件展示
    public TuSdkHelperComponent componentHelper;


    /**
     * 功能基类初始化方法
     *
     * @param groupId 功能所属分组
     * @param titleResId 功能标题资源ID
     */
    public SimpleBase( int groupId, int titleResId){
        this.groupId = groupId;
        this.titleResId = titleResId;
    }


    /**
     * Each subclass opens its sample from the given activity here.
     */
    abstract public void showSimple(Activity activity);
}
