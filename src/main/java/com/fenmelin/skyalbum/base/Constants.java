/*
 * Holds app-wide values as static fields of one class: image style suffixes, folders and file
 * names on external storage, keys for preferences and Intent extras, and several run-time flags.
 * The final String, int and boolean fields are compile-time constants, so their values are copied
 * into every class that uses them. The non-final fields are process-wide state that any class can
 * overwrite, and they return to the values shown here whenever the process restarts.
 */
package com.fenmelin.skyalbum.base;

/**
 * 项目常量类
 */
public class Constants {

    /**
     * 图片尺寸后缀
     */
    public static final String IMG100 = "@!fenmelin-style-adaptiveh-100w-90q";
    /**
     * The suffixes differ only in the number before "w"; all share the same ending, so a new size
     * follows the same pattern with another number.
     */
    public static final String IMG40 = "@!fenmelin-style-adaptiveh-40w-90q";
    public static final String IMG180 = "@!fenmelin-style-adaptiveh-180w-90q";
    public static final String IMG360 = "@!fenmelin-style-adaptiveh-360w-90q";
    public static final String IMG480 = "@!fenmelin-style-adaptiveh-480w-90q";
    public static final String IMG640 = "@!fenmelin-style-adaptiveh-640w-90q";
    public static final String IMG960 = "@!fenmelin-style-adaptiveh-960w-90q";

    public static final String IMAGE_TYPE_THUMB = "_thumb";

    /**
     * os 参数
     */
    public static final String os = "android";

    /**
     * APP图片存储路径
     */
    public static final String APPPATH = "/fenmelin/";
    /**
     * SD_IMG_PATH_SKY adds "sky/" to this folder, and HEADDEFAL, LOGO, FENMELIN_HEAD_IMG and
     * IMG_THIRD_PARTY_PATH are files directly inside it. Each is a separate literal, so moving the
     * folder means editing every one of them.
     */
    public static final String SD_IMG_PATH = "/sdcard/fenmelin/pics/";

    public static final String CAMERA = "camera";

    /**
     * 3D全景图本地地址
     */
    public static final String UNITY_IMG_PATH = "Android/data/com.fenmelin.skyalbum/files/Resources/big";
    /**
     * 图片压缩质量
     */
    public static final int IMAGE_QUALITY = 94;

    public static final String UNITY_IMG_NAME360 = ".sky";

    /**
     * 存储的sp名
     */
    public static final String SP_NAME = "MySkyParent";

    public static final String SD_IMG_PATH_SKY = "/sdcard/fenmelin/pics/sky/";
    public static final String SD_SKY_PATH = "/sdcard/fenmelin/";
    public static final String HEADDEFAL = "/sdcard/fenmelin/pics/headdefal.png";
    public static final String IMG_PATH = "/fenmelin/pics/";
    public static final String IMG_PATH_ = "fenmelin/pics";
    public static final String LOGO = "/sdcard/fenmelin/pics/logo.png";
    public static final String FENMELIN_HEAD_IMG = "/sdcard/fenmelin/pics/fenmelin_head_img.png";
    public static final String IMG_THIRD_PARTY_NAME = "loadicon";
    public static final String IMG_THIRD_PARTY_NAME_ = "loadicon.jpg";
    /**
     * Ends with IMG_THIRD_PARTY_NAME_. LoginLook checks this full path for existence but passes
     * only the name when writing a default icon, so the two literals must change together.
     */
    public static final String IMG_THIRD_PARTY_PATH = "/sdcard/fenmelin/pics/loadicon.jpg";

    public static final String KEY_SHOW = "KEY_SHOW";
    /**
     * Timeline标记Tab
     */
    public static int INDEXTABPOSTION = 0;
    /**
     * Timeline返回刷新
     */
    public static boolean ISREFRESH = false;
    /**
     * Unity 发送消息的标记
     */
    public static boolean UnityController = true;
    /**
     * UpDataImage接收图片的Type
     */
    public static String UPIMG_EDITSTRING = "";
    /**
     * Pohone 菜单动态显示
     */
    public static boolean Tabhost_tabdynamic = false;
    public static boolean Tabhost_Mine = false;

    public static int SDK_IMMERSE_VERSION = 19;

    /**
     * Not final, so a value set by one screen is what every later reader in the same process sees.
     */
    public static int timerPeriod = 20000;
    public static int timerDelay = 20000;
    public static int minPhotoSize = 0;

    /**
     * Unity 在Android的操作类型
     */
    public static int UNITYPLAYER_TYPE = 0;

    /**
     * 3D照片图片操作
     */
    public static final String INTENT_EXTRA_KEY_POSITION = "INTENT_EXTRA_KEY_POSITION";
    public static final String INTENT_EXTRA_KEY_IMAGE = "INTENT_EXTRA_KEY_IMAGE";
    public static final String INTENT_EXTRA_KEY_IMAGE_SELECTED = "INTENT_EXTRA_KEY_IMAGE_SELECTED";
    public static final String INTENT_EXTRA_KEY_HAS_ROTATION_IMAGE = "INTENT_EXTRA_KEY_HAS_ROTATION_IMAGE";

    /**
     * 滑动的时候请求网络加载
     */
    public static final boolean mPauseOnScroll = false;
    public static final boolean mPauseOnFling = true;

    /**
     * 首页Sky列表上拉还是下滑定义
     */
    public static String APPURL = "appurl";
    public static String CAMERA_UPDOWN = "Home_down";

}
