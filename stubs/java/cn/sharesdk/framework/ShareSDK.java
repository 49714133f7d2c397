// Stand-in for ShareSDK's ShareSDK: hands out the platform objects (one per name); no client app is reachable here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * This does nothing here, and every platform call below works without it, whereas ShareSDK
     * initializes itself on this call.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (QZone.NAME.equals(name)) p = new QZone();
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }
}
