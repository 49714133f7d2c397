package com.fenmelin.skyalbum.http.bean;

/**
 * The msg object of v1/msg/message/describe.json: unread comment, like and system counts.
 */
public class MsgListBean {
    private int comments_count;
    private int likes_count;
    private int sys_count;

    public int getComments_count() {
        return comments_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public int getSys_count() {
        return sys_count;
    }
}
