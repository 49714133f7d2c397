/*
 * Pairs a function name with a UnitData_Value payload, both held in public fields set by the
 * constructor.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitBean_Value {

    public String fun;
    public UnitData_Value data;

    public UnitBean_Value(String fun, UnitData_Value data) {
        this.fun = fun;
        this.data = data;
    }
}
