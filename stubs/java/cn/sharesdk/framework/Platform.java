// Stand-in for ShareSDK's Platform: no client app is installed here, so every share reports
// onError(platform, action, "... not installed") to the listener on the main looper; a sign-in does too,
// unless the setting -Dstub.signin.<name>=id|name|gender|icon|token gives the platform's account.
// Every share handed to it is recorded in SHARES (the platform name under "platform", then the params that were set).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2, SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8, ACTION_SHARE = 9;
    public static final List<Map<String, Object>> SHARES = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        // ShareSDK reports here whether the platform's client app is installed, but in this stub
        // it is true only when the stub.signin setting for this name exists.
        return account() != null;
    }

    private String[] account() {
        String s = System.getProperty("stub.signin." + name);
        return s == null ? null : s.split("\\|", -1);
    }

    public boolean isValid() {
        // This is always false, so no platform counts as authorized, whereas ShareSDK reports
        // whether a valid authorization is held.
        return false;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * This does nothing here, whereas ShareSDK clears the platform's stored authorization.
     */
    public void removeAccount() {
    }

    public void share(ShareParams params) {
        Map<String, Object> shared = new HashMap<String, Object>(params.params);
        shared.put("platform", name);
        SHARES.add(shared);
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        String[] a = account();
        if (a == null) {
            fail(ACTION_USER_INFOR);
            return;
        }
        db.set(a[0], a[1], a[2], a[3], a[4]);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    private void fail(final int action) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, new Throwable(name + " client is not installed"));
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String v) {
            params.put("title", v);
        }

        public void setText(String v) {
            params.put("text", v);
        }

        public void setUrl(String v) {
            params.put("url", v);
        }

        public void setTitleUrl(String v) {
            params.put("titleUrl", v);
        }

        public void setImageUrl(String v) {
            params.put("imageUrl", v);
        }

        public void setImagePath(String v) {
            params.put("imagePath", v);
        }

        public void setSite(String v) {
            params.put("site", v);
        }

        public void setSiteUrl(String v) {
            params.put("siteUrl", v);
        }

        public void setShareType(int v) {
            params.put("shareType", v);
        }
    }
}
