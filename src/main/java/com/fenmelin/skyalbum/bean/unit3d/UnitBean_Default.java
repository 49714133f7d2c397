/*
 * Pairs a function name with a UnitData_Default payload; both fields are public and set by the
 * constructor.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitBean_Default {
    public String fun;
    public UnitData_Default data;

    public UnitBean_Default(String fun, UnitData_Default data) {
        this.fun = fun;
        this.data = data;
    }
}
