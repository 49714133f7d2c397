/*
 * Callback pair reporting a request's success, or its failure code and message.
 */
package com.fenmelin.skyalbum.http.Interface;

public interface RequestListener {
    /**
     * 请求成功
     */
    void onSuccess();

    /**
     * 请求失败
     * @param error
     */
    void onFailue(int code, String error);
}
