// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform (set by Platform.showUser from its setting).
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId, userName, userGender, userIcon, token;

    PlatformDb() {
    }

    void set(String userId, String userName, String userGender, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
