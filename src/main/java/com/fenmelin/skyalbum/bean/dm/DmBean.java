/*
 * Extends BaseResponse with a list of DmResult items and adds accessors for the fields err_msg,
 * total_rows and total_pages it takes from BaseResponse.
 */
package com.fenmelin.skyalbum.bean.dm;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

public class DmBean extends BaseResponse{

    private List<DmResult> result;

    /**
     * err_msg, total_rows and total_pages are not declared here; these accessors read and write
     * the fields inherited from BaseResponse.
     */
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



    public List<DmResult> getResult() {
        return result;
    }

    public void setResult(List<DmResult> result) {
        this.result = result;
    }

    /**
     * Also prints ret_code, another field inherited from BaseResponse.
     */
    @Override
    public String toString() {
        return "DmBean [ret_code=" + ret_code + ", err_msg=" + err_msg
                + ", total_rows=" + total_rows + ", total_pages=" + total_pages
                + ", result=" + result + "]";
    }


}
