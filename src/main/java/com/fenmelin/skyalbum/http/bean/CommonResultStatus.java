package com.fenmelin.skyalbum.http.bean;

/**
 * Result of v1/privatemsg/relation_destroy.json; status 0 means done.
 */
public class CommonResultStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
