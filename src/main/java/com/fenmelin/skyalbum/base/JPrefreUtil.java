/*
 * Keeps the app's per-user settings and session values (ids, tokens, URLs, counters, switches) in
 * a private SharedPreferences file named by USER_INFO, through one shared instance obtained from
 * getInstance. Each typed setter puts one value under its key constant on a single cached Editor
 * and commits synchronously, returning the commit result. Each matching getter reads that key from
 * a lazily opened SharedPreferences, falling back to a fixed default: "" for strings and 0 or
 * false for most numbers and flags. The getSharePreference/setSharePreference pair instead opens
 * whatever file name the caller passes and picks the typed get or put from a Class argument.
 * clearSharedfer wipes every key in the USER_INFO file, and a few getters catch ClassCastException
 * to cope with a key stored under another type.
 */
package com.fenmelin.skyalbum.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenmelin.skyalbum.utils.LogUtils;

/**
 * 功能：比如App的超时时间，同步数据等，token等。
 */
public class JPrefreUtil<T> {

    /**
     * Log tag passed to LogUtils.e by clearSharedfer and getUnity_scene; most other log calls pass
     * their own method name as the tag instead.
     */
    public static final String TAG = "JPrefreUtil====";
    /**
     * Holds the single instance for the whole process; it keeps the Context from the first
     * getInstance call for as long as the process lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static JPrefreUtil sInstance;

    /**
     * Lazily creates the instance on the first call; the method is synchronized so two threads
     * racing on that first call cannot build two instances with different Contexts.
     */
    public static synchronized JPrefreUtil getInstance(Context context) {
        // Only the first caller's Context is kept: if an Activity passes itself first and a
        // Service calls later, every read and write still goes through the Activity's Context.
        if (null == sInstance) {
            sInstance = new JPrefreUtil(context);
        }
        return sInstance;
    }

    /**
     * File name of the SharedPreferences store that every typed getter and setter and
     * clearSharedfer work on; getSharePreference and setSharePreference only touch it if the
     * caller passes this same name.
     */
    public static final String USER_INFO = "com.fenmelin.skyalbum.v2.playerprefs";//保存全局用户信息的存储
    public static String netCacheFileName = "net_cache";

    /**
     * Private so that getInstance is the only way to obtain an instance; the preferences file is
     * not opened here but on first use in getSharedPreferences.
     */
    private JPrefreUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 根据对象进行相关存储操作
     */
    public synchronized Object getSharePreference(Context mContext, Class<T> c, String FlieName, String key) {
        // Opens the named file on every call rather than using the cached mPref, so the caller's
        // Context and file name decide where the value is read from.
        SharedPreferences mPref = mContext.getSharedPreferences(FlieName, Context.MODE_PRIVATE);// 创建函数参数为文件的名字和文件的权限方式
        // Dispatch is by exact Class identity, so a caller must pass Boolean.class, String.class
        // or Integer.class; the primitive int.class or boolean.class match no branch.
        if (c == Boolean.class) {
            return mPref.getBoolean(key, false);
        } else if (c == String.class) {
            return mPref.getString(key, "");
        } else if (c == Integer.class) {
            // The missing-key default here is -1, while the typed int getters below fall back to 0
            // (getHttpcode aside), so the same missing key reads differently depending on which
            // path is used.
            return mPref.getInt(key, -1);
        }
        // Any other Class, such as Long.class, ends up here and yields null without reading the
        // file.
        return null;
    }

    /**
     * Writes one value into the named file; the caller must pass an object whose runtime type
     * matches c, otherwise the cast in the chosen branch throws ClassCastException.
     */
    public synchronized void setSharePreference(Context mContext, Class<T> c, String FlieName, String key, Object object) {
        SharedPreferences mPref = mContext.getSharedPreferences(FlieName, Context.MODE_PRIVATE);// 创建函数参数为文件的名字和文件的权限方式
        // A fresh Editor is made for each call, so unlike the typed setters this path never shares
        // queued edits with them.
        Editor editor = mPref.edit();
        if (c == Boolean.class) {
            // A null object with Boolean.class or Integer.class fails when it is unboxed for
            // putBoolean or putInt, throwing NullPointerException; a null String is passed through
            // to putString.
            editor.putBoolean(key, (Boolean) object);
        } else if (c == String.class) {
            editor.putString(key, (String) object);
        } else if (c == Integer.class) {
            editor.putInt(key, (Integer) object);
        }
        // Commit runs even when no branch matched, so an unsupported Class writes nothing yet
        // still commits an empty edit; its boolean result is discarded here.
        editor.commit();
    }

    /**
     * Context taken from the first getInstance call; getSharedPreferences uses it to open the
     * USER_INFO file.
     */
    private Context mContext;

    /**
     * One Editor shared by every typed setter, clearSharedfer and removeAppDlId; whichever of them
     * commits also writes any edit another has queued on it but not yet committed.
     */
    private Editor mEditor;

    /**
     * Cached handle to the USER_INFO file, filled on the first read or write through
     * getSharedPreferences and reused after that.
     */
    private SharedPreferences mPref;

    /**
     * Same shape as the other typed setters: log the value, put it under its key on the shared
     * Editor, and return commit(), which is true once the value has been written to disk on the
     * calling thread.
     */
    public boolean setTiming_default_interval(String timing_default_interval) {
        LogUtils.e("setTiming_default_interval", timing_default_interval);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(TIMING_DEFAULT_INTERVAL, timing_default_interval);
        return edit.commit();
    }

    public static final String TIMING_DEFAULT_INTERVAL = "timing_default_interval";

    public String getTiming_default_interval() {
        // Returns "" when the key has never been set or has been removed by clearSharedfer.
        return getSharedPreferences().getString(TIMING_DEFAULT_INTERVAL, "");
    }

    public boolean setPhone_model(String phone_model) {
        LogUtils.e("setPhone_model", phone_model);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(PHONE_MODEL, phone_model);
        return edit.commit();
    }

    public static final String PHONE_MODEL = "phone_model";

    public String getPhone_model() {
        return getSharedPreferences().getString(PHONE_MODEL, "");
    }


    /**
     * Takes an arbitrary key, so it writes to the same entries as the named setters;
     * setJPString("token", "x") replaces what setToken stored.
     */
    public boolean setJPString(String Name, String JName) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(Name, JName);
        return edit.commit();
    }

    /**
     * Reading a key whose stored value is not an int throws ClassCastException from getInt; only
     * getGender, getFollowers_count, getFollowing_count and getUrlmessage catch that case.
     */
    public int getJPint(String Name) {
        // Missing key reads as 0, so a stored 0 and an absent key cannot be told apart here.
        return getSharedPreferences().getInt(Name, 0);
    }

    /**
     * Int counterpart of setJPString, sharing the same key space and the same Editor as the named
     * setters.
     */
    public boolean setJPInt(String Name, int JInt) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(Name, JInt);
        return edit.commit();
    }

    /**
     * Returns "" for a missing key; a non-string value under Name throws ClassCastException.
     */
    public String getJPString(String Name) {
        return getSharedPreferences().getString(Name, "");
    }


    /**
     * Stores an int, so getUrltype, which reads with getInt, sees the same type back.
     */
    public boolean setUrltype(int Urltype) {
        LogUtils.e("setUrltype", "Urltype=" + Urltype);
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(URLTYPE, Urltype);
        return edit.commit();
    }

    public static final String URLTYPE = "urltype";

    public int getUrltype() {
        return getSharedPreferences().getInt(URLTYPE, 0);
    }

    public boolean setUrlmessage(int Urlmessage) {
        LogUtils.e("setUrlmessage", "Urlmessage=" + Urlmessage);
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(URLMESSAGE, Urlmessage);
        return edit.commit();
    }

    public static final String URLMESSAGE = "urlmessage";

    public String getUrlmessage() {
        // The string read is tried first, so a String stored under the key by setJPString is
        // returned unchanged.
        try {
            // When the stored value is an int, say 5, getString throws and the catch below returns
            // String.valueOf(5), that is "5"; with the key absent, getString returns "" and no
            // exception occurs.
            return getSharedPreferences().getString(URLMESSAGE, "");
        } catch (ClassCastException e) {
            // setUrlmessage stores the value as an int
            return String.valueOf(getSharedPreferences().getInt(URLMESSAGE, 0));
        }
    }

    public boolean setHttp_url(String native_baseURL) {
        LogUtils.e("setNative_baseURL", native_baseURL);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(NATIVE_BASEURL, native_baseURL);
        return edit.commit();
    }

    public static final String NATIVE_BASEURL = "native_baseURL";

    public String getHttp_url() {
        return getSharedPreferences().getString(NATIVE_BASEURL, "");
    }

    public boolean setnative_IndexURL(String shareurl) {
        LogUtils.e("setnative_IndexURL", shareurl);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(NATIVE_INDEXURL, shareurl);
        return edit.commit();
    }

    public static final String NATIVE_INDEXURL = "native_IndexURL";

    public String getnative_IndexURL() {
        // Reads the key twice, once to build the log line and once to return it; both reads come
        // from the same cached SharedPreferences.
        LogUtils.e("native_IndexURL===", "url=" + getSharedPreferences().getString(NATIVE_INDEXURL, ""));
        return getSharedPreferences().getString(NATIVE_INDEXURL, "");
    }

    //分享路径
    public boolean setShareurl(String shareurl) {
        LogUtils.e("setshareurl", shareurl);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SHAREURL, shareurl);
        return edit.commit();
    }

    public static final String SHAREURL = "shareurl";

    public String getShareurl() {
        return getSharedPreferences().getString(SHAREURL, "");
    }

    //分享路径
    public boolean setShareimagepath(String shareimagepath) {
        LogUtils.e("setshareimagepath", shareimagepath);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SHAREIMAGEPATH, shareimagepath);
        return edit.commit();
    }

    public static final String SHAREIMAGEPATH = "shareimagepath";

    public String getShareimagepath() {
        return getSharedPreferences().getString(SHAREIMAGEPATH, "");
    }

    //是否开启扫码
    public boolean setScan_switch(String scan_switch) {
        LogUtils.e("setscan_switch", scan_switch);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SCAN_SWITCH, scan_switch);
        return edit.commit();
    }

    public static final String SCAN_SWITCH = "scan_switch";

    public String getScan_switch() {
        return getSharedPreferences().getString(SCAN_SWITCH, "");
    }

    //手机端帮助页面
    public boolean setH5_help_uri(String h5_help_uri) {
        LogUtils.e("seth5_help_uri", h5_help_uri);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(H5_HELP_URI, h5_help_uri);
        return edit.commit();
    }

    public static final String H5_HELP_URI = "h5_help_uri";

    public String getH5_help_uri() {
        return getSharedPreferences().getString(H5_HELP_URI, "");
    }

    //AR主页面帮助页面
    public boolean setAR_h5_help_uri(String h5_help_uri) {
        LogUtils.e("setAR_h5_help_uri", h5_help_uri);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(AR_H5_HELP_URI, h5_help_uri);
        return edit.commit();
    }

    public static final String AR_H5_HELP_URI = "AR_h5_help_uri";

    public String getAR_h5_help_uri() {
        return getSharedPreferences().getString(AR_H5_HELP_URI, "");
    }


    //Unity版本号
    public boolean setUnity_version(String unity_version) {
        LogUtils.e("setUnity_version", unity_version);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(UNITY_VERSION, unity_version);
        return edit.commit();
    }

    public static final String UNITY_VERSION = "unity_version";

    public String getUnity_version() {
        return getSharedPreferences().getString(UNITY_VERSION, "");
    }


    public static final String GUIED2 = "GUIED2";
    public static final String GUIDE3D = "GUIDE3D";

    /**
     * Reads the GUIED2 key with a default of 0; no typed setter for that key appears here, so only
     * setJPInt or the generic setter can write it through this class.
     */
    public int getGuied2() {
        return getSharedPreferences().getInt(GUIED2, 0);
    }

    /**
     * Writes GUIDE3D as an int, matching getGUIDE3D's getInt read.
     */
    public boolean setGUIDE3D(int app_urnity) {
        Editor edit = getEditor();
        edit.putInt(GUIDE3D, app_urnity);
        return edit.commit();
    }

    public int getGUIDE3D() {
        return getSharedPreferences().getInt(GUIDE3D, 0);
    }

    //用户id
    public boolean setUid(String userID) {
        LogUtils.e("setUserID", userID);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(UID, userID);
        return edit.commit();
    }

    public static final String UID = "uid";


    public String getUid() {
        return getSharedPreferences().getString(UID, "");
    }

    //用户id
    public boolean setSkyid(String skyID) {
        LogUtils.e("setSkyID", skyID);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SKYID, skyID);
        return edit.commit();
    }

    public static final String SKYID = "skyid";


    public String getSkyid() {
        return getSharedPreferences().getString(SKYID, "");
    }

    public boolean setGetuiid(String getuiid) {
        LogUtils.e("setGetuiid", getuiid);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(GETUIID, getuiid);
        return edit.commit();
    }

    public static final String GETUIID = "getuiid";

    public String getGetuiid() {
        return getSharedPreferences().getString(GETUIID, "");
    }

    /**
     * Boolean flags like this one read back as false when unset, so a false flag and a missing key
     * look the same to callers.
     */
    public boolean setAppversion(boolean appversion) {
        Editor edit = getEditor();
        edit.putBoolean(APPVERSION, appversion);
        return edit.commit();
    }

    public static final String APPVERSION = "appversion";

    public boolean getAppversion() {
        return getSharedPreferences().getBoolean(APPVERSION, false);
    }

    public boolean setIsclose(boolean isclose) {
        Editor edit = getEditor();
        edit.putBoolean(ISCLOSE, isclose);
        return edit.commit();
    }

    public static final String ISCLOSE = "isclose";

    public boolean getIsclose() {
        return getSharedPreferences().getBoolean(ISCLOSE, false);
    }

    public boolean setPhonenumber(String phonenumber) {
        LogUtils.e("setPhonenumber", phonenumber);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(PHONENUMBER, phonenumber);
        return edit.commit();
    }

    public static final String PHONENUMBER = "phonenumber";

    public String getPhonenumber() {
        return getSharedPreferences().getString(PHONENUMBER, "");
    }


    public boolean setSysytem_message(String sysytem_message) {
        LogUtils.e("setSysytem_message", sysytem_message);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SYSYTEM_MESSAGE, sysytem_message);
        return edit.commit();
    }

    public static final String SYSYTEM_MESSAGE = "sysytem_message";

    public String getSysytem_message() {
        return getSharedPreferences().getString(SYSYTEM_MESSAGE, "");
    }


    /**
     * Stored in the USER_INFO file like every other typed value and removed along with everything
     * else by clearSharedfer.
     */
    public boolean setPassword(String value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(PASSWORD, value);
        return edit.commit();
    }

    public static final String PASSWORD = "password";

    public String getPassword() {
        return getSharedPreferences().getString(PASSWORD, "");
    }

    public boolean setIsvisTabAnim(String value) {
        LogUtils.e("setIsvisTabAnim", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(ISVISTABANIM, value);
        return edit.commit();
    }

    public static final String ISVISTABANIM = "isvisTabAnim";

    public String getIsvisTabAnim() {
        return getSharedPreferences().getString(ISVISTABANIM, "");
    }

    public boolean setGender(int gender) {
        LogUtils.e("setGender", gender + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(GENDER, gender);
        return edit.commit();
    }

    public static final String GENDER = "gender";

    /**
     * Unlike the other int getters this one repairs a type clash instead of just surviving it.
     */
    public int getGender() {
        // If the gender key holds a non-int, for example "1" put with setJPString, getInt throws
        // ClassCastException and control goes to the catch.
        try {
            return getSharedPreferences().getInt(GENDER, 0);
        } catch (ClassCastException e) {
            // The bad value is overwritten with 0 and committed, so the next call reads 0 through
            // getInt without throwing; the commit result is not checked.
            Editor edit = getEditor();
            edit.putInt(GENDER, 0);
            edit.commit();
        }
        // Reached only after the catch; the method then reports 0, the same value it just stored.
        return 0;
    }

    public boolean setHttpcode(int httpcode) {
        LogUtils.e("setHttpcode", httpcode + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(HTTPCODE, httpcode);
        return edit.commit();
    }

    public static final String HTTPCODE = "httpcode";

    public int getHttpcode() {
        // The default here is -1 rather than 0, so an unset HTTP code is distinguishable from a
        // stored 0.
        return getSharedPreferences().getInt(HTTPCODE, -1);
    }

    public boolean setUnity_scene(int unity_scene) {
        LogUtils.e("setUnity_scene", unity_scene + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(UNITY_SCENE, unity_scene);
        return edit.commit();
    }

    public static final String UNITY_SCENE = "unity_scene";

    public int getUnity_scene() {
        // Logs the value from a separate read before returning a second read of the same key.
        LogUtils.e(TAG, "===" + getSharedPreferences().getInt(UNITY_SCENE, 0));
        return getSharedPreferences().getInt(UNITY_SCENE, 0);
    }

    public boolean setLogin_type(String value) {
        LogUtils.e("setLogin_type", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(LOGIN_TYPE, value);
        return edit.commit();
    }

    public static final String LOGIN_TYPE = "login_type";

    public String getLogin_type() {
        return getSharedPreferences().getString(LOGIN_TYPE, "");
    }

    public boolean setUserhead(String value) {
        LogUtils.e("setUserhead", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(USERHEAD, value);
        return edit.commit();
    }

    public static final String USERHEAD = "userhead";

    public String getUserhead() {
        return getSharedPreferences().getString(USERHEAD, "");
    }

    public boolean setDescription(String value) {
        LogUtils.e("setDescription", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(DESCRIPTION, value);
        return edit.commit();
    }

    public static final String DESCRIPTION = "description";

    public String getDescription() {
        return getSharedPreferences().getString(DESCRIPTION, "");
    }

    public boolean setFollowers_count(int followers_count) {
        LogUtils.e("setfollowers_count", followers_count + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(FOLLOWERS_COUNT, followers_count);
        return edit.commit();
    }

    public static final String FOLLOWERS_COUNT = "followers_count";

    public int getFollowers_count() {
        // A non-int stored under followers_count makes getInt throw; the catch swallows it without
        // rewriting the entry, so every later call throws and falls through again.
        try {
            return getSharedPreferences().getInt(FOLLOWERS_COUNT, 0);
        } catch (ClassCastException ignored) {
        }
        // Reached after a ClassCastException; the bad value stays in the file.
        return 0;

    }


    public boolean setHttps_id(int follow_status) {
        LogUtils.e("sethttps_id", follow_status + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(HTTPS_ID, follow_status);
        return edit.commit();
    }

    public static final String HTTPS_ID = "https_id";

    public int getHttps_id() {
        return getSharedPreferences().getInt(HTTPS_ID, 0);
    }

    public boolean setFollowing_count(int following_count) {
        LogUtils.e("setfollowing_count", following_count + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(FOLLOWING_COUNT, following_count);
        return edit.commit();
    }

    public static final String FOLLOWING_COUNT = "following_count";

    /**
     * Same handling as getFollowers_count: a type clash yields 0 and leaves the stored entry as it
     * is.
     */
    public int getFollowing_count() {
        try {
            return getSharedPreferences().getInt(FOLLOWING_COUNT, 0);
        } catch (ClassCastException ignored) {
        }
        return 0;
    }

    public boolean setUserbirthday(String value) {
        LogUtils.e("setuserbirthday", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(USERBIRTHDAY, value);
        return edit.commit();
    }

    public static final String USERBIRTHDAY = "userbirthday";

    public String getUserbirthday() {
        return getSharedPreferences().getString(USERBIRTHDAY, "");
    }

    public boolean setNickname(String value) {
        LogUtils.e("setNickname", value);
        SharedPreferences.Editor edit = getEditor();
        edit.putString(NICKNAME, value);
        return edit.commit();
    }

    public static final String NICKNAME = "nickname";

    public String getNickname() {
        return getSharedPreferences().getString(NICKNAME, "");
    }

    /**
     * Stores the new-fans count given by the argument as an int under new_fans_number; the getter
     * below returns 0 until it is set.
     */
    public boolean setNew_fans_number(int wb_token_expires_in) {
        LogUtils.e("setNew_fans_number", wb_token_expires_in + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(NEW_FANS_NUMBER, wb_token_expires_in);
        return edit.commit();
    }

    public static final String NEW_FANS_NUMBER = "new_fans_number";

    public int getNew_fans_number() {
        return getSharedPreferences().getInt(NEW_FANS_NUMBER, 0);
    }


    public boolean setNew_like_number(int wb_token_expires_in) {
        LogUtils.e("setNew_like_number", wb_token_expires_in + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(NEW_LIKE_NUMBER, wb_token_expires_in);
        return edit.commit();
    }

    public static final String NEW_LIKE_NUMBER = "new_like_number";

    public int getNew_like_number() {
        return getSharedPreferences().getInt(NEW_LIKE_NUMBER, 0);
    }


    public boolean setNew_comment_number(int wb_token_expires_in) {
        LogUtils.e("setNew_comment_number", wb_token_expires_in + "");
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(NEW_COMMENT_NUMBER, wb_token_expires_in);
        return edit.commit();
    }

    public static final String NEW_COMMENT_NUMBER = "new_comment_number";

    public int getNew_comment_number() {
        return getSharedPreferences().getInt(NEW_COMMENT_NUMBER, 0);
    }


    public boolean setNew_unread_msg(int value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(NEW_UNREAD_MSG, value);
        return edit.commit();
    }

    public static final String NEW_UNREAD_MSG = "new_unread_msg";

    public int getNew_unread_msg() {
        return getSharedPreferences().getInt(NEW_UNREAD_MSG, 0);
    }

    public boolean setDefault_interval(int message) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(DEFAULT_INTERVAL, message);
        return edit.commit();
    }

    public static final String DEFAULT_INTERVAL = "default_interval";

    public int getDefault_interval() {
        return getSharedPreferences().getInt(DEFAULT_INTERVAL, 0);
    }

    public boolean setDefault_retry(int default_retry) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(DEFAULT_RETRY, default_retry);
        return edit.commit();
    }

    public static final String DEFAULT_RETRY = "default_retry";

    public int getDefault_retry() {
        return getSharedPreferences().getInt(DEFAULT_RETRY, 0);
    }

    public boolean setDefault_stop_interval(int default_stop_interval) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(DEFAULT_STOP_INTERVAL, default_stop_interval);
        return edit.commit();
    }

    public static final String DEFAULT_STOP_INTERVAL = "default_stop_interval";

    public int getDefault_stop_interval() {
        return getSharedPreferences().getInt(DEFAULT_STOP_INTERVAL, 0);
    }

    public boolean setIs_mine_msg(boolean is_mine_msg) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(IS_MINE_MSG, is_mine_msg);
        return edit.commit();
    }

    public static final String IS_MINE_MSG = "is_mine_msg";

    public boolean getIs_mine_msg() {
        return getSharedPreferences().getBoolean(IS_MINE_MSG, false);
    }

    public boolean setIs_Invitation(boolean is_Invitation) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(IS_INVITATION, is_Invitation);
        return edit.commit();
    }

    public static final String IS_INVITATION = "is_Invitation";

    public boolean getIs_Invitation() {
        return getSharedPreferences().getBoolean(IS_INVITATION, false);
    }


    public boolean setIs_Invitation_phone(boolean is_Invitation_phone) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(IS_INVITATION_PHONE, is_Invitation_phone);
        return edit.commit();
    }

    public static final String IS_INVITATION_PHONE = "is_Invitation_phone";

    public boolean getIs_Invitation_phone() {
        return getSharedPreferences().getBoolean(IS_INVITATION_PHONE, false);
    }


    public boolean setIs_dynamic_msg(boolean is_dynamic_msg) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(IS_DYNAMIC_MSG, is_dynamic_msg);
        return edit.commit();
    }

    public static final String IS_DYNAMIC_MSG = "is_dynamic_msg";

    public boolean getIs_dynamic_msg() {
        return getSharedPreferences().getBoolean(IS_DYNAMIC_MSG, false);
    }

    public boolean setIs_world_msg(boolean is_world_msg) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(IS_WORLD_MSG, is_world_msg);
        return edit.commit();
    }

    public static final String IS_WORLD_MSG = "is_world_msg";

    public boolean getIs_world_msg() {
        return getSharedPreferences().getBoolean(IS_WORLD_MSG, false);
    }

    public boolean setToken(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(TOKEN, token);
        return edit.commit();
    }

    public static final String TOKEN = "token";

    public String getToken() {
        return getSharedPreferences().getString(TOKEN, "");
    }

    public boolean setISFRIST_APP(boolean token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(ISFRIST_APP, token);
        return edit.commit();
    }

    public static final String ISFRIST_APP = "ISFRIST_APP";

    public boolean getISFRIST_APP() {
        return getSharedPreferences().getBoolean(ISFRIST_APP, false);
    }

    public boolean setThird_id(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(THIRD_ID, token);
        return edit.commit();
    }

    public static final String THIRD_ID = "third_id";

    public String getThird_id() {
        return getSharedPreferences().getString(THIRD_ID, "");
    }

    public boolean setThird_type(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(THIRD_TYPE, token);
        return edit.commit();
    }

    public static final String THIRD_TYPE = "third_type";

    public String getThird_type() {
        return getSharedPreferences().getString(THIRD_TYPE, "");
    }

    public boolean setThird_gender(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(THIRD_GENDER, token);
        return edit.commit();
    }

    public static final String THIRD_GENDER = "third_gender";

    public String getThird_gender() {
        return getSharedPreferences().getString(THIRD_GENDER, "");
    }

    public boolean setThird_Token(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(THIRD_TOKEN, token);
        return edit.commit();
    }

    public static final String THIRD_TOKEN = "third_token";

    public String getThird_Token() {
        return getSharedPreferences().getString(THIRD_TOKEN, "");
    }

    public boolean setAppURL(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(APP_URL, token);
        return edit.commit();
    }

    public static final String APP_URL = "app_url";

    public String getAppURL() {
        return getSharedPreferences().getString(APP_URL, "");
    }

    public boolean setShopwebUrl(String token) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(SHOPWEBURL, token);
        return edit.commit();
    }

    public static final String SHOPWEBURL = "shopwebUrl";

    public String getShopwebUrl() {
        return getSharedPreferences().getString(SHOPWEBURL, "");
    }

    /**
     * Stores a long; reading this key with getInt or getString, for example through getJPint,
     * would throw ClassCastException.
     */
    public boolean setAppDLId(long dlid) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(APP_DL_ID, dlid);
        return edit.commit();
    }

    public static final String APP_DL_ID = "app_dl_id";

    public long getAppDLId() {
        return getSharedPreferences().getLong(APP_DL_ID, 0);
    }

    /**
     * Stores the long as given; getSystemtime returns 0 when it was never set or was cleared.
     */
    public boolean setSystemtime(long systemtime) {
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(SYSTEMTIME, systemtime);
        return edit.commit();
    }

    public static final String SYSTEMTIME = "systemtime";

    public long getSystemtime() {
        return getSharedPreferences().getLong(SYSTEMTIME, 0);
    }

    public boolean setVersionStatus(int systemtime) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(VERSION_STATUS, systemtime);
        return edit.commit();
    }

    public static final String VERSION_STATUS = "version_status";
    /**
     * A fixed value of version_status that callers can compare getVersionStatus against; the unset
     * default of 0 differs from it.
     */
    public static final int VERSION_HASNEWVERSION = 1;

    /**
     * Returns 0 until setVersionStatus has stored a value.
     */
    public int getVersionStatus() {
        return getSharedPreferences().getInt(VERSION_STATUS, 0);
    }

    public boolean setIMEI(String systemtime) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(IMEI, systemtime);
        return edit.commit();
    }

    public static final String IMEI = "imei";

    public String getIMEI() {
        return getSharedPreferences().getString(IMEI, "");
    }

    public boolean setIMEI_SUIJI(String systemtime) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(IMEI_SUIJI, systemtime);
        return edit.commit();
    }

    public static final String IMEI_SUIJI = "imei_suiji";

    public String getIMEI_SUIJI() {
        return getSharedPreferences().getString(IMEI_SUIJI, "");
    }

    /**
     * Deletes only the app_dl_id entry; afterwards getAppDLId returns its default of 0.
     */
    public void removeAppDlId() {
        // Uses the shared Editor, so this commit also writes any other edits still queued on it.
        getEditor().remove(APP_DL_ID).commit();
    }

    public String getIsCheckApp() {
        return getSharedPreferences().getString(ISCHECKAPP, "");
    }

    /**
     * Unlike the other setters it returns nothing, so the caller cannot learn whether the commit
     * succeeded.
     */
    public void setIsCheckApp(String token) {
        SharedPreferences.Editor edit = getEditor();
        LogUtils.e("ISCHECKAPP", token);
        edit.putString(ISCHECKAPP, token);
        edit.commit();
    }

    public static final String ISCHECKAPP = "ischeckapp";

    /**
     * Creates the Editor once from the cached preferences and hands out that same object to every
     * caller; Android Editors can be reused after commit, which is why each setter can keep
     * putting onto it.
     */
    private Editor getEditor() {
        if (mEditor == null) {
            mEditor = getSharedPreferences().edit();
        }
        return mEditor;
    }

    /**
     * Removes every key in the USER_INFO file in one commit; files opened with other names through
     * getSharePreference or setSharePreference are left untouched.
     */
    public void clearSharedfer() {
        LogUtils.e(TAG, "清除JPrefreUtil====下所有缓存");
        SharedPreferences.Editor edit = getEditor();
        // clear() on an Editor empties the whole file when committed, and it takes effect before
        // any puts queued on the same Editor, so those puts survive the clear.
        edit.clear();
        edit.commit();
        LogUtils.e(TAG, "清除JPrefreUtil====下所有缓存完成");
    }

    /**
     * Lazily opens the USER_INFO file in private mode on first use and caches it in mPref; every
     * typed getter, the shared Editor and clearSharedfer go through this one handle.
     */
    private SharedPreferences getSharedPreferences() {
        if (mPref == null) {
            // Relies on mContext from the first getInstance call; a null Context passed there
            // would fail here on the first read or write rather than at creation time.
            mPref = mContext.getSharedPreferences(JPrefreUtil.USER_INFO, Context.MODE_PRIVATE);
        }
        return mPref;
    }
}
