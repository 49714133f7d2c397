/*
 * BaseResponse carrying a generic data payload, printed as result by toString.
 */
package com.fenmelin.skyalbum.http.response;

public class DataResponse<T> extends BaseResponse{
    public T data;

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + data +
                '}';
    }
}
