/*
 * Static callbacks that mostly just log, plus a few that change shared navigation state: BackType
 * in UnityVar, tab and player fields in Constants, and a focus flag. UnityView_FocusType reports
 * that flag and, when it is false, passes "-4" to Untiy.Scene_Controlui. The first-open and
 * find-tab handlers reset the tab index and BackType to 0 and query scene state through
 * ARActivity.instance. The upload handler posts a message to that instance's handler, so the
 * instance must be set before any of these run.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Context;
import android.os.Message;

import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.LogUtils;

public class UnityControlUI
{
    public static final String TAG = "UnityControlUI===";

    public static void UnityViewDisplayAll()
    {
        LogUtils.e(TAG, "显示主场景下所有UI");
    }

    public static void UnityViewHideIndex()
    {
    }

    /**
     * 隐藏全部UI
     */
    public static void UnityViewHideAll()
    {
        LogUtils.e(TAG, "隐藏全部UI");
    }

    /**
     * 点击扫描
     * 记录一下
     */
    public static void UnityViewShowScan()
    {
        // BackType becomes 4 while scanning. Closing the scan, first open, the find tab and upload
        // success set it back to 0.
        UnityVar.BackType = 4;
        LogUtils.e(TAG, "扫描场景UI，关闭所有UI，然后打开场景下UI");
        UnityViewHideIndex();
    }

    /**
     * 退出扫描场景UI，关闭扫描场景UI，打开发现页面UI
     */
    public static void UnityViewCloseScan()
    {
        UnityVar.BackType = 0;
        LogUtils.e(TAG, "退出扫描场景UI，关闭扫描场景UI，打开发现页面UI");
        UnityViewDisplayAll();
    }

    public static void UnityViewHideBtn()
    {
        LogUtils.e(TAG, "只显示底部Tab");
    }

    public static void UnityViewHideCallBtn()
    {
        LogUtils.e(TAG, "关闭收集");
    }

    /**
     * 按钮是否可触发事件
     */
    public static boolean UnityViewFocus = true;

    public static void UnityView_UnFocus()
    {
        LogUtils.e(TAG, "不关闭按钮，但是禁止所有按钮触发事件");
        UnityViewFocus = false;
    }

    public static void UnityView_Focus()
    {
        LogUtils.e(TAG, "恢复焦点事件");
        UnityViewFocus = true;
    }

    /**
     * 获取View的焦点是否可用
     */
    public static boolean UnityView_FocusType(Context context)
    {
        LogUtils.e(TAG, "获取View的焦点是否可用");

        // Only a disabled focus flag triggers the scene control call. The flag is returned either
        // way.
        if (!UnityViewFocus)
        {
            Untiy.Scene_Controlui(context,"-4");
        }
        return UnityViewFocus;
    }

    /**
     * 拍照页面，显示拍照的UI，及隐藏掉Tab
     */
    public static void UnityViewDisplayPhotograp()
    {
        LogUtils.e(TAG, "拍照页面，显示拍照的UI，及隐藏掉Tab");

    }

    /**
     * 分享相机页面，显示录制分享的UI
     */
    public static void UnityViewDisplay_ShareCameraView()
    {
        LogUtils.e(TAG, "分享相机页面，显示录制分享的UI");
    }

    /**
     * 首次启动当前Unity
     */
    public static void UnityViewOneOpen()
    {
        LogUtils.e(TAG, "首次打开场景启动成功");

        Constants.INDEXTABPOSTION = 0;
        UnityVar.BackType = 0;
        Untiy.Scene_getState(ARActivity.instance, 1);
    }

    /**
     * 切换回发现页面
     */
    public static void UnityViewTabFindFocus()
    {
        LogUtils.e(TAG, "切换回发现页面处理");
        Constants.INDEXTABPOSTION = 0;
        UnityVar.BackType = 0;
        Untiy.Scene_getState(ARActivity.instance, 1);
    }

    /**
     * 上传成功后通知Unity数据，隐藏View
     */
    public static void UnityViewUpPhotoSuccess(String id)
    {
        LogUtils.e(TAG, "上传成功后通知Unity数据，隐藏View");
        ARActivity.isOpenOne = 0;
        Constants.INDEXTABPOSTION = 0;
        Constants.UNITYPLAYER_TYPE = 0;
        UnityVar.BackType = 0;
        // Sends message code 1005 with the uploaded id as obj to ARActivity.instance.mHandler,
        // after resetting the open flag, the tab index, the player type and BackType to 0.
        Message msg = new Message();
        msg.obj = id;
        msg.what = 1005;
        ARActivity.instance.mHandler.sendMessage(msg);
    }
}
