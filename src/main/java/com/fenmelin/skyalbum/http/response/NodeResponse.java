/*
 * Response envelope extending BaseResponse whose typed payload sits in node, though toString
 * labels it ResultResponse.
 */
package com.fenmelin.skyalbum.http.response;

/**
 * description:接口返回的信息
 */
public class NodeResponse<T> extends BaseResponse {
    public T node;
    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + node +
                '}';
    }
}
