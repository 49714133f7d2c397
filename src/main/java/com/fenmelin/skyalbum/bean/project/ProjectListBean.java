/*
 * Response type that carries a list of ProjectListData entries in result, on top of what
 * BaseResponse holds.
 */
package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * 活动列表
 */
public class ProjectListBean  extends BaseResponse {

    private static final long serialVersionUID = 1;

    /**
     * Public as well as exposed through its getter and setter, so callers may assign it directly;
     * it stays null until something sets it.
     */
    public List<ProjectListData> result;

    /**
     * Static accessor that returns the fixed serialization version, which is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<ProjectListData> getResult() {
        return result;
    }

    public void setResult(List<ProjectListData> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ProjectListBean{" +
                "result=" + result +
                '}';
    }
}
