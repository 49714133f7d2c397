/*
 * BaseResponse carrying a generic msg payload, printed as result by toString.
 */
package com.fenmelin.skyalbum.http.response;

public class MsgResponse<T> extends BaseResponse{
    public T msg;

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + msg +
                '}';
    }
}
