/*
 * Holds one call message: four string fields for the function name, event, id and type, plus a
 * U2N_N_CloseLogindata payload. The constructor sets all five at once; the fields are public and
 * also have getters and setters, so they can be changed later either way, and toString prints all
 * of them.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class U2N_N_CloseLogin {
    /**
     * fun : exitLogin
     * event : true
     * fun_id : 10000
     * type : N_N
     * data: U2N_N_CloseLogindata
     */
    public String fun;
    public String event;
    /**
     * fun_id and event are strings even when they hold a number or a boolean, as in the sample
     * above, so nothing here checks that they are numeric or boolean.
     */
    public String fun_id;
    public String type;
    public U2N_N_CloseLogindata data;

    public U2N_N_CloseLogin(String fun, String event, String fun_id, String type, U2N_N_CloseLogindata data) {
        this.fun = fun;
        this.event = event;
        this.fun_id = fun_id;
        this.type = type;
        this.data = data;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getFun_id() {
        return fun_id;
    }

    public void setFun_id(String fun_id) {
        this.fun_id = fun_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public U2N_N_CloseLogindata getData() {
        return data;
    }

    public void setData(U2N_N_CloseLogindata data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "U2N_N_CloseLogin{" +
                "fun='" + fun + '\'' +
                ", event='" + event + '\'' +
                ", fun_id='" + fun_id + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }
}
