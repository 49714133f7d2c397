/*
 * Wraps a list of NotificaPass entries behind one getter and setter; the setter keeps the list
 * reference it is given rather than copying it.
 */
package com.fenmelin.skyalbum.bean.notifica;

import java.util.List;

/**
 * 推送消息
 *
 */
public class SysBean {
    private List<NotificaPass> pass;

    public List<NotificaPass> getPass() {
        return pass;
    }

    public void setPass(List<NotificaPass> pass) {
        this.pass = pass;
    }
}
