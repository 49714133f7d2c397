/*
 * Payload holding one state string; with no toString of its own, printing it shows the default
 * object form.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitData_state {
    public String state;

    public UnitData_state(String state) {
        this.state = state;
    }


}
