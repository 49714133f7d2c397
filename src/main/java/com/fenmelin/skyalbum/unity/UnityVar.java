/*
 * Holds process-wide mutable static flags that other classes read and write, such as the current
 * focus number, the flash state and whether GPS was sent to Unity.
 */
package com.fenmelin.skyalbum.unity;

public class UnityVar {

    //当前unity是几号专注
    public static int BackType = 0;

    //管理开关的闪光灯
    public static int shanguangType = 2;

    //是否有发送GPS信息给Unity3D 这个是native_GPS-->是调用发送的
    public static boolean isSendGPS = false;

    //Unity3D的Tips
    public static final int ONRESUMECODE  = 1049;

    //是否开启Activity 的
    public static boolean ISOPENACTIVITY = true;

    //发现页（Tab_FindActivity）当前专注
    public static int TAB_FIND_TYPE = 0;
}
