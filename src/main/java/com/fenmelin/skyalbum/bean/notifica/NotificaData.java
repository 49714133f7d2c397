/*
 * Holds one push message as an integer message type plus a NotificaPass payload and a
 * Notificanotice payload, each read and written through plain accessors with no checks.
 */
package com.fenmelin.skyalbum.bean.notifica;

/**
 * 推送信息
 *
 */
public class NotificaData {
    private int msg_type;
    private NotificaPass pass;
    private Notificanotice notice;

    public  int getMsg_type() {
        return msg_type;
    }
    public  void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
    public NotificaPass getPass() {
        return pass;
    }
    public void setPass(NotificaPass pass) {
        this.pass = pass;
    }

    public Notificanotice getNotice() {
        return notice;
    }

    public void setNotice(Notificanotice notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // msg_type is left out of the output, so two messages that differ only in type print the
        // same.
        return "NotificaData [pass=" + pass + ", notice=" + notice + "]";
    }
}
