/*
 * Payload of an integer interval and a phone model string, set in the constructor and printed by
 * toString.
 */
package com.fenmelin.skyalbum.bean.unit3d;

public class UnitData_Default {
    /**
     * Nothing here fixes the unit of the interval; it stores whatever int it is given.
     */
    public int timing_default_interval;
    public String phone_model;

    public UnitData_Default(int timing_default_interval, String phone_model) {
        this.timing_default_interval = timing_default_interval;
        this.phone_model = phone_model;
    }

    @Override
    public String toString() {
        return "UnitData_Default [timing_default_interval=" + timing_default_interval + ", phone_model="
                + phone_model + "]";
    }

}
