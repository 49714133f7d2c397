/*
 * Response envelope extending BaseResponse whose typed payload sits in the result field.
 */
package com.fenmelin.skyalbum.http.response;

/**
 * description:接口返回的信息
 */
public class ResultResponse<T> extends BaseResponse {
    public T result;
    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + result +
                '}';
    }
}
