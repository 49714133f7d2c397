/*
 * Carries the session token and a nested UserBean profile alongside the envelope fields inherited
 * from BaseResponse. Nothing in this class writes the fields; they are only read through getters,
 * so each stays null or zero unless set from outside.
 */
package com.fenmelin.skyalbum.http.bean;

import com.fenmelin.skyalbum.http.response.BaseResponse;

/**
 * Answer of login, loginThird, register, profile_get, profile_update and user_uphead: the session
 * token and the user's profile.
 */
public class User extends BaseResponse {
    private String token;
    /**
     * This field stays null unless the answer filled it, so callers that read the profile should
     * check it first.
     */
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Prints ret_code and err_msg from BaseResponse, but not total_rows or total_pages. The
        // nested user is printed through UserBean.toString.
        return "User{ret_code=" + ret_code + ", err_msg='" + err_msg + "', token='" + token
                + "', user=" + user + '}';
    }

    /**
     * Holds the profile itself. Ids and names are strings, gender is an int, the birthday is an
     * unparsed string, and the follower and following counts are ints.
     */
    public static class UserBean {
        private String uid;
        private String name;
        private String nickname;
        private int gender;
        private String birthday;
        private String icon_image_uri;
        private String description;
        private String phone_number;
        private int followers_count;
        private int following_count;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getIcon_image_uri() {
            return icon_image_uri;
        }

        public String getDescription() {
            return description;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public int getFollowers_count() {
            return followers_count;
        }

        public int getFollowing_count() {
            return following_count;
        }

        @Override
        public String toString() {
            return "UserBean{uid='" + uid + "', name='" + name + "', nickname='" + nickname
                    + "', gender=" + gender + ", birthday='" + birthday + "', icon_image_uri='"
                    + icon_image_uri + "', description='" + description + "', phone_number='"
                    + phone_number + "', followers_count=" + followers_count
                    + ", following_count=" + following_count + '}';
        }
    }
}
