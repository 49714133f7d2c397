/*
 * Result payload with a status string and an error code string, both set by the constructor.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class U2N_N_CloseLogindata {
    /**
     * isOk : N_true
     * errorCode : ""
     */

    public String isOk;
    public String errorCode;

    public U2N_N_CloseLogindata(String isOk, String errorCode) {
        this.isOk = isOk;
        this.errorCode = errorCode;
    }

    /**
     * Despite its name, isOk() returns the raw text of the field, such as the N_true in the sample
     * above, not a boolean.
     */
    public String isOk() {
        return isOk;
    }

    public void setOk(String ok) {
        isOk = ok;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "U2N_N_CloseLogindata{" +
                "isOk=" + isOk +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
