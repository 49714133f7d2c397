/*
 * Builds the server addresses the app requests. Static final endpoint strings are composed from
 * HOST or HOSTS when the class loads, and static helper methods append query parameters such as
 * page, page size, node id, GPS coordinates or app version to them. Several helpers splice in
 * NetworkParameters.UserInfo() for the signed-in user. The shared static mContext must be set
 * before getFeedback, getExpose or addO run; SYS_CHECK_VERSIONK and invitation_code assign it from
 * their Context argument. getImgType turns an image id into a URL on the separate image host.
 */
package com.fenmelin.skyalbum.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.utils.SystemUtils;

public class Urls {
    /**
     * Shared by every static helper that needs preferences or package info; nothing here clears
     * it, so it keeps the last Context passed to SYS_CHECK_VERSIONK or invitation_code.
     */
    public static Context mContext;
    public static final String IMGURL = "http://img01.photoapp.example/";
    /**
     * Not final, but static fields initialize in textual order, so changing HOSTURL after class
     * load does not rebuild HOST, HOSTS or any endpoint constant below.
     */
    public static String HOSTURL = "api.photoapp.example";
    /**
     * HOST and HOSTS come out as the same string; user account and profile endpoints are built on
     * HOSTS, node, social and message endpoints on HOST.
     */
    public static String HOST = "https://"+HOSTURL+":6443/";
    public static String HOSTS = "https://"+HOSTURL+":6443/";

    /**
     * 图片加类型参数
     */

    public static final String JPG = ".jpg";

    /**
     * Each style suffix is placed after the id and JPG, so the extension stays directly after the
     * id.
     */
    public static final String IMG40 = "@!fenmelin-style-adaptiveh-40w-90q";
    public static final String IMG100 = "@!fenmelin-style-adaptiveh-100w-90q";

    public static final String IMG180 = "@!fenmelin-style-adaptiveh-180w-90q";

    public static final String IMG360 = "@!fenmelin-style-adaptiveh-360w-90q";

    public static final String IMG480 = "@!fenmelin-style-adaptiveh-480w-90q";
    public static final String IMG640 = "@!fenmelin-style-adaptiveh-640w-90q";
    public static final String IMG960 = "@!fenmelin-style-adaptiveh-960w-90q";

    /** 用户登录 */
    public static final String LOGIN = HOSTS + "v1/user/login.json";
    /** 用户注销接口 */
    public static final String USER_LOGOUT = HOST + "v1/user/logout.json";
    /** 忘记密码获取短信验证码 */
    public static final String USER_REQUEST_SMS = HOSTS + "v1/user/request_sms.json";
    /** 忘记密码验证短信验证码 */
    public static final String USER_VALIDATE_SMS = HOSTS + "v1/user/validate_sms.json";
    /** 重置用户密码 */
    public static final String USER_RESET_PASSWORD = HOSTS + "v1/user/reset_password.json";
    /** 获取注册短信验证码 */
    public static final String VERIFICATION_CODE = HOSTS + "v1/user/verification_code.json";
    /** 注册验证码检查 */
    public static final String CHECK_VERIFICATION_CODE = HOSTS + "v1/user/check_verification_code.json";
    /** 用户注册 */
    public static final String USER_REGISTER = HOSTS + "v1/user/register.json";
    /** 获取基本参数 */
    public static final String GET_SYS_PARAMETER  = HOSTS + "v1/sys/get_sys_parameter.json";
    /** 用户公开影迹流 */
    public static final String PUBLIC_GEO_LIST   = HOST + "v1/node/public_geo_list.json";
    /** 查询附近范围圈影迹 */
    public static final String CIRCLE_GEO_LIST = HOST + "v1/node/circle_geo_list.json";
    /** 自己用户影迹流，可拉取好友私密影迹  */
    public static final String MYSELF_GEO_LIST = HOST + "v1/node/myself_geo_list.json";
    /** 获取指定用户的影迹流  */
    public static final String THIRD_GEO_LIST  = HOST + "v1/node/third_geo_list.json";
    /** 影迹上传 */
    public static final String NODE_UPLOAD   = HOST + "v1/node/upload.json";
    /** 多图上传 */
    public static final String MULTI_UPLOAD   = HOST + "v1/node/multi_upload.json";
    /** 完成上传 */
    public static final String COMPLETE_UPLOAD = HOST + "v1/node/complete_upload.json";
    /** 更新用户头像 */
    public static final String UPDATE_ICON_IMAGE = HOSTS + "v1/user/profile/update_icon_image.json";
    /** 喜欢创建 */
    public static final String LIKE_CREATE = HOST + "v1/node/like/create.json";
    /** 取消喜欢 */
    public static final String LIKE_CANCEL = HOST + "v1/node/like/cancel.json";
    /** 关注创建 */
    public static final String FRIENDSHIPS_CREATE = HOST + "v1/friendships/create.json";
    /** 取消关注 */
    public static final String FRIENDSHIPS_DESTROY = HOST + "v1/friendships/cancel.json";
    /** 评论新增  */
    public static final String COMMENT_CREATE  = HOST + "v1/node/comment/create.json";
    /** 评论回复 */
    public static final String COMMENT_REPLY = HOST + "v1/node/comment/reply.json";
    /** 评论获取 */
    public static final String COMMENT_LIST  = HOST + "v1/node/comment/list.json";
    /** 喜欢获取 */
    public static final String LIKE_LIST  = HOST + "v1/node/like/list.json";
    /** 获取好友影迹信息流 */
    public static final String FRIENDS_TIMELINE = HOST + "v1/friendships/friends_timeline.json";
    /**	获取粉丝列表 */
    public static final String FRIENDSHIPS_FOLLOWERS = HOST + "v1/friendships/followers.json";
    /**	获取关注列表 */
    public static final String FRIENDSHIPS_FRIENDS = HOST + "v1/friendships/friends.json";
    /**	获取互相关注列表 */
    public static final String FRIENDSHIPS_BILATERAL = HOST + "v1/friendships/bilateral.json";
    /**	用户修改个人信息流 */
    public static final String PROFILE_UPDATE = HOSTS + "v1/user/profile/update.json";
    /**	用户获取自己的个人信息 */
    public static final String PROFILE_GET = HOSTS + "v1/user/profile/get.json";
    /**	用户反馈 */
    public static final String SYS_FEEDBACK = HOST + "v1/sys/feedback.json";
    /**	 版本号检查 */
    public static final String SYS_CHECK_VERSIONK = HOST + "v1/sys/check_version.json";
    /**	删除影迹 */
    public static final String NODE_DESTROY = HOST + "v1/node/destroy.json";
    /**	曝光影迹 */
    public static final String NODE_EXPOSE = HOST + "v1/node/expose.json";
    /**	上传推送token */
    public static final String PUSHSERVICE_UPLOAD_TOKEN = HOST + "v1/pushservice/upload_token.json";
    /**	消息详情 */
    public static final String MESSAGE_DESCRIBE = HOST + "v1/msg/message/describe.json";
    /**	获取评论消息 */
    public static final String MSG_LIST_COMMENT = HOST + "v1/msg/list/comment.json";
    /**	获取喜欢消息*/
    public static final String MSG_LIST_LIKE = HOST + "v1/msg/list/like.json";
    /**	获取系统消息*/
    public static final String MSG_LIST_SYSTEM = HOST + "v1/msg/list/system.json";
    /**	用户第三方登录 */
    public static final String THIRDPARTY_LOGIN = HOSTS + "v1/user/thirdparty/login.json";
    /**	修改用户密码 */
    public static final String UPDATE_PASSWORD = HOSTS + "v1/user/update_password.json";
    /**	用户第三方登录绑定手机 */
    public static final String BINDING_MOBILE = HOSTS + "v1/user/thirdparty/binding_mobile.json";
    /**	用户上报userAgent */
    public static final String REPORT_USERAGENT = HOST + "v1/sys/report_useragent.json";
    /**	用户上报用手机属性 */
    public static final String REPORT_TERMINAL_PROP = HOST + "v1/sys/report_terminal_prop.json";

    /**	邀请码生成 */
    public static final String INVITATION_CODE = HOST + "v1/operate/invitation_code.json";
    /**	Banner位图片获取 */
    public static final String PUBLIC_BANNER_LIST = HOST + "v1/operate/public_banner_list.json";

    /**
     * 附近范围圈影迹，使用当前GPS坐标
     */
    public static String getCircle_geo_list(String str){
        // With page "1" this yields CIRCLE_GEO_LIST + "?page=1&page_rows=30&ring=2&geo_lat=" +
        // GPS_X + "&geo_lng=" + GPS_Y, so GPS_X is sent as latitude and GPS_Y as longitude, read
        // at call time.
        String url = CIRCLE_GEO_LIST
                + "?page="	   +str
                + "&page_rows=30"
                + "&ring="	   +"2"
                + "&geo_lat="  +Unity_Receive.GPS_X
                + "&geo_lng="  +Unity_Receive.GPS_Y;
        return url;
    }
    public static String getPublic_geo_list(String str){
        // Public feed pages hold 20 rows; the page string is inserted unencoded.
        String url = PUBLIC_GEO_LIST
                + "?page="	   +str
                + "&page_rows=20"
        ;
        return url;
    }
    public static String getPublic_banner_list(String str){
        // Banner pages hold 10 rows, fewer than the public feed.
        String url = PUBLIC_BANNER_LIST
                + "?page="	   +str
                + "&page_rows=10"
        ;
        return url;
    }

    /** 好友影迹 */
    public static String getFriends_timeline(String page) {
        // UserInfo() text sits directly between the path and "page=", with no "?" or "&" added
        // here, so the separators come from whatever UserInfo() returns.
        String url = FRIENDS_TIMELINE + NetworkParameters.UserInfo()+ "page="+page+"&page_rows=10";
        return url;
    }
    public static String getDetailsUrl(String str) {
        // The node id goes into the path, not the query: "42" gives HOST +
        // "v1/node/details/42.json".
        String url = HOST+"v1/node/details/"+str+".json";
        return url;
    }

    public static String getFeedback() {
        // User info is appended only when the stored token is non-null and non-empty; otherwise
        // the bare endpoint is returned. Reads mContext, so it must already be set.
        return JPrefreUtil.getInstance(mContext).getToken()!=null&&JPrefreUtil.getInstance(mContext).getToken().length()>0 ? SYS_FEEDBACK+NetworkParameters.UserInfo():SYS_FEEDBACK;
    }

    public static String getExpose() {
        // Same token check as getFeedback, applied to the expose endpoint.
        return JPrefreUtil.getInstance(mContext).getToken()!=null&&JPrefreUtil.getInstance(mContext).getToken().length()>0 ? NODE_EXPOSE+NetworkParameters.UserInfo():NODE_EXPOSE;
    }

    /** 自己的影迹 */
    public static String getMyself_geo_list(String page) {
        // Uses the same UserInfo() splice as getFriends_timeline, with 10 rows per page.
        String url = MYSELF_GEO_LIST + NetworkParameters.UserInfo()+ "page="+page+"&page_rows=10";
        return url;
    }
    /** 某人影迹 */
    public static String getThird_geo_list(String page,String third_uid){
        // third_uid comes before page, both after the UserInfo() text.
        String url = THIRD_GEO_LIST + NetworkParameters.UserInfo() + "third_uid="+third_uid+"&page="+page+"&page_rows=10";
        return url;
    }
    /** 获取评论  */
    public static String getComment_list(String page,String nid){
        // Unlike the UserInfo() helpers, this query starts with its own "?", so it carries no user
        // fields.
        String url = COMMENT_LIST
                + "?page="+page
                + "&page_rows=10"
                + "&nid="+nid;
        return url;
    }
    /** 获取喜欢，固定第一页  */
    public static String getLike_list(String page,String nid){
        // The page argument is not read; the query always asks for page "0" with 10 rows.
        String url = LIKE_LIST
                + "?page="+"0"
                + "&page_rows=10"
                + "&nid="+nid;
        return url;
    }
    /** 获取喜欢  */
    public static String getLike_list2(String page,String nid){
        // Same endpoint as getLike_list, but uses the caller's page and 40 rows per page.
        String url = LIKE_LIST
                + "?page="+page
                + "&page_rows=40"
                + "&nid="+nid;
        return url;
    }
    /**	获取粉丝列表 */
    public static String getFriendships_followers(String str) {
        // Follower pages hold 20 rows, after the UserInfo() text.
        String url = FRIENDSHIPS_FOLLOWERS + NetworkParameters.UserInfo()+ "page="+str+"&page_rows=20";
        return url;
    }

    /**
     * Stores the Context first because addO reads mContext to look up the version name. With
     * version name "2.1" the result is SYS_CHECK_VERSIONK + "?version=2.1&os=android".
     */
    public static String SYS_CHECK_VERSIONK(Context mContext2) {
        mContext = mContext2;
        String url = "";
        try {
            // addO supplies the leading "?" and add supplies "&", so they must be called in this
            // order.
            url = SYS_CHECK_VERSIONK+addO("version")+add("os");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String invitation_code(Context mContext2, String invitationCode) {
        mContext = mContext2;
        String url = "";
        try {
            // Reads the UMENG_CHANNEL entry from the app's manifest meta-data to tag the
            // invitation with the install channel.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            String msg=appInfo.metaData.getString("UMENG_CHANNEL");
            // If the package lookup throws NameNotFoundException, this line is skipped and "" is
            // returned.
            url = INVITATION_CODE+ NetworkParameters.UserInfo() + "invitationCode=" + invitationCode + "&channelType=" + msg;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns "?version=" plus the app's version name only for the key "version"; any other key,
     * or an exception from SystemUtils, gives "". A null key throws.
     */
    public static String addO(String parm) {
        String parms = "";
        if (parm.equals("version")) {
            try {
                parms = "?version="+SystemUtils.getVersionName(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parms;
    }

    /**
     * Returns "&os=android" only for the key "os", otherwise "". It starts with "&", so it must
     * follow a fragment that opened the query with "?".
     */
    public static String add(String parm) {
        String parms = "";
        if (parm.equals("os")) {
            parms = "&os=android";
        }
        return parms;
    }


    /**
     * 获取不同类型的图
     *
     * @param id
     *            　图片id
     */
    public static String getImgType(String id, String type) {
        // Type "1" is the plain image. Types "2" to "5" add the 360, 180, 100 and 40 width styles.
        // Any other type returns "", and a null type throws. For example, id "abc" with type "3"
        // gives IMGURL + "abc.jpg@!fenmelin-style-adaptiveh-180w-90q".
        String imgurl = "";
        if (type.equals("1")) {
            imgurl = IMGURL + id + JPG;
        } else if (type.equals("2")) {
            imgurl = IMGURL + id + JPG + IMG360;
        } else if (type.equals("3")) {
            imgurl = IMGURL + id + JPG + IMG180;
        } else if (type.equals("4")) {
            imgurl = IMGURL + id + JPG + IMG100;
        }  else if (type.equals("5")) {
            imgurl = IMGURL + id + JPG + IMG40;
        }
        return imgurl;
    }




}
