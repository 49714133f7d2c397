/*
 * Pairs a function name with a UnitData_state payload in two public fields filled by the
 * constructor.
 */
package com.fenmelin.skyalbum.bean.unit3d;

/**
 * 断开unity与3d连接
 */
public class UnitBean_state {

    public String fun;
    public UnitData_state data;

    public UnitBean_state(String fun, UnitData_state data) {
        this.fun = fun;
        this.data = data;
    }
}
