/*
 * Holds the fields every server answer shares; subclasses such as User add their own data. The
 * fields are public as well as having getters and setters, so subclasses read them directly, as
 * User.toString does.
 */
package com.fenmelin.skyalbum.http.response;

/**
 * Envelope shared by every server answer: ret_code (>= 0 is success), err_msg and, for lists,
 * total_rows / total_pages.
 */
public class BaseResponse {
    public int ret_code;
    public String err_msg;
    /**
     * These paging counts are ints, so they read 0 until something sets them.
     */
    public int total_rows;
    public int total_pages;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    @Override
    public String toString() {
        return "BaseResponse{ret_code=" + ret_code + ", err_msg='" + err_msg + "', total_rows="
                + total_rows + ", total_pages=" + total_pages + '}';
    }
}
