package com.fenmelin.skyalbum.http.bean;

/**
 * Result of v1/privatemsg/create.json; the sender only checks that it is present.
 */
public class MsgBean {
}
