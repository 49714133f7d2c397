package com.fenmelin.skyalbum.http.bean;

/**
 * The result object of plain status answers (logout, SMS, push token, follow, report ...); only
 * its presence and text are used.
 */
public class OutLogin {
    @Override
    public String toString() {
        return "OutLogin{}";
    }
}
