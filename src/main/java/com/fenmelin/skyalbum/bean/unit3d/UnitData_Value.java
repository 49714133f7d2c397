/*
 * Payload wrapping one string value; toString prints it inside a bracketed label, for example
 * UnitData_Value [value=abc].
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitData_Value {
    public String value;

    public UnitData_Value(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UnitData_Value [value=" + value + "]";
    }

}
