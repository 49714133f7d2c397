/*
 * Message object with the same fun, event, fun_id and type layout as U2N_N_CloseLogin, but
 * carrying a UnitPhotograph_upData payload. All five fields are public and set by the constructor,
 * with no getters, setters or toString.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitPhotograph_upBean {
    /**
     * fun : picSide
     * event : true
     * fun_id : 16189
     * type : N2U
     * data : UnitPhotograph_upData
     */
    public String fun;
    public String event;
    public String fun_id;
    public String type;
    public UnitPhotograph_upData data;

    public UnitPhotograph_upBean(String fun, String event, String fun_id, String type, UnitPhotograph_upData data) {
        this.fun = fun;
        this.event = event;
        this.fun_id = fun_id;
        this.type = type;
        this.data = data;
    }
}
